/*
 * Builds byte frames for Bluetooth vehicle-control commands. Most no-argument instance methods on
 * the lazily created singleton build their array once, keep it in a field and return that same
 * array afterwards. The other builders create a fresh frame with ByteArrayOutputStream on every
 * call. Most of them end the frame with a checksum byte: a fixed offset plus the sum of the
 * preceding bytes, cut to eight bits. Apart from those cached arrays the methods share no state
 * and need no call order.
 */
package cn.kd9198.segway.BuleTooth.command;

import android.os.Build;
import android.util.Log;

import cn.kd9198.segway.util.xUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 蓝牙返回控车指令
 */
public class Segway {

	private static Segway instance;
	private byte[] speed;
	private byte[] suoding;
	private byte[] jiesuo;
	private byte[] getsuoding;
	private byte[] getDeviceState;
	private byte[] shenfenyanzheng;
	private byte[] getControlState;
	private byte[] setYaokong;
	private byte[] HeartBeat;
	private byte[] Battery;
	private byte[] getDongli;
	private byte[] getLingmindu;
	private byte[] getPingheng;
	private byte[] getXiansu;
	private byte[] setPingheng;

	private Segway() {
	}

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static Segway getSegway() {
		if (instance == null)
			instance = new Segway();
		return instance;
	}

	public byte[] Speed() {
		if (speed == null)
			speed = new byte[] {};
		return speed;
	}

	public byte[] suoding() {
		if (suoding == null)
			suoding = new byte[] {};
		return suoding;
	}

	/**
	 * Builds the fixed six-byte frame once and then returns that same array, so a caller that
	 * writes into it changes what every later call returns.
	 */
	public byte[] jiesuo() {
		if (jiesuo == null)
			jiesuo = new byte[] { 0x55, (byte) 0xaa, 0x03, 0x08, 0x00,
					0x0b };
		return jiesuo;
	}

	public byte[] getSuoding() {
		if (getsuoding == null)
			getsuoding = new byte[] {};
		return getsuoding;
	}

	public byte[] getBattery() {
		if (Battery == null)
			Battery = new byte[] {};
		return Battery;

	}

	public byte[] getXiansu() {
		if (getXiansu == null)
			getXiansu = new byte[] {};
		return getXiansu;

	}

	/**
	 * Returns a two-byte frame: the value, then a checksum of the value plus 0x12 cut to eight
	 * bits. For example, 0xF0 gives 0xF0 0x02, because 0xF0 + 0x12 wraps past 0xFF.
	 */
	public byte[] setXiansu(byte xiansu) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			// Writing an empty array adds nothing. The try block is there only because
			// OutputStream.write(byte[]) declares IOException.
			bo.write(new byte[]{});
			bo.write(xiansu);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte jiaoyan=(byte) (xiansu+0x12);
        bo.write(jiaoyan);
		return bo.toByteArray();
	}

	public byte[] getDongli() {
		if (getDongli == null)
			getDongli = new byte[] {};
		return getDongli;

	}

	/**
	 * Same layout as setXiansu with checksum offset 0x14, so 0x05 gives 0x05 0x19.
	 */
	public byte[] setDongli(byte dongli) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			bo.write(new byte[]{});
			bo.write(dongli);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte jiaoyan=(byte) (dongli+0x14);
        bo.write(jiaoyan);
		return bo.toByteArray();
	}
	public byte[] getLingmindu() {
		if (getLingmindu == null)
			getLingmindu = new byte[] {};
		return getLingmindu;

	}

	/**
	 * Same layout with checksum offset 0x16, so 0x03 gives 0x03 0x19.
	 */
	public byte[] setLingmindu(byte lingmindu) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			bo.write(new byte[]{});
			bo.write(lingmindu);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte jiaoyan=(byte) (lingmindu+0x16);
        bo.write(jiaoyan);
		return bo.toByteArray();
	}
	public byte[] getPingheng() {
		if (getPingheng == null)
			getPingheng = new byte[] {};
		return getPingheng;

	}

	public byte[] setPingheng() {
		if (setPingheng == null)
			setPingheng = new byte[] {};
		return setPingheng;

	}
	public byte[] getControlState() {
		if (getControlState == null)
			getControlState = new byte[] {};
		return getControlState;

	}

	public byte[] setYaokong() {
		if (setYaokong == null)
			setYaokong = new byte[] {};
		return setYaokong;

	}

	public byte[] HeartBeat() {
		if (HeartBeat == null)
			HeartBeat = new byte[] {};
		return HeartBeat;

	}

	/**
	 * Builds a 15-character ID, "35" followed by thirteen digits, each the length mod 10 of one
	 * android.os.Build field. It then appends a checksum of 0x38 plus all 15 bytes, cut to eight
	 * bits, giving a 16-byte frame.
	 */
	public byte[] getDeviceState() {
        String m_szDevIDShort = "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10;

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            bo.write(new byte[]{});
            bo.write(m_szDevIDShort.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] shenfen = m_szDevIDShort.getBytes();
        // The ID is always 15 bytes, two fixed characters plus thirteen single digits, so indexes
        // 0 to 14 cover every byte.
        byte c = (byte) (0x38 + shenfen[0] + shenfen[1] + shenfen[2]
                + shenfen[3] + shenfen[4] + shenfen[5] + shenfen[6]
                + shenfen[7] + shenfen[8] + shenfen[9] + shenfen[10]
                + shenfen[11] + shenfen[12] + shenfen[13] + shenfen[14]);
        bo.write(c);
        return bo.toByteArray();
	}
	/**
	 * Copies b and appends 0x2b plus the sum of its first six bytes. b needs at least six bytes,
	 * and any bytes after the sixth are copied but left out of the checksum.
	 */
	public static byte[] Jiaoyan(byte[] b) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			bo.write(new byte[]{});
			bo.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte c = (byte) (0x2b + b[0] + b[1] + b[2] + b[3]
				+ b[4]+b[5]);
		bo.write(c);
		return bo.toByteArray();
	}


    /**
     * Frame layout is a length byte (payload length + 2), command 0x00, the payload, then the low
     * byte of the sum of all earlier bytes. For example, {0x41,0x42} gives 04 00 41 42 87; a
     * payload longer than 253 bytes makes the length byte wrap.
     */
    public static byte[] getUpdateName(byte[] b) {

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte c=0;
        try {
            bo.write(new byte[]{});
            bo.write(b.length+2);
            bo.write(0x00);
            bo.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<b.length;i++){
            c= (byte) (b[i]+c);
        }

        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so the int sum is
        // truncated here.
        bo.write(b.length+c+2);
        return bo.toByteArray();
    }

    /**
     * Same frame as getUpdateName but with command 0x22, which is also added into the trailing
     * checksum.
     */
    public static byte[] getUpdatePassword(byte[] b) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
           byte c=0;
        try {
            bo.write(new byte[]{});
            bo.write(b.length+2);
            bo.write(0x22);
            bo.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<b.length;i++){
            c= (byte) (b[i]+c);
        }

        bo.write(b.length+c+2+0x22);
        return bo.toByteArray();
    }

    public static byte[] setVersionUpdate(String password) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte c=0;
        byte[] b=null;
        try {
            b=password.getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            bo.write(new byte[]{});
            bo.write(0x0A);
            bo.write(0x28);
            bo.write(password.getBytes(""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < b.length; i++) {
            c = (byte) (b[i] + c);
        }
        bo.write(b.length+c+2+0x28);
        Log.i("",xUtil.bytesToHexString(bo.toByteArray()));
        return bo.toByteArray();
    }

    /**
     * Writes 0x11, 0x48 and the password in the platform default charset, with no checksum byte
     * appended.
     */
    public static byte[] CheckCar(String password) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            bo.write(new byte[]{});
            bo.write(0x11);
            bo.write(0x48);
            bo.write(password.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }

    public static byte[] getDeviceID() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            bo.write(new byte[]{});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }

    /**
     * Copies the ID string's default-charset bytes and appends 0x5A plus the sum of its first 15
     * bytes. The ID needs at least 15 bytes, and any later bytes are left out of the checksum.
     */
    public static byte[] chuchangbianma(String m_szDevIDShort) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            bo.write(new byte[]{});
            bo.write(m_szDevIDShort.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] shenfen = m_szDevIDShort.getBytes();
        byte d = (byte) (0x5A + shenfen[0] + shenfen[1] + shenfen[2]
                + shenfen[3] + shenfen[4] + shenfen[5] + shenfen[6]
                + shenfen[7] + shenfen[8] + shenfen[9] + shenfen[10]
                + shenfen[11] + shenfen[12] + shenfen[13] + shenfen[14]);
        // This logs before the checksum is written, so the logged hex lacks the final byte.
        Log.i("写入出厂编码",xUtil.bytesToHexString(bo.toByteArray()));
		bo.write(d);
		return bo.toByteArray();
	}

}

// Stands in for the skateboard: the BLE device the app scans for and connects to, attached through
// Robolectric's Bluetooth shadows. It keeps the board's state in public fields, offers the data
// service (and the OAD service) on discoverServices, answers each frame the app writes with the
// frame MainActivity's receiver reads (55 AA, length, reply code, data, checksum), as a notification.
// On the OAD service it answers the image query on ffc1 and takes the image blocks on ffc2.
// Requests whose header bytes the app leaves blank are told apart by what arrives: the write is
// compared with what the app's own builders (Segway, skateboard) make for that payload, and an
// empty write by the order of the handshake; no blank byte is filled in on either side.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.kd9198.segway.BuleTooth.command.Segway;
import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.config.AES;
import cn.kd9198.segway.util.xUtil;

public class Board {
	static final UUID FUWU = UUID.fromString("0000fd66-0000-1000-8000-00805f9b34fb");
	static final UUID SHUJU = UUID.fromString("0000fddd-0000-1000-8000-00805f9b34fb");
	static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	static final String OAD = "f000ffc%d-0451-4000-b000-000000000000";

	public final String address;
	public final BluetoothDevice device;
	/** 编号 15个ASCII: [2] 车型 1/2, [3] devType, [4] 电机 1(皮带)/2(轮毂) */
	public String id = "001210000000001";
	public String name, mima = "123456";
	/** 锁车 0/1, 灯和方向 0..3, 档位, 控制标志 (writeRam 写入) */
	public int suoche, fangxiang, dangwei, kongzhi;
	/** 电机转速, writeRam 写入的油门 */
	public short zhuansu, youmen;
	public int dianliang = 80;
	/** 本次/累计 行驶时间(秒) 与 里程(计数) */
	public int benciShijian, leijiShijian, benciLicheng, leijiLicheng;
	/** 六个骑行参数: 高速限速, 低速限速, 刹车力度, 低速加速度, 高速加速度, 滑行加速度 */
	public short[] canshu = { 6800, 3150, 100, 25, 150, 0 };
	/** 限速值, 动力, 灵敏度, 无线频率, 广播里的版本 */
	public int xiansu = 12, dongli = 3, lingmin = 5, wuxian = 0, banben = 1;
	/** feifa: 用错的结果回答合法性校验; zhanyong: 另一台手机已连着 (A7 非0); zaixian: 在范围内, 接受连接 */
	public boolean feifa, zhanyong, zaixian = true;
	/** 握手以后的空写入回答哪些读取 (回复码): 空写入本身看不出是哪一个 */
	public int[] kong = { 0x85, 0x89, 0x8f, 0x91, 0x93, 0xf1 };
	/** 收到的每个写入, 按顺序 */
	public final Queue<byte[]> shoudao = new ConcurrentLinkedQueue<>();
	/** OAD: ffc1 查询的回答里的镜像 (65 = B, 66 = A) 和大小; ffc2 收到的镜像数据 (去掉包序号) */
	public int jingxiang = 65, daxiao = 1;
	public final ByteArrayOutputStream jingxiangShuju = new ByteArrayOutputStream();
	private int changdu;// ffc2 镜像头里的长度(字节)

	private final List<Lian> lian = new CopyOnWriteArrayList<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** 一条GATT连接 */
	private class Lian extends BluetoothGattCallback {
		final BluetoothGatt gatt;
		final BluetoothGattCallback app;
		final BluetoothGattCharacteristic shuju;
		boolean lianjie, dengdai, tongzhi;
		int yanzheng;// 0 未通过密码, 1 密码通过(下一个空写入是读编号), 2 握手完成

		Lian(BluetoothGatt gatt) {
			this.gatt = gatt;
			app = shadowOf(gatt).getGattCallback();
			BluetoothGattService s = new BluetoothGattService(FUWU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			s.addCharacteristic(shuju = tezheng(SHUJU));
			shadowOf(gatt).addDiscoverableService(s);
			BluetoothGattService o = new BluetoothGattService(UUID.fromString(String.format(OAD, 0)),
					BluetoothGattService.SERVICE_TYPE_PRIMARY);
			o.addCharacteristic(tezheng(UUID.fromString(String.format(OAD, 1))));
			o.addCharacteristic(tezheng(UUID.fromString(String.format(OAD, 2))));
			shadowOf(gatt).addDiscoverableService(o);
			shadowOf(gatt).setGattCallback(this);
		}

		boolean up() {
			return lianjie && !shadowOf(gatt).isClosed();
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
			if (state == BluetoothProfile.STATE_CONNECTED) {
				if (!zaixian) {// 不在范围内: 连接挂着, 等 huifu()
					dengdai = true;
					return;
				}
				lianjie = true;
				tongzhi = false;
				yanzheng = 0;
			} else {
				lianjie = false;
			}
			main.post(() -> app.onConnectionStateChange(g, status, state));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (d.getUuid().equals(CCCD) && d.getCharacteristic().getUuid().equals(SHUJU))
				tongzhi = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			app.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicWrite(g, c, status);
			if (!up())
				return;
			byte[] w = c.getValue() == null ? new byte[0] : c.getValue().clone();
			if (!c.getUuid().equals(SHUJU)) {// OAD: ffc1/ffc2
				main.post(() -> oad(this, c, w));
				return;
			}
			shoudao.add(w);
			main.post(() -> chuli(this, w));
		}

		void fa(byte[] zhen) {
			if (!up() || !tongzhi)
				return;
			app.onCharacteristicChanged(gatt, shuju, zhen);
		}

		void fa(BluetoothGattCharacteristic c, byte[] z) {
			if (up() && Arrays.equals(c.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
				app.onCharacteristicChanged(gatt, c, z);
		}
	}

	private Board(String address, String name) {
		this.address = address;
		this.name = name;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			Lian l = new Lian(gatt);
			lian.add(l);
			l.dengdai = true;
			if (zaixian)
				main.post(this::huifu);
		});
	}

	/** Installs the board inside a Robolectric test: address in upper case, as "AA:BB:CC:11:22:33". */
	public static Board install(String address, String name) {
		return new Board(address, name);
	}

	/** Drops the link (out of range); the app's reconnects wait until huifu(). */
	public void duankai() {
		zaixian = false;
		for (Lian l : lian)
			if (l.up())
				shadowOf(l.gatt).notifyDisconnection(address);
	}

	/** Back in range: connections the app is waiting on come up. */
	public void huifu() {
		zaixian = true;
		for (Lian l : lian)
			if (l.dengdai && !shadowOf(l.gatt).isClosed()) {
				l.dengdai = false;
				shadowOf(l.gatt).notifyConnection(address);
			}
	}

	/** Sends one advert to each LE scan running (searchActivity's startLeScan). */
	public void guangbo() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
			cb.onLeScan(device, -50, guanggao());
	}

	/**
	 * The scan record as UnpackBroadData reads it: flags 02 01 06; an AD of length 3 whose two data
	 * bytes [5,7) are the maker mark the app leaves blank (not filled: 00 00); manufacturer data
	 * with the type [11,13) 01e0/02e0 (车型 = id[2]), the MAC [13,19) (编号 [16,19) falls on its last
	 * three bytes) and the version [21]; then the local name at [27].
	 */
	public byte[] guanggao() {
		byte[] n = name.getBytes(StandardCharsets.US_ASCII), b = new byte[29 + n.length];
		System.arraycopy(new byte[] { 2, 1, 6, 3, 3, 0, 0, 19, (byte) 0xff, 0, 0, (byte) (id.charAt(2) - '0'), (byte) 0xe0 },
				0, b, 0, 13);
		System.arraycopy(mac(), 0, b, 13, 6);
		b[21] = (byte) banben;
		b[27] = (byte) (n.length + 1);
		b[28] = 9;
		System.arraycopy(n, 0, b, 29, n.length);
		return b;
	}

	/** Sends frame code+data to every app that has notifications on. */
	public void fa(int code, byte... data) {
		for (Lian l : lian)
			l.fa(zhen(code, data));
	}

	/** 55 AA, 长度(码+数据+校验), 码, 数据, 校验 = 长度+码+数据 之和 */
	static byte[] zhen(int code, byte... data) {
		byte[] z = new byte[data.length + 5];
		z[0] = 0x55;
		z[1] = (byte) 0xaa;
		z[2] = (byte) (data.length + 2);
		z[3] = (byte) code;
		System.arraycopy(data, 0, z, 4, data.length);
		for (int i = 2; i < z.length - 1; i++)
			z[z.length - 1] += z[i];
		return z;
	}

	private void chuli(Lian l, byte[] w) {
		int n = w.length;
		Segway s = Segway.getSegway();
		byte[] r = null;
		if (n == 0) {// 空写入: 密码通过后的第一个是读编号, 之后由 kong 决定
			if (l.yanzheng == 1) {
				l.yanzheng = 2;
				r = zhen(0xca, zhi(0xca));
			} else if (l.yanzheng == 2)
				for (int k : kong)
					l.fa(zhen(k, zhi(k)));
		} else if (n == 18 && eq(w, Segway.CheckCar(str(w, 2, 16)))) {
			r = zhen(0xc8, daan(Arrays.copyOfRange(w, 2, 18)));
		} else if (eq(w, s.getDeviceState())) {
			r = zhen(0xa7, (byte) (zhanyong ? 1 : 0));
		} else if (n == 16 && eq(w, Segway.chuchangbianma(str(w, 0, 15)))) {
			id = str(w, 0, 15);// 写入出厂编码: app 里没有对它的回复
		} else if (eq(w, skateboard.ReadSkateRam())) {
			byte[] z = xUtil.shortToByteArray(zhuansu);
			r = zhen(0xcd, (byte) 0, (byte) 0, (byte) suoche, z[0], z[1], (byte) dianliang, (byte) dangwei, (byte) fangxiang, (byte) 0);
		} else if (eq(w, skateboard.ReadSkateboardParam())) {
			r = zhen(0xd0, duan(canshu));
		} else if (eq(w, s.jiesuo())) {
			suoche = 0;
			r = zhen(0x88, (byte) 0);
		} else if (n == 2 && eq(w, skateboard.GetDistance(w[0])) && (w[0] == 0 || w[0] == 1)) {
			byte[] a = xUtil.intToByteArray(w[0] == 0 ? benciShijian : benciLicheng);
			byte[] b = xUtil.intToByteArray(w[0] == 0 ? leijiShijian : leijiLicheng);
			r = zhen(0xcc, w[0], a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3]);
		} else if (n == 2 && eq(w, skateboard.getskateboard().setwuxian(w[0]))) {
			r = zhen(0xf0, (byte) (wuxian = w[0]));
		} else if (n == 2 && eq(w, s.setXiansu(w[0]))) {
			r = zhen(0x90, (byte) (xiansu = w[0]));
		} else if (n == 2 && eq(w, s.setDongli(w[0]))) {
			r = zhen(0x92, (byte) (dongli = w[0]));
		} else if (n == 2 && eq(w, s.setLingmindu(w[0]))) {
			r = zhen(0x94, (byte) (lingmin = w[0]));
		} else if (n == 7 && eq(w, skateboard.WriteSkateRam(w[0], w[1], xUtil.getShort(w, 2), w[4], w[5]))) {
			kongzhi = w[0];
			suoche = w[1];
			youmen = xUtil.getShort(w, 2);
			dangwei = w[4];
			fangxiang = w[5];
			r = zhen(0xc9, (byte) 1);
		} else if (n == 13 && eq(w, skateboard.writeSkateboardParam(xUtil.getShort(w, 0), xUtil.getShort(w, 2),
				xUtil.getShort(w, 4), xUtil.getShort(w, 6), xUtil.getShort(w, 8), xUtil.getShort(w, 10)))) {
			for (int i = 0; i < 6; i++)
				canshu[i] = xUtil.getShort(w, i * 2);
			r = zhen(0xcf, duan(canshu));
		} else if (n >= 7 && eq(w, Segway.Jiaoyan(Arrays.copyOf(w, n - 1)))) {
			boolean ok = str(w, 0, n - 1).equals(mima);
			if (ok && l.yanzheng == 0)
				l.yanzheng = 1;
			r = zhen(0xa3, (byte) (ok ? 1 : 0));
		} else if (n >= 3 && eq(w, Segway.getUpdatePassword(Arrays.copyOfRange(w, 2, n - 1)))) {
			mima = str(w, 2, n - 3);
			r = zhen(0xa2, (byte) 1);
		} else if (n >= 3 && eq(w, Segway.getUpdateName(Arrays.copyOfRange(w, 2, n - 1)))) {
			shadowOf(device).setName(name = str(w, 2, n - 3));
			r = zhen(0x80, (byte) 1);
		}
		if (r != null)
			l.fa(r);
	}

	/**
	 * OAD: ffc1 上1字节的查询回答8字节 ([0] 版本, [3] 大小, [7] 镜像); ffc2 上先是8字节的镜像头
	 * (文件的 [4,12), 其 [2,4) 是长度, 以4字节为单位), 之后每包 2字节序号+16字节, 收满长度后回答 FF FF
	 */
	private void oad(Lian l, BluetoothGattCharacteristic c, byte[] w) {
		if (c.getUuid().equals(UUID.fromString(String.format(OAD, 1)))) {
			if (w.length == 1)
				l.fa(c, new byte[] { (byte) banben, 0, 0, (byte) daxiao, 0, 0, 0, (byte) jingxiang });
		} else if (w.length == 8) {
			changdu = ((w[2] & 0xff) | (w[3] & 0xff) << 8) * 4;
			jingxiangShuju.reset();
		} else if (w.length == 18) {
			jingxiangShuju.write(w, 2, 16);
			if (jingxiangShuju.size() == changdu)
				l.fa(c, new byte[] { (byte) 0xff, (byte) 0xff });
		}
	}

	/** 一个读取的当前值 */
	private byte[] zhi(int code) {
		switch (code) {
		case 0xca:
			return id.getBytes(StandardCharsets.US_ASCII);
		case 0x85:
			return new byte[] { (byte) dianliang };
		case 0x89:
			return new byte[] { (byte) suoche };
		case 0x8f:
			return new byte[] { (byte) xiansu };
		case 0x91:
			return new byte[] { (byte) dongli };
		case 0x93:
			return new byte[] { (byte) lingmin };
		case 0xf1:
			return new byte[] { (byte) wuxian };
		}
		return new byte[0];
	}

	/** 合法性校验的回答: 随机串按共同的密钥设置 (config.AES.KEY) 做 AES 解密, 前6字节与本机MAC异或 */
	private byte[] daan(byte[] suiji) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES.KEY, "AES"));
			byte[] d = c.doFinal(suiji), m = mac();
			for (int i = 0; i < d.length; i++)
				d[i] ^= (i < 6 ? m[i] : 0) ^ (feifa ? 0xff : 0);
			return d;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	byte[] mac() {
		byte[] m = new byte[6];
		for (int i = 0; i < 6; i++)
			m[i] = (byte) Integer.parseInt(address.substring(i * 3, i * 3 + 2), 16);
		return m;
	}

	static BluetoothGattCharacteristic tezheng(UUID u) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(u,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		c.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		return c;
	}

	static byte[] duan(short[] v) {
		byte[] b = new byte[v.length * 2];
		for (int i = 0; i < v.length; i++)
			System.arraycopy(xUtil.shortToByteArray(v[i]), 0, b, i * 2, 2);
		return b;
	}

	static boolean eq(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	static String str(byte[] w, int from, int len) {
		return new String(w, from, len, StandardCharsets.ISO_8859_1);
	}
}

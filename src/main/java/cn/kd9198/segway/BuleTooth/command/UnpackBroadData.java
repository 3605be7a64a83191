/*
 * Reads fields out of raw Bluetooth advertisement bytes. Every method is static and checks offsets
 * with inRange before reading, returning false or an empty string when the data is too short. The
 * slicing methods go through MainActivity's subBytes, so a MainActivity instance must exist when
 * they run. Some fields sit at fixed offsets, while others are found by walking the
 * length-prefixed structures that start at b[0].
 */
package cn.kd9198.segway.BuleTooth.command;

import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.util.xUtil;

/**
 * 解析蓝牙广播
 */
public class UnpackBroadData {

    /**
     * Returns true only for data starting 0x02 0x01 0x06 whose bytes 5 and 6, as hex, equal the
     * compared string. falg starts true, so each !falg return is false.
     */
    public static boolean Unpack(byte[] b) {
        boolean falg =true;
        if (!inRange(b, 0, 7)) {
            return !falg;
        }
        if (b[0] == 0x02) {
            if (b[1] == 0x01) {
                if (b[2] == 0x06) {
                    byte b1 = b[3];
                    byte[] by = MainActivity.getMainActivity().subBytes(b, 5, 7);
                    if (xUtil.bytesToHexString(by).equals("")) {
                        return falg;
                    }else {
                        return !falg;
                    }
                }

            }
        }
        return !falg;
    }

    public static boolean Unpack2(byte[] b) {
        boolean falg=false;
        if (!inRange(b, 0, 1)) {
            return falg;
        }
        // b[0] is the first structure's length, and bytes above 0x7F become negative and are
        // rejected. For example, b[0]=2 puts the type byte at index 3 and the slice at indexes 5
        // and 6, so at least 7 bytes are needed.
        int Data1length = b[0];
        if (Data1length < 0 || !inRange(b, Data1length + 3, Data1length + 5)) {
            return falg;
        }

        if (b[Data1length + 1] == 0x03) {
            byte b1 = b[Data1length + 2];
            byte[] name = MainActivity.getMainActivity().subBytes(b, Data1length+3, Data1length+5);
            if (xUtil.bytesToHexString(name).equals("")) {
                return  !falg ;
            }else {
                return falg;
            }
        }

        return falg;
    }

    public static String getDeviceName(byte[] b) {
        if (!inRange(b, 27, 28)) {
            return "";
        }
        byte[] NameLenng = MainActivity.getMainActivity().subBytes(b, 27, 28);
        // b[27] counts one more than the name length, so b[27]=5 reads four name bytes at indexes
        // 29 to 32. b[27]=0 gives -1, which fails the range check.
        int namelengh =NameLenng[0]-1;
        if (!inRange(b, 29, namelengh + 29)) {
            return "";
        }
        byte[] Name=MainActivity.getMainActivity().subBytes(b, 29,namelengh+29);
        String NameString = xUtil.bytesToHexString(Name);
        String name = hexStr2Str(NameString);

        return name;
    }
    public static String getDeviceBianhao(byte[] b) {
        if (!inRange(b, 16, 19)) {
            return "";
        }
        byte[] by = MainActivity.getMainActivity().subBytes(b, 16, 19);
        String BianHao = xUtil.bytesToHexString(by);


        return BianHao;
    }


    public static String setType(byte[] b) {

        if (!inRange(b, 0, 1)) {
            return "";
        }
        int Data1length = b[0];
        if (Data1length < 0 || !inRange(b, Data1length + 1, Data1length + 2)) {
            return "";
        }
        // The second structure's length follows the first structure. With lengths 2 and 3, the
        // type is read from indexes 11 and 12.
        int Data2length = b[Data1length+1];
        if (Data2length < 0 || !inRange(b, Data1length + Data2length + 6, Data1length + Data2length + 8)) {
            return "";
        }
        byte b1 = b[Data1length + Data2length + 2];
        byte[] by = MainActivity.getMainActivity().subBytes(b, Data1length + Data2length+6, Data1length + Data2length+8);
        String Type = xUtil.bytesToHexString(by);

        return Type;
    }

    public static String setMac(byte[] b) {
        if (!inRange(b, 0, 1)) {
            return "";
        }
        int Data1length = b[0];
        if (Data1length < 0 || !inRange(b, Data1length + 1, Data1length + 2)) {
            return "";
        }
        int Data2length = b[Data1length+1];
        if (Data2length < 0 || !inRange(b, Data1length + Data2length + 8, Data1length + Data2length + 14)) {
            return "";
        }
        byte b1 = b[Data1length + Data2length + 2];
        byte[] by = MainActivity.getMainActivity().subBytes(b, Data1length + Data2length+8, Data1length + Data2length+14);
        String Mac = xUtil.bytesToHexString(by);

        return Mac;
    }
    public static String setVersion(byte[] b) {
        if (!inRange(b, 21, 22)) {
            return "";
        }
        byte c = b[21];
        byte[] d=new byte[]{c};
        // Parsing the hex back in base 16 yields the unsigned value, so 0xC8 gives "200" rather
        // than -56.
        String version = xUtil.bytesToHexString(d);
        int i = Integer.parseInt(version, 16);
        version=String.valueOf(i);
        return version;
    }

    /**
     * Maps each digit pair to one byte through its position in the lookup string, so "4142" gives
     * bytes 0x41 0x42, decoded in the default charset. Digits must be lowercase, and an odd
     * trailing character is ignored.
     */
    public static String hexStr2Str(String hexStr) {
        String str = "0123456789abcdefghijklmnopqrstuvwxyz";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n=0;
        for(int i = 0; i < bytes.length; i++){
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte)(n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * Treats end as exclusive, so [begin, end) must lie inside a non-null b; begin may equal end.
     */
    private static boolean inRange(byte[] b, int begin, int end) {
        return b != null && begin >= 0 && begin <= end && end <= b.length;
    }


}

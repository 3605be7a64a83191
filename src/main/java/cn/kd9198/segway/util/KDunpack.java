/*
 * Reads the packet format that KDpack writes and turns its records into maps or a flat list.
 * KDunPack2 walks the header, keeps the field names in packet order, then reads each record's
 * values and keeps only those whose names the caller asked for. KDunPack flattens those maps into
 * one list in the caller's field order.
 */
package cn.kd9198.segway.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解包: 包格式见 KDpack。
 */
public class KDunpack {

	public KDunpack() {
	}

	/** 每条记录一个 map, 以要的字段名为键(包中没有的值为 null) */
	public ArrayList<HashMap<String, String>> KDunPack2(byte[] reply, ArrayList<String> FiledName) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
			if (in.readByte() != 'K' || in.readByte() != 'D')
				return list;
			in.readInt();// 命令号
			int num = in.readUnsignedShort();
			int records = in.readUnsignedShort();
			String[] names = new String[num];
			for (int i = 0; i < num; i++) {
				names[i] = in.readUTF();
				// The four skipped bytes are the type byte, the two-byte length and the precision
				// byte that KDpack writes after each name.
				in.skipBytes(4);// 类型, 长度, 精度
			}
			for (int r = 0; r < records; r++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Pre-filling with null makes a requested field that the packet lacks still appear
				// as a key, and lets containsKey below drop fields nobody asked for.
				for (String name : FiledName)
					map.put(name, null);
				for (int i = 0; i < num; i++) {
					int len = in.readUnsignedShort();
					String value = null;
					if (len != 0xFFFF) {
						byte[] b = new byte[len];
						in.readFully(b);
						value = new String(b, "UTF-8");
					}
					if (map.containsKey(names[i]))
						map.put(names[i], value);
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 一条记录接一条记录, 每条按 FiledName 的顺序取值(没有的为 null) */
	public ArrayList<String> KDunPack(byte[] reply, ArrayList<String> FiledName) {
		ArrayList<String> list = new ArrayList<String>();
		// For example, fields [a, b] and two records give [a1, b1, a2, b2].
		for (HashMap<String, String> map : KDunPack2(reply, FiledName))
			for (String name : FiledName)
				list.add(map.get(name));
		return list;
	}
}

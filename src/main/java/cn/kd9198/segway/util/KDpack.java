package cn.kd9198.segway.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * 组包: 请求和应答用同一种包(大端):
 * 'K' 'D' | int 命令号 | short 字段数 | short 记录数 |
 * 每个字段: 名称(writeUTF), byte 类型(I/S/F/C), short 长度, byte 精度 |
 * 然后一条记录接一条记录, 每个值: short 字节数(0xFFFF 表示 null) + UTF-8 内容
 */
public class KDpack {

	public KDpack() {
	}

	public byte[] beginKDPack(int cmd, int FiledNum, int RecordNum, ArrayList<String> FiledName, ArrayList<String> FiledText,
			ArrayList<Character> DataTypeList, ArrayList<Integer> FiledLength, ArrayList<Byte> FloatList) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte('K');
		out.writeByte('D');
		out.writeInt(cmd);
		out.writeShort(FiledNum);
		out.writeShort(RecordNum);
		for (int i = 0; i < FiledNum; i++) {
			out.writeUTF(FiledName.get(i));
			out.writeByte(DataTypeList.get(i));
			out.writeShort(FiledLength.get(i));
			// 精度表可以比字段少(意见反馈只给了2个), 缺的按0
			out.writeByte(i < FloatList.size() ? FloatList.get(i) : 0);
		}
		// 值一律按字符串传, 类型只是说明
		for (int i = 0; i < FiledNum * RecordNum; i++) {
			String text = FiledText.get(i);
			if (text == null) {
				out.writeShort(0xFFFF);
				continue;
			}
			byte[] b = text.getBytes("UTF-8");
			out.writeShort(b.length);
			out.write(b);
		}
		return bos.toByteArray();
	}
}

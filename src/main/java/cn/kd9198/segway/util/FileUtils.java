/*
 * save writes each string on its own line, and load reads the lines back into a list. A list whose
 * strings contain no newline therefore comes back intact.
 */
package cn.kd9198.segway.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * 轨迹点文件: 每行一个字符串 (纬度, 经度, 速度, 海拔 依次重复), UTF-8
 */
public class FileUtils {

	public static void save(ArrayList<String> list, String path) {
		// try-with-resources closes the file even when a write throws.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
			for (String s : list) {
				// A string that contains a newline would come back as two entries.
				w.write(s + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读回 save 写入的列表; 文件不存在或读不了时返回空列表 */
	public static Object load(String path) {
		// Returned as Object although it is always an ArrayList<String>, so callers have to cast.
		ArrayList<String> list = new ArrayList<String>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
			String line;
			while ((line = r.readLine()) != null) {
				list.add(line);
			}
		} catch (FileNotFoundException e) {
			// 还没有这个轨迹的文件 (服务器来的轨迹)
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}

package com.ll.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SD卡文件工具
 */
public class SdCardUtil {
	/**
	 * 把文字写入SD卡根目录下的文件（覆盖原有内容）；没有SD卡或写不了时不写
	 */
	public static void writeFileSdcard(String fileName, String message) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		try {
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			FileOutputStream fout = new FileOutputStream(file);
			try {
				fout.write(message.getBytes("UTF-8"));
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			LogUtil.d("SdCardUtil", "writeFileSdcard failed: " + e);
		}
	}
}

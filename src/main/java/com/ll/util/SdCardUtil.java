package com.ll.util;

import com.ll.cache.util.CommonUtil;

import java.io.FileOutputStream;

/**
 * SD卡文件工具
 */
public class SdCardUtil {
	/**
	 * 把文字写入SD卡根目录下的文件（覆盖原有内容）；没有SD卡或写不了时不写
	 */
	public static void writeFileSdcard(String fileName, String message) {
		if (!CommonUtil.hasSDCard()) {
			return;
		}
		try {
			FileOutputStream fout = new FileOutputStream(CommonUtil.getRootFilePath() + fileName);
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

/*
 * Chooses the file root: external storage when mounted read-write, else the data directory plus
 * "/data/"; both end in "/".
 */
package com.ll.cache.util;

import android.os.Environment;

public class CommonUtil {
	/**
	 * 是否有可写的SD卡
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 文件保存的根目录（以"/"结尾）：有SD卡时为SD卡根目录，否则为本机的应用数据目录
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}

/*
 * Builds the directory path for saved files under the root path; only the SD-card branch ends with
 * a slash.
 */
package com.ll.cache.util;

public class FileManager {
	/**
	 * 文件保存路径
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com.eastedge.interstpaid/files/";// 保存到sd卡
		} else {
			return CommonUtil.getRootFilePath()
					+ "com.eastedge.interstpaid/files";// 保存到本机
		}
	}
}

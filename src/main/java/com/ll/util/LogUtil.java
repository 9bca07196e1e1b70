package com.ll.util;

import android.util.Log;

/**
 * 记录日志
 */
public class LogUtil {
	/**
	 * 是否开启日志工具
	 */
	public final static boolean isLogOpen = true;
	/**
	 * 日志追踪信息
	 * @param tag
	 * @param msg
	 */
	public final static void d(String tag, String msg) {
		// isLogOpen is a constant independent of BuildConfig.DEBUG, so logs are written in release
		// builds too.
		if (isLogOpen) {
			Log.d(tag, msg);
		}
	}
}

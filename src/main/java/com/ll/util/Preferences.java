package com.ll.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装，写入后立即保存
 */
public class Preferences {
	/**
	 * 默认的偏好文件名
	 */
	private static final String DEFAULT_NAME = "ipay";

	private SharedPreferences mPrefer;

	private Preferences(SharedPreferences prefer) {
		mPrefer = prefer;
	}

	public static Preferences getPrefer(Context context) {
		return getPrefer(context, DEFAULT_NAME);
	}

	public static Preferences getPrefer(Context context, String name) {
		return new Preferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public String getString(String key, String defValue) {
		return mPrefer.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefer.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		mPrefer.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		mPrefer.edit().putBoolean(key, value).commit();
	}
}

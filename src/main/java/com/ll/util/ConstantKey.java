/*
 * Shared key strings for the name, password, login flag and login JSON values.
 */
package com.ll.util;

/**
 * 静态key
 */
public class ConstantKey {

	public static String name = "name";
	public static String password = "password";
	public static String islogin = "islogin";
	public static String loginJson = "loginJson";
}

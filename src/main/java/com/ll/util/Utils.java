/*
 * Static helpers for digit checks and two-decimal formatting, plus a process-wide login flag that
 * loginSuccess sets and loginOut clears.
 */
package com.ll.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	
	//判断是否登录
   public  static Boolean islogin = false;
	
	
	/**
	 * The whole string must be digits, so a sign or a decimal point fails.
	 */
	public static boolean isNumeric(String str) { 
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str); 
		return isNum.matches(); 
	} 
	
	/**
	 * Input that fails to parse is returned unchanged: "3" gives "3.00", but "abc" stays "abc".
	 */
	public static String formatDoubleTwoEnd(String number){
		try{
			DecimalFormat df = new DecimalFormat("#0.00");
			number = df.format(Double.parseDouble(number));
		}catch(Exception e){
		}
		 
		return number;
		
	}
	
	public static Boolean isLogin(Context context){
			return islogin;
	}
	
	public static void loginSuccess(String name,String password,Context context){
		islogin = true;
	}
	
	public static void loginOut(Context context){
		islogin = false;
	}
	
	
}

/*
 * Holds process-wide mutable state that screens share through static fields: the fragment manager,
 * location, login details, the selected city, lists, the current shop and order, map coordinates,
 * the scan code and the invoice text.
 */
package com.ll.util;

import android.support.v4.app.FragmentManager;

import com.ll.bean.CitysJsonBean;
import com.ll.bean.ContestDistrictListBean;
import com.ll.bean.OrderInfoJsonBean;
import com.ll.bean.PagersJsonBean;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.bean.Products;
import com.ll.bean.ProductsJsonBean;
import com.ll.bean.ProvinceCityJsonBean;

import java.util.List;

public class Constant {
	public static FragmentManager fragmentManager = null;
	public static String currentFragname="";
	/**
	 * Latitude and longitude start at 0.0 until a location is stored. They are boxed Doubles, so
	 * arithmetic on them throws if either is set to null.
	 */
	public static Double curLat=0.0;
	public static Double curLon=0.0;

	public static String username="";
	public static String password="";
	public static ContestDistrictListBean mListRegions = null;
	/**
	 * pageid, current_city, nowName, nowPassWord, products, curShop and scanCode have no
	 * initializer and stay null until assigned.
	 */
	public static String pageid;
	public static CitysJsonBean current_city;
	public static String nowName;
	public static String nowPassWord;	
	public static String URL = "http://203.0.113.1";//正式版本地址
	
	/**
	 * Created eagerly, so it is non-null unless reassigned. orderInfoJsonBean below is set up the
	 * same way.
	 */
	public static PersonInfoJsonBean personInfoJsonBean = new PersonInfoJsonBean();
	public static String rechargeMoney = "";
	public static String hint= "";
	public static ProductsJsonBean products; 
	public static String playTitle1 = "";
	public static String playTitle2 = "";
	/**
	 * These list fields start as null, not as empty lists, so callers must null-check before
	 * iterating.
	 */
	public static List<CitysJsonBean> city = null; 
	public static List<ProvinceCityJsonBean> arealist =null;
	public static List<String> categorylist = null;
	public static List<String> orderlist = null;
	public static List<PagersJsonBean> pagers = null;
	public static Products curShop; 
	public static OrderInfoJsonBean orderInfoJsonBean = new OrderInfoJsonBean();
	public static String mapAddressX="";
	public static String mapAddressY="";
	public static String scanCode;
	 
	public static int F_CLICKED_POI = 0; //0是没有点击POI列表 非零的话点击了POI列表
	public static boolean F_IS_FIRST = true; //第一次使用定位功能的标志
	 
	public static int S_CLICKED_POI = 0; //0是没有点击POI列表 非零的话点击了POI列表
	public static boolean S_IS_FIRST = true; //第一次使用定位功能的标志
	 
	public static int CATEGORY_CLICKED_POI = 0; //0是没有点击POI列表 非零的话点击了POI列表
	public static int SORT_CLICKED_POI = 0; //0是没有点击POI列表 非零的话点击了POI列表
	public static String invoiceHeader = "";//发票头
	public static String invoiceContent = "";//发票内容

}

/*
 * Reads the display metrics from a Context, keeps the screen size in static fields, logs density
 * values, and converts between pixels and density-independent pixels with rounding. screenW,
 * screenH and dm stay at their defaults until getDensity runs.
 */
package com.brivirix.zxingdemoforlm.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 用来获得像素密度比例的
 * 
 *
 */
public class DensityUtil {
	public static int screenW;
	public static int screenH;
	public static DisplayMetrics dm;



	/**
	 * Fills the shared static fields and logs a sample 96 px conversion whose result is discarded.
	 */
	public static void getDensity(Context context) {
		dm = context.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u54c4\ufffd\ufffd\u9a9e\ufffd\ufffd\ufffd\ufffd\u6748\u3127\ufffd\ufffd\u951b\ufffd " + screenW + "*" + screenH);
		System.out.println("density === " + dm.density);
		System.out.println("densityDpi === " + dm.densityDpi);
		System.out.println("scaledDensity === " + dm.scaledDensity);

		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u54c4\ufffd\ufffd\ufffd\ufffd\u51e4\ufffd\ufffd == Product Model: " + android.os.Build.MODEL	+ "," + android.os.Build.VERSION.SDK + ","+ android.os.Build.VERSION.RELEASE);

		px2dip(context, 96);
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to nearest: 100 px at density 1.5
	 * gives 67.17, returned as 67.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		System.out.println("come in pxValue =  " + pxValue + " out  dip == " + (int) (pxValue / scale + 0.5f));
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Reads fresh metrics rather than the cached dm, so it works before getDensity runs.
	 */
	public static String getFenBianlu(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.widthPixels+"*"+dm.heightPixels;
	}

	/**
	 * 10 dip at density 1.5 gives 15.5, cast down to 15.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		System.out.println("come in  dip = " + dipValue + "  out  = " + (int) (dipValue * scale + 0.5f));
		return (int) (dipValue * scale + 0.5f);
	}

}

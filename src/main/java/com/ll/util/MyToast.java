/*
 * Shows short toasts, with an overload that shifts the toast by margins.
 */
package com.ll.util;

import android.content.Context;
import android.widget.Toast;

public class  MyToast {
	 public  static void showToast(Context context, String text,float x,float y) {
		 Toast toast= Toast.makeText(context, text, Toast.LENGTH_SHORT);
		 // The margins are fractions of the container's width and height, not pixels.
		 toast. setMargin(x, y); 
		 toast.show();
		}
	 public  static void showToast(Context context, String text) {
		 Toast toast= Toast.makeText(context, text, Toast.LENGTH_SHORT);
		 toast.show();
	}
}

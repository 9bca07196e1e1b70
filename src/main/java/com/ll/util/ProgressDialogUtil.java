/*
 * Offers a show method that returns null for every context, title and message.
 */
package com.ll.util;

import android.app.Dialog;
import android.content.Context;

public class ProgressDialogUtil {

    public static Dialog show(Context context, String title, String msg) {
    	return null;
    }
}

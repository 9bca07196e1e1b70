/*
 * Reuses CategoryAdapter's one-string-per-row behavior with the invoice title row layout and text
 * view.
 */
package com.ll.adatper;

import android.content.Context;

import com.ll.ipay.R;

/**
 * 发票抬头弹窗里用过的抬头列表; 调用方先 setData 再设给列表。
 */
public class InvoiceTitleAdapter extends CategoryAdapter {

    public InvoiceTitleAdapter(Context context) {
        super(context, R.layout.item_invoice_title, R.id.text);
    }
}

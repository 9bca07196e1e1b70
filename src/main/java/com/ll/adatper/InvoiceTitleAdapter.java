package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ll.ipay.R;

import java.util.List;

/**
 * 发票抬头弹窗里用过的抬头列表; 调用方先 setData 再设给列表。
 */
public class InvoiceTitleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> mTitles;

    public InvoiceTitleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invoice_title, null);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(mTitles.get(position));
        return convertView;
    }

    public void setData(List<String> data) {
        mTitles = data;
    }
}

/*
 * Renders transaction history rows from the item_trading_record layout, choosing which fields to
 * show from each record's amountSymbol. Records whose symbol is "add", in any case, show the
 * payment method description, the change amount and the journal id. All other records show the
 * group name, the grand total, the order id and a rebate. Every row also shows the payment time
 * and the account balance, and the row whose 1-based position matches the selection gets a dark
 * gray background. setData only stores the list, so the caller must trigger a redraw, and getCount
 * needs that list to be set.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ll.bean.TradingRecordBean2;
import com.ll.ipay.R;

import java.util.List;

public class TradingRecordAdapter extends BaseAdapter {
    /**
     * Static, so the selection is shared by every instance of this adapter; the default of -1
     * matches no row.
     */
    static int mSelectedTrading = -1;
    private Context mContext;
    private List<TradingRecordBean2> mTrading;
    private LayoutInflater inflater;

    public TradingRecordAdapter(Context context) {
        mContext = context;

        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mTrading.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrading.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ViewHolder holder = null;
        // Row views are looked up once per inflation and kept in the ViewHolder on the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trading_record, null);
            holder = new ViewHolder();

            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.tv_xiaofei = (TextView) convertView.findViewById(R.id.tv_xiaofei);
            holder.tv_fandian = (TextView) convertView.findViewById(R.id.tv_fandian);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TradingRecordBean2 trading = mTrading.get(position);

        // equalsIgnoreCase means "ADD" or "Add" also take this branch.
        if (trading.amountSymbol.equalsIgnoreCase("add")) {
			 // A null or empty description is replaced with a fixed placeholder label.
			 if(trading.paymentMethodDescription!=null&&!trading.paymentMethodDescription.equalsIgnoreCase("")){
             holder.tv_shopname.setText(trading.paymentMethodDescription);
			 }else{
			 holder.tv_shopname.setText("未知");
			 }
            holder.tv_xiaofei.setText("增加：" + trading.changeAmout);
            holder.tv_id.setText(mContext.getResources().getString(R.string.transaction_number) + trading.journalId);
            // Cleared because a recycled row may still hold the rebate text of a previous
            // non-"add" record.
            holder.tv_fandian.setText("");
        } else {
            holder.tv_shopname.setText(trading.groupName);
            holder.tv_xiaofei.setText(mContext.getResources().getString(R.string.consumption) + trading.grandTotalAmount);
            holder.tv_id.setText(mContext.getResources().getString(R.string.transaction_number) + trading.orderId);
            // A null adjustmentAmount shows the rebates_zero string instead of appending the text
            // "null".
            if (trading.adjustmentAmount != null) {
                holder.tv_fandian.setText(mContext.getResources().getString(R.string.rebates) + trading.adjustmentAmount);
            } else {
                holder.tv_fandian.setText(mContext.getResources().getString(R.string.rebates_zero));
            }
        }

        holder.tv_time.setText(trading.paymentTime);
        holder.tv_account.setText(mContext.getResources().getString(R.string.balance) + trading.accountBalance);

        // 根据选中的item更新背景。
        if (position == mSelectedTrading - 1) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_gray));
        } else {
            // Set explicitly so that a recycled row that was once highlighted goes back to white.
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    /**
     * Stores the caller's list reference without notifying the list.
     */
    public void setData(List<TradingRecordBean2> data) {
        mTrading = data;
    }

    /**
     * 设置被选中的item.
     *
     * @param selectItem 选中项的位置（从1开始）
     */
    public void setSelectdeTrading(int selectItem) {
        mSelectedTrading = selectItem;
    }

    static class ViewHolder {
        public TextView tv_time;
        public TextView tv_xiaofei;
        public TextView tv_fandian;
        public TextView tv_account;

        public TextView tv_shopname;
        public TextView tv_id;

    }

}

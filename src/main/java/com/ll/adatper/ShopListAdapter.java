/*
 * Turns a list of Products into shop rows built from the item_shop layout: a picture, an address,
 * a group name, a star rating, and optional product-name and per-capita-spend lines. setData
 * stores the list and notifies the list. getCount and getView read that list, so it must be set
 * before rows are requested. Pictures are requested through this adapter's ImageLoader from
 * Constant.URL plus the product's image path. The optional lines are shown or hidden on every
 * bind, because rows are recycled.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ll.bean.Products;
import com.ll.cache.ImageLoader;
import com.ll.ipay.R;
import com.ll.util.Constant;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Products> shops;

    private Context context;
    private ImageLoader mImageLoader;

    public ShopListAdapter(Context context) {
        this.context = context;

        mImageLoader = new ImageLoader(context);
        // Set once, so every picture this adapter requests uses a REQUIRED_SIZE of 100.
        mImageLoader.REQUIRED_SIZE = 100;

        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public String getItem(int position) {
        // Narrows the return type to String and returns the product's productId, not the Products
        // object.
        return shops.get(position).productId;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private boolean mBusy = false;

    public void setBusyFlag(boolean busy) {
        mBusy = busy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Try to reuse convertView if it's not null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop, null);

            holder = new ViewHolder();

            holder.iv_saller_pic = (ImageView) convertView.findViewById(R.id.iv_saller_pic);
            holder.tv_last_timeg = (TextView) convertView.findViewById(R.id.tv_last_timeg);
            holder.tv_rb = (RatingBar) convertView.findViewById(R.id.tv_rb);
            holder.tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);
            // The spend line is the view with id tv_pingjia.
            holder.tv_spend = (TextView) convertView.findViewById(R.id.tv_pingjia);
            holder.rl_youhui=(RelativeLayout)convertView.findViewById(R.id.rl_youhui);

            convertView.findViewById(R.id.tv_youhui).setSelected(true);
            convertView.findViewById(R.id.tv_last_timeg).setSelected(true);
            holder.tv_saller_name = (TextView) convertView.findViewById(R.id.tv_saller_name);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared first so that a recycled row does not keep the previous product's picture.
        holder.iv_saller_pic.setImageDrawable(null);
        Products bean = shops.get(position);
        mImageLoader.DisplayImage(Constant.URL + bean.imagePath, holder.iv_saller_pic, false);

        // Concatenating "" turns a null address into the text "null" instead of passing null to
        // setText.
        holder.tv_last_timeg.setText(bean.address + "");
        holder.tv_saller_name.setText(bean.groupName);

        holder.tv_rb.setClickable(false);

        // Visibility is set in both branches because a recycled row may have been hidden or shown
        // by an earlier product; a null or empty name hides the whole rl_youhui block.
        if(bean.productName!=null&&!bean.productName.equalsIgnoreCase("")){
            holder.tv_youhui.setText(bean.productName);
            holder.rl_youhui.setVisibility(View.VISIBLE);
        }else{
            holder.rl_youhui.setVisibility(View.GONE);
        }

        if (bean.perAmount != null && !bean.perAmount.equalsIgnoreCase("")) {
            // "%.0f" rounds to zero decimals, so a perAmount of "35.6" is shown as the per-capita
            // string resource followed by "36".
            String fs = String.format("%.0f",Float.parseFloat(bean.perAmount));
            holder.tv_spend.setText(context.getResources().getString(R.string.consumption_per_capita) + fs);
            holder.tv_spend.setVisibility(View.VISIBLE);
        }else{
            holder.tv_spend.setVisibility(View.GONE);
        }

        // A null, empty or non-numeric appraise makes parseFloat throw, and the bar falls back to
        // 0 stars.
        try {
            holder.tv_rb.setRating(Float.parseFloat(bean.appraise));
        } catch (Exception e) {
            holder.tv_rb.setRating(0f);
        }

        return convertView;
    }

    /**
     * Stores the caller's list reference and notifies the list to redraw.
     */
    public void setData(List<Products> list) {
        shops = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tv_saller_name;
        public TextView tv_last_timeg;
        public TextView tv_youhui;
        public TextView tv_spend;
        public RatingBar tv_rb;
        public ImageView iv_saller_pic;
        public RelativeLayout rl_youhui;
    }
}

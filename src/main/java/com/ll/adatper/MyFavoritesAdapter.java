/*
 * Turns a list of bookmarked store entries into list rows built from the item_shop layout, each
 * showing a picture, an address, a store name, a product name and a star rating. setData stores
 * the list and asks the list to redraw. getCount and getView both read that list, so setData has
 * to run before the list first asks for rows. Pictures are requested through one ImageLoader per
 * adapter, using Constant.URL plus each entry's image path as the address.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ll.bean.BookmarksJsonBean;
import com.ll.cache.ImageLoader;
import com.ll.ipay.R;
import com.ll.util.Constant;

import java.util.List;

public class MyFavoritesAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<BookmarksJsonBean> shops;

    private Context context;
    private ImageLoader mImageLoader;

    public MyFavoritesAdapter(Context context)
    {
        this.context = context;

        mImageLoader = new ImageLoader(context);
        // Set once here, so every picture this adapter requests goes through a loader with
        // REQUIRED_SIZE at 100.
        mImageLoader.REQUIRED_SIZE = 100;

        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return shops.size();
    }

    public Object getItem(int position)
    {
        // Returns the entry's productId rather than the entry itself, so callers of getItem
        // receive an identifier.
        return shops.get(position).productId;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    private boolean mBusy = false;
    public void setBusyFlag(boolean busy)
    {
        mBusy = busy;
    }

    /**
     * Child views are looked up only when a row is first inflated and are kept in a ViewHolder on
     * the row's tag; recycled rows fetch that holder back and only rebind data.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Try to reuse convertView if it's not null.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_shop, null);

            holder = new ViewHolder();

            holder.iv_saller_pic = (ImageView) convertView.findViewById(R.id.iv_saller_pic);
            holder.tv_last_timeg = (TextView) convertView.findViewById(R.id.tv_last_timeg);
            holder.tv_rb = (RatingBar) convertView.findViewById(R.id.tv_rb);
            holder.tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);
            // Done only on first inflation; a recycled row keeps its selected state, so it is not
            // set again on reuse.
            convertView.findViewById(R.id.tv_youhui).setSelected(true);
            convertView.findViewById(R.id.tv_last_timeg).setSelected(true);
            holder.tv_saller_name = (TextView) convertView.findViewById(R.id.tv_saller_name);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared before the new request so that a recycled row does not keep showing the picture
        // of the entry it displayed before.
        holder.iv_saller_pic.setImageDrawable(null);
        BookmarksJsonBean bean = shops.get(position);
        mImageLoader.DisplayImage(Constant.URL + bean.imagePath, holder.iv_saller_pic, false);

        holder.tv_last_timeg.setText(bean.address);
        holder.tv_saller_name.setText(bean.storeName);

        // The rating bar only displays the score and does not react to clicks.
        holder.tv_rb.setClickable(false);


        holder.tv_youhui.setText(bean.productName);

        // A null, empty or non-numeric appraise throws inside parseFloat and is caught, so the bar
        // shows 0; for example "4.5" gives 4.5 and "" gives 0.
        try
        {
            holder.tv_rb.setRating(Float.parseFloat(bean.appraise));
        }
        catch (Exception e)
        {
            holder.tv_rb.setRating(0f);
        }

        return convertView;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then notifies the list so it
     * redraws with the new count and rows.
     */
    public void setData(List<BookmarksJsonBean> list)
    {
        shops = list;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder
    {
        public TextView tv_saller_name;
        public TextView tv_last_timeg;
        public TextView tv_youhui;
        public RatingBar tv_rb;
        public ImageView iv_saller_pic;
    }
}

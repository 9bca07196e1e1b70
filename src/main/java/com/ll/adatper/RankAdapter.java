/*
 * Shows contest ranking rows, each with a rank, a name and a score cut to a whole number, using
 * the activity_ranking_list_item layout. A null list counts as empty in getCount. setData only
 * stores the list reference and does not notify the list, so the caller must trigger a redraw
 * after changing the data.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ll.bean.ContestRankingBean;
import com.ll.ipay.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private Context mContext;
	private List<ContestRankingBean.ContestRankingListJsonBean> mRank;
	private LayoutInflater inflater;

	public RankAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mRank != null ? mRank.size() : 0;
	}

	public Object getItem(int position) {
		// Returns null when the list is null, and also for the last position.
		return (position == getCount() - 1 || mRank == null) ? null : mRank.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// 自定义视图
		ViewHolder holder = null;
		// Row views are looked up once per inflation and cached in a ViewHolder on the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_ranking_list_item, null);
			holder = new ViewHolder();

			holder.tv_item_ranking = (TextView) convertView.findViewById(R.id.tv_item_ranking);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_score = (TextView) convertView.findViewById(R.id.tv_item_score);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Parses the score text as a double, and the int cast truncates toward zero: "87.9"
		// becomes "87" and "-2.5" becomes "-2".
		String score = (int) Double.valueOf(mRank.get(position).score).doubleValue() + "";

		holder.tv_item_ranking.setText(mRank.get(position).rank);
		holder.tv_item_name.setText(mRank.get(position).personName);
		holder.tv_item_score.setText(score);

		return convertView;
	}

	public void setData(List<ContestRankingBean.ContestRankingListJsonBean> data) {
		mRank = data;
	}

	class ViewHolder {
		public TextView tv_item_score;
		public TextView tv_item_name;
		public TextView tv_item_ranking;
	}

}

package com.ll.fragment;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ll.adatper.ShopListAdapter;
import com.ll.bean.Products;
import com.ll.bean.ProductsJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近商家：先定位，再按距离由近到远（-recently）请求商家列表，点击一项打开商家详情
 */
public class LLShopMyLocationActivity extends com.ll.common.LLBaseFragementActivity implements
		AMapLocationListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private TextView tv_tips;
	private ShopListAdapter mShopsAdapter;
	private List<Products> mList = new ArrayList<Products>();
	private int mPageSize = 10;
	/**
	 * 高德定位管理对象
	 */
	private LocationManagerProxy aMapLocManager = null;

	@Override
	protected void setConentView() {
		setContentView(R.layout.activity_mylocation);
	}

	@Override
	protected void initView() {
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		mListView = (ListView) findViewById(R.id.listview);
		mShopsAdapter = new ShopListAdapter(this);
		mShopsAdapter.setData(mList);
		mListView.setAdapter(mShopsAdapter);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.iv_back_2).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		/**开始定位*/
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_2:// 返回
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Constant.curShop = mList.get(position);
		startActivity(new Intent(this, LLShopDetailActivity.class));
	}

	/**
	 * 第一次定位成功后停止定位，记下位置，请求离这里最近的商家
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null || aMapLocManager == null) {
			return;
		}
		stopLocation();
		Constant.curLat = location.getLatitude();
		Constant.curLon = location.getLongitude();
		HttpFactory.productsRequest(this, this, "0", mPageSize + "", "", "", "", "", "",
				Constant.curLon + "", Constant.curLat + "", "", "-recently", "products");
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (success) {
			ProductsJsonBean products = JSON.parseObject(respond, ProductsJsonBean.class);
			mList.addAll(products.list);
			mShopsAdapter.notifyDataSetChanged();
			if (mList.isEmpty()) {
				tv_tips.setText(getResources().getString(R.string.no_data));
			} else {
				tv_tips.setVisibility(View.GONE);
			}
		} else {
			tv_tips.setText(getResources().getString(R.string.net_error));
		}
	}

	private void stopLocation() {
		if (null != aMapLocManager) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}

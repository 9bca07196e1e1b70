/*
 * Shows a paged shop list inside a fragment and narrows it by city, area, category, sort order or
 * keyword. processLogic asks for the city list. onFinish handles every reply made here and
 * branches on the thread name. The city reply fills Constant.city and starts both the first
 * product page and the geo request for the first city; the geo reply fills Constant.arealist,
 * which the area and city panels need. AreaSelect, CategorySelect, CitySelect and OrderSelect
 * store a filter and call onRefresh, which shares mCurPage and mList with onLoadMore and the
 * products branch of onFinish.
 */
package com.ll.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ll.adatper.CityAdapter;
import com.ll.adatper.ShopListAdapter;
import com.ll.bean.CitysJsonBean;
import com.ll.bean.Products;
import com.ll.bean.ProductsJsonBean;
import com.ll.bean.ProvinceCityJsonBean;
import com.ll.common.BasePageFragment;
import com.ll.common.BroadCastEvent;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.protocal.LLAreaCallback;
import com.ll.protocal.LLSearchBarCallback;
import com.ll.util.Constant;
import com.ll.util.SdCardUtil;
import com.brivirix.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class LLShopListActivity extends BasePageFragment implements View.OnClickListener,
		XListView.IXListViewListener, LLAreaCallback, LLSearchBarCallback {
	CityAdapter mCitysAdapter;
	private XListView mlistView;
	private RelativeLayout mRlCity;

	private Button btn_my_position;
	private TextView text_tv_defaut_tag;
	private TextView text_tv_area;
	private TextView text_tv_all_category;
	private Button btn_search;
	Dialog mCitysDialog;
	private ShopListAdapter mShopsAdapter;

	/**
	 * Starting city id, sent with product requests until CitySelect replaces it; the city list
	 * reply does not change it.
	 */
	private String mCityId = "110100";
	/**
	 * Area, sort, category and circle filters stay empty until a selection method stores one;
	 * CitySelect empties area and circle again.
	 */
	private String mAreaId = "";
	private String mOId = "";
	private String mCId = "";
	private String mCircleId = "";

	private List<Products> mList = new ArrayList<Products>();
	/**
	 * Zero-based page index sent with each product request; onRefresh resets it to 0 and
	 * onLoadMore raises it before asking.
	 */
	private int mCurPage = 0;
	private int mPageSize = 5;
	/**
	 * True while the search bar is open; getShops then sends only the city and the keyword and
	 * leaves the other filters out.
	 */
	private boolean isSearch = false;
	private String mSearchContent = "";

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCitysAdapter = new CityAdapter(getActivity());

		View view = inflater.inflate(R.layout.f_shoplist, null);
		mlistView = (XListView) view.findViewById(R.id.listview_shoplist);
		mlistView.setXListViewListener(this);
		// Load-more starts enabled; the products branch turns it off after a short page and
		// onRefresh turns it back on.
		mlistView.setPullLoadEnable(true);
		mShopsAdapter = new ShopListAdapter(getActivity());
		mShopsAdapter.setData(mList);
		mlistView.setAdapter(mShopsAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one higher than the index in mList, so position 1 opens
				// mList.get(0); the chosen shop is handed over through Constant.curShop.
				Constant.curShop = mList.get(position - 1);
				Intent intent = new Intent(getActivity(),
						LLShopDetailActivity.class);
				startActivity(intent);
			}
		});
		mRlCity = (RelativeLayout) view.findViewById(R.id.rl_city);
		text_tv_defaut_tag = (TextView) view.findViewById(R.id.tv_defaut_tag);
		text_tv_area = (TextView) view.findViewById(R.id.tv_area);
		text_tv_all_category = (TextView) view.findViewById(R.id.tv_all_category);
		
		return view;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setOnClickListener() {
		mRlCity.setOnClickListener(this);
		mView.findViewById(R.id.ll_click_area)
				.setOnClickListener(this);
		mView.findViewById(R.id.ll_click_category)
		.setOnClickListener(this);
		mView.findViewById(R.id.ll_click_paixu)
		.setOnClickListener(this);
		mView.findViewById(R.id.btn_search)
				.setOnClickListener(this);
		mView.findViewById(R.id.btn_my_position).setOnClickListener(
				this);
	}

	@Override
	protected void processLogic() {
		// The city reply starts the rest of the loading, so no shop page is asked for before it
		// arrives.
		HttpFactory.citysRequest(getActivity(), this, "", "citys").setDebug(
				true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		Log.v("", respond);
		if (success) {
			// The city reply needs at least one entry, because its first city becomes the current
			// city and its id is sent with the geo request.
			if (threadName.equals("citys")) {
				List<CitysJsonBean> city = JSON.parseArray(respond,
						CitysJsonBean.class);
				mCitysAdapter.setData(city);
				showCitys(city);
				message = getResources().getString(R.string.get_zones);
				getShops();
				HttpFactory.geoRequest(getActivity(), this,
						city.get(0).cityId, "geo");
			} else if (threadName.equals("geo")) {
				Constant.arealist = JSON.parseArray(
						respond, ProvinceCityJsonBean.class);
			} else if (threadName.equals("products")) {
				// Only the products branch passes the reply on to the base class.
				super.onFinish(success, respond, threadName);
				SdCardUtil.writeFileSdcard("json",respond);
				ProductsJsonBean products = JSON.parseObject(respond,ProductsJsonBean.class);
				Constant.products = products;
				// Each page is appended, so onRefresh has to clear mList first or rows from the
				// previous filter would stay.
				mList.addAll(products.list);
				mShopsAdapter.notifyDataSetChanged();
				mlistView.stopRefresh();
				mlistView.stopLoadMore();
				// A page shorter than mPageSize means the server has no more rows, so load-more is
				// turned off. With mPageSize 5, a page of 3 ends paging; a full page of 5 keeps it
				// on.
				if (mPageSize > products.list.size()) {
					mlistView.setPullLoadEnable(false);
				}
			}
		} else {
			// A failed page is asked for again on the next load more, and the list stops waiting.
			if (threadName.equals("products") && mCurPage > 0) {
				mCurPage--;
			}
			mlistView.stopRefresh();
			mlistView.stopLoadMore();
			alertToast(getResources().getString(R.string.net_error));
		}
	}

	@Override
	public void onCancel(String threadName) {
		super.onCancel(threadName);
	}

	@Override
	public void onSockedTimeOut(boolean result) {
		super.onSockedTimeOut(result);
	}

	private void showCitys(List<CitysJsonBean> city) {
		// The first city in the reply becomes the current city, and the whole list is kept in
		// Constant for cityChanged.
		Constant.current_city = city.get(0);
		Constant.city = city;
	}

	public void getShops() {
		// This name sends the reply to the products branch of onFinish.
		threadName = "products";
		HttpRequest request;
		// A keyword search sends only city and keyword; area, circle, category and sort are left
		// empty even when selected.
		if (isSearch) {
			request = HttpFactory.productsRequest(getActivity(),
					LLShopListActivity.this, mCurPage + "", mPageSize + "", "",
					mCityId, "", "", mSearchContent, "", "", "", "",
					threadName);
		} else if(mOId.equalsIgnoreCase("-recently")){
			request = HttpFactory.productsRequest(getActivity(),
					LLShopListActivity.this, mCurPage + "", mPageSize + "", "",
					mCityId, mAreaId, mCircleId, "", Constant.curLon + "",
					Constant.curLat + "", mCId, mOId, threadName);
		} else {
			request = HttpFactory.productsRequest(getActivity(),
					LLShopListActivity.this, mCurPage + "", mPageSize + "", "",
					mCityId, mAreaId, mCircleId, "", "",
					"", mCId, mOId, threadName);
		}
		request.setDebug(true);
	}

	@Override
	public void onRefresh() {
		// Going back to page 0 and clearing the rows makes the next reply the whole list;
		// load-more is enabled again because a short page may have turned it off.
		mCurPage = 0;
		mList.clear();
		mShopsAdapter.notifyDataSetChanged();
		mlistView.setPullLoadEnable(true);
		getShops();
	}

	@Override
	public void onLoadMore() {
		// After page 0, load more asks for page 1; if that reply fails, onFinish lowers the index
		// back to 0 so the same page is asked for again.
		mCurPage++;
		getShops();
	}
	
	private void showCityList() {
		// Constant.arealist stays null until the geo reply arrives, so the panel cannot open
		// before then.
		if (Constant.arealist == null) {
			alertToast(getResources().getString(R.string.no_data));
		} else {
			// Popping first closes a panel already shown, and adding to the back stack lets back
			// close the new one.
			getFragmentManager().popBackStack();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			LLCityListFragment f = new LLCityListFragment();
			f.mShopActivity = LLShopListActivity.this;
			fragmentTransaction.add(R.id.content_city, f);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The chosen tab label turns dark pink and the other two turn gray; DisSelect later makes
		// all three gray.
		case R.id.ll_click_area:
			text_tv_area.setTextColor(mView.getResources().getColor(
					R.color.dark_pink));
			text_tv_all_category.setTextColor(mView.getResources().getColor(
					R.color.dark_gray_a));
			text_tv_defaut_tag.setTextColor(mView.getResources().getColor(
					R.color.dark_gray_a));
			showAreaList();
			break;
		case R.id.ll_click_category:
			text_tv_area.setTextColor(mView.getResources().getColor(
					R.color.dark_gray_a));
			text_tv_all_category.setTextColor(mView.getResources().getColor(
					R.color.dark_pink));
			text_tv_defaut_tag.setTextColor(mView.getResources().getColor(
					R.color.dark_gray_a));
			showCategoryList();
			break;
		case R.id.ll_click_paixu:
			text_tv_area.setTextColor(mView.getResources().getColor(
					R.color.dark_gray_a));
			text_tv_all_category.setTextColor(mView.getResources().getColor(
					R.color.dark_gray_a));
			text_tv_defaut_tag.setTextColor(mView.getResources().getColor(
					R.color.dark_pink));
			showOrderList();
			break;
		case R.id.rl_city:
			showCityList();
			break;
		case R.id.btn_search:
			if (isSearch) {// 之前已经显示搜索
				getFragmentManager().popBackStack();
			} else {
				showSearch();
			}
			// The flag flips on every press, so a second press closes the search bar and turns
			// keyword search off.
			isSearch = !isSearch;
			break;
		case R.id.btn_my_position:
			showMyLocation();
			break;
		default:
			break;
		}
	}

	private void showAreaList() {
		if (Constant.arealist == null) {
			alertToast(getResources().getString(R.string.no_data));
		} else {
			getFragmentManager().popBackStack();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			LLAreaListFragment f = new LLAreaListFragment();
			f.mShopActivity = LLShopListActivity.this;
			fragmentTransaction.add(R.id.content_bottom, f);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	private void showCategoryList() {
		getFragmentManager().popBackStack();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		LLCategoryListFragment f = new LLCategoryListFragment();
		f.mShopActivity = LLShopListActivity.this;
		fragmentTransaction.add(R.id.content_bottom, f);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	private void showOrderList() {
		getFragmentManager().popBackStack();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		LLOrderListFragment f = new LLOrderListFragment();
		f.mShopActivity = LLShopListActivity.this;
		fragmentTransaction.add(R.id.content_bottom, f);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * 显示关键字搜索
	 */
	private void showSearch() {
		getFragmentManager().popBackStack();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		LLShopSearchFragment f = new LLShopSearchFragment();
		f.mDelegate = LLShopListActivity.this;
		// Unlike the other panels, which are added under content_bottom, the search bar replaces
		// whatever is in content_middle.
		fragmentTransaction.replace(R.id.content_middle, f);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * 搜索当前位置附近商家
	 */
	private void showMyLocation() {
		Intent intent = new Intent(getActivity(), LLShopMyLocationActivity.class);
		startActivity(intent);
	}

	@Override
	public void AreaSelect(String areaId, String circleId, String areaName) {
		mAreaId = areaId;
		mCircleId = circleId;
		TextView textview = (TextView) mView.findViewById(R.id.tv_area);
		textview.setText(areaName);
		textview.setTextColor(mView.getResources().getColor(
				R.color.dark_gray_a));
		// A new filter reloads the list from page 0.
		onRefresh();
	}

	@Override
	public void CategorySelect(String cid, String categoryname) {
		mCId = cid;
		TextView textview = (TextView) mView.findViewById(R.id.tv_all_category);
		textview.setText(categoryname);
		textview.setTextColor(mView.getResources().getColor(R.color.dark_gray_a));
		onRefresh();
	}

	@Override
	public void CitySelect(String cityId, String cityName) {
		mCityId = cityId;
		// The geo request reloads the area list for the new city, while onRefresh reloads the
		// shops with the new city id. The old city's area and circle do not belong to the new
		// city, so the whole new city is shown.
		mAreaId = "";
		mCircleId = "";
		((TextView) mView.findViewById(R.id.tv_area)).setText(R.string.whole_city);
		TextView textview = (TextView) mView.findViewById(R.id.tv_city);
		textview.setText(cityName);
		onRefresh();
		// The geo reply replaces Constant.arealist, so the area panel then lists the areas of the
		// new city.
		HttpFactory.geoRequest(getActivity(), LLShopListActivity.this, mCityId, "geo");
	}

	@Override
	public void OrderSelect(String oid, String ordername) {
		mOId = oid;
		TextView textview = (TextView) mView.findViewById(R.id.tv_defaut_tag);
		textview.setText(ordername);
		textview.setTextColor(mView.getResources().getColor(R.color.dark_gray_a));
		onRefresh();
	}

	@Override
	public void DisSelect() {
		TextView textview = (TextView) mView.findViewById(R.id.tv_defaut_tag);
		textview.setTextColor(mView.getResources().getColor(R.color.dark_gray_a));
		textview = (TextView) mView.findViewById(R.id.tv_all_category);
		textview.setTextColor(mView.getResources().getColor(R.color.dark_gray_a));
		textview = (TextView) mView.findViewById(R.id.tv_area);
		textview.setTextColor(mView.getResources().getColor(R.color.dark_gray_a));
	}

	@Override
	public void searchBarDidClicked(String content) {
		// Text sent while the search bar is closed is ignored.
		if (isSearch) {
			mSearchContent = content;
			onRefresh();
		}
	}
	/**
	 * Last location string that caused a city switch; it stops the same location from selecting
	 * the city again.
	 */
	String curCity ="";
	@Override
	public void cityChanged(BroadCastEvent obj) {
		Log.v("location1", "123");
		// Only events of type 3 are handled, and only when the city list holds more than one
		// entry, since the first one is skipped.
		if (obj.getType() == 3
				&& Constant.city != null && Constant.city.size() > 1) {
			int i = 0;
			// the first entry of the city list is skipped
			for (CitysJsonBean citysJsonBean : Constant.city) {
				if (i == 0) {
					i++;
					continue;
				} else if (!TextUtils.isEmpty(citysJsonBean.cityName) && obj.getObject() != null) {
					Log.v("location1", "找到城市" + citysJsonBean.cityName);
					String city = (String) obj.getObject();
					// A city matches when the located string contains its name; once it matches,
					// curCity equals that string, so later entries in the loop and later events
					// with the same string select nothing.
					if (!TextUtils.isEmpty(city)
							&& city.contains(citysJsonBean.cityName) && !curCity.equalsIgnoreCase(city)) {
						Log.v("location1", "找到城市final" + citysJsonBean.cityName);
						curCity = city;
						CitySelect(citysJsonBean.cityId, citysJsonBean.cityName);
					}
				}
			}
		}
	}

}

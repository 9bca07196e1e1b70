/*
 * Shows the user's bookmarked shops in a pull-to-refresh list. The list loads pages of 10 from the
 * server and opens a shop's detail screen on tap. onCreate binds the adapter to mList_f and then
 * requests page 0. onRefresh resets to page 0 and clears the list, and onLoadMore advances the
 * page; both go through getFavorites. onFinish appends each returned page to that same list and
 * stops both spinners. Tapping a row copies its bookmark into a Products object in
 * Constant.curShop before the detail screen is started.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.adatper.MyFavoritesAdapter;
import com.ll.bean.BookmarksJsonBean;
import com.ll.bean.Products;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;
import com.brivirix.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class LLMoreMyFavoritesActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener,
        HttpCallback {
    private XListView mlistView_f;

    private MyFavoritesAdapter mMyFavoritesAdapter;

    /**
     * Owned by this activity and handed to the adapter in onCreate. Rows are only appended in
     * onFinish or cleared in onRefresh, and the adapter is notified after each change.
     */
    private List<BookmarksJsonBean> mList_f = new ArrayList<BookmarksJsonBean>();

    /**
     * Zero-based page index sent as a string. It moves forward in onLoadMore, back after a failed
     * request, and to 0 on refresh.
     */
    private int mCurPage = 0;
    /**
     * Page size sent with each request. It is also the threshold in onFinish: a page shorter than
     * this turns load-more off.
     */
    private int mPageSize = 10;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_favouritefrag);
        Button btn = (Button) findViewById(R.id.iv_back);
        btn.setOnClickListener(this);

        mlistView_f = (XListView) findViewById(R.id.lv_favorites);
        mlistView_f.setXListViewListener(this);
        mlistView_f.setPullLoadEnable(true);// 初始化时是上拉加载
        // 初始化(创建适配器，加载默认数据)
        mMyFavoritesAdapter = new MyFavoritesAdapter(this);
        // The adapter gets this same list object, so later additions to mList_f appear after
        // notifyDataSetChanged without calling setData again.
        mMyFavoritesAdapter.setData(mList_f);
        mlistView_f.setAdapter(mMyFavoritesAdapter);
        // 点击事件
        mlistView_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's position counts one row before the data, so position 1 maps to
                // mList_f index 0.
                BookmarksJsonBean mBookmarksJsonBean = mList_f.get(position - 1);// 防止下拉刷新第一条目无法响应

                Products mProducts = new Products();
                mProducts.address = mBookmarksJsonBean.address;// 地址
                mProducts.supplierId = mBookmarksJsonBean.supplierId;// 供应商ID,作为店铺的ID
                mProducts.returnNumber = mBookmarksJsonBean.returnNumber;// 退货数量
                mProducts.toTime = mBookmarksJsonBean.toTime;// 开放时间
                mProducts.productId = mBookmarksJsonBean.productId;
                mProducts.discountNumber = mBookmarksJsonBean.discountNumber;// 优惠数量
                mProducts.description = mBookmarksJsonBean.description;// 店铺介绍
                mProducts.specialDesc = mBookmarksJsonBean.specialDesc;// 宣传语
                mProducts.gradeNumber = mBookmarksJsonBean.gradeNumber;// 店铺等级
                mProducts.productName = mBookmarksJsonBean.productName;
                mProducts.imagePath = mBookmarksJsonBean.imagePath;// 图片地址
                mProducts.groupName = mBookmarksJsonBean.groupName;// 商店名称
                mProducts.appraise = mBookmarksJsonBean.appraise;// 商店评分
                mProducts.storeName = mBookmarksJsonBean.storeName;// 店铺名字
                mProducts.parentId = mBookmarksJsonBean.parentId;// 收藏/取消收藏用
                mProducts.mapAddressX = mBookmarksJsonBean.mapAddressX;// 经度
                mProducts.mapAddressY = mBookmarksJsonBean.mapAddressY;// 纬度
                // The fields are copied into a new Products, which the shop detail screen gets
                // through the shared Constant.curShop. It is set before that activity is started.
                Constant.curShop = mProducts;// 将商店信息往下传递


                Intent intent = new Intent(LLMoreMyFavoritesActivity.this, LLShopDetailActivity.class);
                startActivity(intent);
            }
        });
        // The first page (mCurPage 0) is requested only after the list and adapter exist, so
        // onFinish always has an adapter to notify.
        getFavorites();
    }

    /**
     * Page and size go as strings, for example "0" and "10" for the first page. "Favorites" is the
     * thread name passed back in the callbacks, and this activity serves as both the context and
     * the callback.
     */
    public void getFavorites() {
        // 请求网络数据
        HttpFactory.bookmarksRequest(this, this, "" + mCurPage, "" + mPageSize, "Favorites").setDebug(true);
    }

    @Override
    public void onStartRequest(String threadName) {
    }

    /**
     * Appends the page on success; on failure a toast is shown, the existing rows stay and the page
     * number goes back.
     * Both refresh and load-more spinners are stopped in either case.
     */
    @Override
    public void onFinish(boolean result, String respond, String threadName) {
        List<BookmarksJsonBean> list = null;
        if (result) {
            Log.e(getResources().getString(R.string.collection), respond);
            // The body is parsed as a JSON array of bookmarks. Only a successful result reaches
            // this parse, so list stays null on failure.
            list = JSON.parseArray(respond, BookmarksJsonBean.class);
        } else {
            alertToast(getResources().getString(R.string.net_error));
            // The failed page is asked for again by the next load more.
            if (mCurPage > 0) {
                mCurPage--;
            }
        }

        if (list != null && list.size() > 0) {
            mList_f.addAll(list);
        }
        mMyFavoritesAdapter.notifyDataSetChanged();
        mlistView_f.stopRefresh();
        mlistView_f.stopLoadMore();
        // 如果返回的数据小于maxpager说明无法加载更多数据了
        if (list != null && mPageSize > list.size()) {
            // Example: a page of 7 rows gives 10 > 7 and disables load-more, while a full page of
            // 10 keeps it on. A failed request leaves list null, so load-more stays enabled for a
            // retry.
            mlistView_f.setPullLoadEnable(false);
        }

    }

    private void alertToast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSockedTimeOut(boolean timeOut) {
    }

    @Override
    public void onCancel(String threadName) {
    }

    // 下拉刷新的接口方法
    @Override
    public void onRefresh() {
        // 下拉刷新需要置0
        mCurPage = 0;
        // 为了能继续下拉加载,需要重新设置状态
        mList_f.clear();
        // Notifying right after the clear empties the visible rows before the new first page
        // arrives.
        mMyFavoritesAdapter.notifyDataSetChanged();
        mlistView_f.setPullLoadEnable(true);
        getFavorites();
    }

    // 上拉加载更多的接口方法
    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back in onFinish if the request fails.
        mCurPage++;
        getFavorites();
    }

}

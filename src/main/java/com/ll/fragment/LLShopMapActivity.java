package com.ll.fragment;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ll.bean.ProductJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;

/**
 * 商家位置：请求当前商家（Constant.curShop）的详情，以文字显示经纬度、地址和电话（不画地图）
 */
public class LLShopMapActivity extends com.ll.common.LLBaseFragementActivity {
	private TextView tv_nav;
	private TextView tv_position;
	private TextView tv_address;
	private TextView tv_phone;

	@Override
	protected void setConentView() {
		setContentView(R.layout.activity_shopmap);
	}

	@Override
	protected void initView() {
		tv_nav = (TextView) findViewById(R.id.tv_nav);
		tv_position = (TextView) findViewById(R.id.map);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		HttpFactory.productRequest(this, this, Constant.curShop.productId, "product");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		}
	}

	@Override
	public void onFinish(boolean isOK, String respond, String threadName) {
		if (!isOK) {
			alertToast(getResources().getString(R.string.net_error));
			return;
		}
		ProductJsonBean product = JSON.parseObject(respond, ProductJsonBean.class);
		tv_nav.setText(product.storeName);
		// mapAddressX 为经度，mapAddressY 为纬度
		if (product.mapAddressX == null || product.mapAddressX.equals("") || product.mapAddressY == null
				|| product.mapAddressY.equals("")) {
			tv_position.setText(getResources().getString(R.string.no_longitude_and_latitude));
		} else {
			tv_position.setText("经度 " + product.mapAddressX + "，纬度 " + product.mapAddressY);
		}
		tv_address.setText(product.address);
		tv_phone.setText(product.phone);
	}
}

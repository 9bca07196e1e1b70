/*
 * Shows one shop's details. onCreate takes the shop from Constant.curShop, binds the views and
 * starts a location request that run stops after a delay if no fix has come. processLogic asks the
 * server for the shop's detail. onFinish routes each reply by thread name: the detail reply fills
 * the views from a ProductJsonBean, and bookmark replies show their outcome. Each location fix is
 * saved to Constant and, when the shop has coordinates, turned into a distance label. Taps call
 * the shop, open the map screen, open the share panel or toggle the favourite through the
 * isFavorite field.
 */
package com.ll.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ll.bean.BookmarksJsonBean;
import com.ll.bean.ProductJsonBean;
import com.ll.bean.Products;
import com.ll.cache.ImageLoader;
import com.ll.cache.util.CustomDialog;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;
import com.ll.util.DistanceUtils;
import com.ll.util.Utils;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

/**
 * Serves as its own click, check, location and timeout listener, so the handler, the location
 * manager and the views all call back into this one instance.
 */
public class LLShopDetailActivity extends com.ll.common.LLBaseFragementActivity implements
		View.OnClickListener, AMapLocationListener, Runnable, CompoundButton.OnCheckedChangeListener {
	private Button iv_back;
	private TextView tv_store_name;
	private ImageLoader imageLoader;
	private Button tv_look_map;
	/**
	 * Shop chosen before this screen opened, copied from Constant.curShop and possibly null;
	 * addBookmark and deleteBookmark read it without a check because onCheckedChanged checks it
	 * first.
	 */
	private Products products;
	/**
	 * Set only by onLocationChanged(AMapLocation), so a null value when run fires means no fix
	 * arrived in time.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private TextView tv_detail;
	private TextView tv_address;
	private CheckBox iv_favorite;
	private TextView tv_about_length;
	private ImageView iv_store_pic;
	private TextView tv_preferential;
	private ImageView iv_share;
	private BookmarksJsonBean bookmarksJsonBean;
	private RatingBar tv_rb;// 评星
	private RelativeLayout ll3;
	
	private TextView tv_phone;
	private TextView myLocation;// 定位
	private RelativeLayout ll_look_map;
	private  TextView tv_date;
	/**
	 * 高德定位管理对象
	 */
	private LocationManagerProxy aMapLocManager = null;

	private Context mContext = null;

	public final static String DESCRIPTOR = "com.umeng.share";
	private UMSocialService mController = null;// 友盟分享
	private String mShareContent = "";
	private Handler handler = new Handler();
	/**
	 * Starts true and is replaced by the detail reply's flag; onCheckedChanged flips it on each
	 * tap.
	 */
	private boolean isFavorite= true;//是否选中
	private UMImage mUMImgBitmap = null;
	/**
	 * Detail reply from the server; it stays null until onFinish parses it, and the map click
	 * checks it for coordinates.
	 */
	private ProductJsonBean product;
	/**
	 * Platform on which initConfig adds the account follow.
	 */
	private final SHARE_MEDIA mTestMedia = SHARE_MEDIA.SINA;
	double getDistance = 0.00;
	public String lng ="";
	public String lat ="";
	@Override
	protected void setConentView() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		products = Constant.curShop;
		setContentView(R.layout.activity_shopdetail);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		iv_favorite = (CheckBox) findViewById(R.id.iv_favorite);
		/**设置高德地图*/
		aMapLocManager = LocationManagerProxy
				.getInstance(LLShopDetailActivity.this);
		ll3 = (RelativeLayout) findViewById(R.id.ll3);
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		imageLoader = new ImageLoader(LLShopDetailActivity.this);
		tv_detail = (TextView) findViewById(R.id.tv_detail);

		tv_look_map = (Button) findViewById(R.id.tv_look_map);
		tv_about_length = (TextView) findViewById(R.id.tv_about_length);
		tv_rb = (RatingBar) findViewById(R.id.tv_rb);
		tv_preferential = (TextView) findViewById(R.id.tv_preferential);
		iv_store_pic = (ImageView) findViewById(R.id.iv_store_pic);

		iv_back = (Button) findViewById(R.id.iv_back);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_look_map = (RelativeLayout) findViewById(R.id.ll);
		/**开始定位*/
		aMapLocManager.requestLocationUpdates("lbs",
				2000, 10, LLShopDetailActivity.this);
		// The request above asks for fixes at least 2000 ms and 10 m apart, delivered to
		// onLocationChanged(AMapLocation); the delayed post below runs run() on this activity.
		iv_share = (ImageView) findViewById(R.id.iv_share);// 分享
		
		// 12秒后仍未定位成功则停止定位
		handler.postDelayed(this,12000);
		
		TextView perAmount=(TextView)findViewById(R.id.perAmount);
		// perAmount comes from the listed shop, not from the detail reply, so it is set once here
		// and only when present.
		if(products!=null&&products.perAmount!=null){
			perAmount.setText(getResources().getString(R.string.consumption_per_capita)+products.perAmount);
		}
		initConfig();
		// Turns on the sharing library's own logging.
		Log.LOG = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates end whenever the screen leaves the foreground.
		stopLocation();
	}

	/**
	 * Unregisters and destroys the manager, then nulls it, so a second call (from onPause after
	 * the timeout, or the reverse) does nothing.
	 */
	private void stopLocation() {
		if (null != aMapLocManager) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager= null;
	}

	@Override
	protected void setOnClickListener() {
		iv_back.setOnClickListener(this);
		ll_look_map.setOnClickListener(this);
		iv_favorite.setOnCheckedChangeListener(this);
		iv_share.setOnClickListener(this);
		ll3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll3:

			// The number is read back from tv_phone, which onFinish fills from the detail reply.
			final String phoneNumber = tv_phone.getText().toString().trim();

			if (phoneNumber.equals("")) {
				alertToast(getResources().getString(R.string.no_shop_phone_number));
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.contact_shop))
						.setMessage(getResources().getString(R.string.contact_shop_a)+phoneNumber)
						.setPositiveButton(getResources().getString(R.string.submit),		// 拨打
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										// ACTION_CALL places the call at once rather than opening
										// the dialer with the number filled in.
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:" + phoneNumber));
										startActivity(intent);// 调用系统拨打电话
									}
								})
						.setNegativeButton(getResources().getString(R.string.cancle_a),//取消
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				builder.create().show();
			}
			
			break;
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.iv_share:// 分享
			openShareBoard();
			break;
		case R.id.ll:// 地图
			// The map screen opens only once the detail reply has brought coordinates; before the
			// reply, or without them, only the toast shows.
			if (product == null || product.mapAddressX == null || product.mapAddressX.equals("") || product.mapAddressY == null|| product.mapAddressY.equals("")){
					alertToast(getResources().getString(R.string.no_longitude_and_latitude));
					break;
			}
			intent = new Intent(LLShopDetailActivity.this, LLShopMapActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 友盟平台分享
	 */
	private void initConfig(){ 
		
		// The same id and secret serve both WeChat handlers; the second is set to post to the
		// circle instead of to one friend.
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		mContext = this;
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		mController.getConfig().enableSIMCheck(false);//设置是否开启SIM相关的权限验证

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(getResources().getString(R.string.ipay_toast));
		// 设置title
		weixinContent.setTitle(getResources().getString(R.string.page_title_pay));
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl("");
		// 设置分享图片
		weixinContent.setShareImage(new UMImage(this, R.drawable.icon));
		mController.setShareMedia(weixinContent);

		UMQQSsoHandler	qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// mShareContent keeps this text for the QQ content below, which uses it as both text and
		// title.
		mShareContent = getResources().getString(R.string.ipay_toast);
		mController.setShareContent(getResources().getString(R.string.ipay_toast));

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(mShareContent);
		qqShareContent.setTitle(mShareContent);
		qqShareContent.setShareImage(new UMImage(this, R.drawable.icon));
		qqShareContent.setTargetUrl("");
		mController.setShareMedia(qqShareContent);
		// Image that openShareBoard attaches when the share panel opens.
		mUMImgBitmap = new UMImage(this,"http://www.umeng.com/images/pic/banner_module_social.png");
		// Sina and Tencent Weibo logins go through SSO handlers registered on the shared config.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());// 添加腾讯微博SSO授权支持腾讯微博sso登录
		
		final SocializeConfig config = mController.getConfig();
		config.addFollow(mTestMedia, "YOUR_SINA_UID");
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int st,SocializeEntity entity) {
				if (st == 200) {
					Map<String, Integer> result = multiStatus.getAllChildren();
					result.keySet();

				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Constant.curShop wins when set. Otherwise the id comes from bookmarksJsonBean, if set. An
		// empty id sends no request.
		String productId = "";
		if(products !=null){
			productId = products.productId;
		}else if (bookmarksJsonBean != null){
			productId = bookmarksJsonBean.productId;
		}
		if (!productId.equals("")) {
			HttpFactory.productRequest(this, this, productId, "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFinish(boolean isOK, String respond, String threadName) {
		super.onFinish(isOK, respond, threadName);
		if (isOK) {
			if (threadName.equals("bookmark")) {
				if (respond.equals("success")) {
					alertToast(getResources().getString(R.string.collection_success));
				}else if (respond.equals("error")){
					alertToast(getResources().getString(R.string.collection_failure));
				}
			} else if (threadName.equals("delete")) {
				if (respond.equals("success")) {
					alertToast(getResources().getString(R.string.cancle_collection_success));
				}else if (respond.equals("error")){
					alertToast(getResources().getString(R.string.cancle_collection_failure));
				}
			}else{
				android.util.Log.e(getResources().getString(R.string.shop_detail), respond);
				// The parsed bean is kept in product so that the map click can check its
				// coordinates later.
				product = JSON.parseObject(respond,ProductJsonBean.class);
				
				// imagePath is relative and is joined to Constant.URL to form the address to load.
				imageLoader.DisplayImage(Constant.URL + product.imagePath,iv_store_pic, false);
				if (product.storeName == null) {
					tv_store_name.setText(getResources().getString(R.string.shop_name));
				}else{
					tv_store_name.setText(product.storeName);
				}
				if (product.description == null) {
					tv_detail.setText(getResources().getString(R.string.no_detail));
				}else{
					tv_detail.setText(product.description);
				}
				try {
					// An appraise of "4" gives 4 stars; "4.5", an empty string or null makes
					// parseInt throw, so the bar shows 0.
					int numStars = Integer.parseInt(product.appraise);
					tv_rb.setRating(numStars);
				} catch (Exception e) {
					tv_rb.setRating(0.0f);
				}
				if (product.address == null) {
					tv_address.setText("");
				}else{
					tv_address.setText(product.address);
				}
				// The field isFavorite follows the server's favourite flag, which matches "true"
				// without regard to case.
				if (product.isFavorites.equalsIgnoreCase("true")) {
					iv_favorite.setButtonDrawable(getResources().getDrawable(R.drawable.xin_press));
					isFavorite = true;
				}else{
					iv_favorite.setButtonDrawable(getResources().getDrawable(R.drawable.xin));
					isFavorite = false;
				}
				tv_preferential.setText(getResources().getString(R.string.special_sale)+product.productName);
				// Clears the distance label; a later location fix may fill it again.
				tv_about_length.setText("");
				if (product.mapAddressX == null || product.mapAddressX.equals("") || product.mapAddressY == null|| product.mapAddressY.equals("")){
					tv_look_map.setVisibility(View.GONE);
				}else{
					tv_look_map.setVisibility(View.VISIBLE);
				}
				
				tv_phone.setText(product.phone);
				tv_look_map.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * This platform Location callback does nothing; fixes come through the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void run() {
		if ( null == aMapLocation) {
			stopLocation();// 定位超时，停止定位
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		android.util.Log.v("1", "获取位置");
		
		if (location !=null) {
			aMapLocation = location;
			 // 获取纬度
			Double geoLat = location.getLatitude();
           // 获取经度
			Double geoLng = location.getLongitude();
				Constant.curLat = geoLat;
				Constant.curLon = geoLng;
				// Without a shop or its coordinates there is no distance to show.
				if (products == null || products.mapAddressY == null || products.mapAddressY.equals("")
						|| products.mapAddressX == null || products.mapAddressX.equals("")) {
					return;
				}
				Double lat = Double.parseDouble(products.mapAddressY);
				Double lon = Double.parseDouble(products.mapAddressX);
			 TextView textView = (TextView) findViewById(R.id.tv_about_length);
			//两点之间的距离
			if (DistanceUtils.GetDistance(geoLat,
					geoLng, lat, lon) > 0.5) {           
							textView .setText(DistanceUtils.GetDistance(geoLat,
								geoLng, lat, lon) + "km");
			} else {
					textView.setText(getResources().getString(R.string.fiv_hundred_meters));
					}
			}
	}

	/**
	 * Sends parentId as both ids, tagged "bookmark" so that onFinish shows the server's result.
	 */
	public void addBookmark() {
		String productID = products.parentId;
		HttpFactory.bookmarkRequest(this, this, productID, productID,"bookmark").setDebug(true);
	}

	/**
	 * Sends parentId as both ids, tagged "delete" so that onFinish shows the server's result.
	 */
	public void deleteBookmark() {
	String productID = products.parentId;
	HttpFactory.deleteBookmark(this, this, productID, productID, "delete").setDebug(true);
	
	}

	/**
	 * The field isFavorite, not the parameter isChecked, says whether the shop is a favourite
	 * now, and each tap flips it. Without a login, the box only opens the login screen and sends no
	 * request.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (Utils.isLogin(this)) {
			// Without a current shop there is nothing to add or remove.
			if (products == null) {
				return;
			}
			// The toast and icon change at the tap, before the server answers; onFinish later
			// shows its own toast for the reply.
			if (!this.isFavorite) {// 未选中
				addBookmark();
				alertToast(getResources().getString(R.string.collection_success));
				iv_favorite.setButtonDrawable(getResources().getDrawable(R.drawable.xin_press));
			}else{
				deleteBookmark();
				alertToast(getResources().getString(R.string.cancle_collection_success));
				iv_favorite.setButtonDrawable(getResources().getDrawable(R.drawable.xin));
			}
			this.isFavorite = !this.isFavorite;
		}else {
			// The box's checked state has already changed here, but isFavorite stays as it was.
			Intent intent = new Intent(this,LLLoginActivity.class);
			startActivity(intent);
		}
	}
	 //分享内容
			private void openShareBoard(){
				
				// Overwrites the default text and media set in initConfig before opening the
				// panel, so each share carries youmeng_toast and the image from mUMImgBitmap.
				mController.setShareContent(getResources().getString(R.string.youmeng_toast));
				mController.setShareMedia(mUMImgBitmap);
				mController.openShare(this, false);
			}
				
}

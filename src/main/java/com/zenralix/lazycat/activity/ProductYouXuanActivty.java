/*
 * Shows a grid of products for the ad slot id passed in the "advId" extra. getproListFromWeb sends
 * each request through HttpResult, and the reply comes back on the handler as message 43, which
 * installs a new YouXuanAdapter. The three sort headers ask for the list again with a sort code
 * and mark the active header. productHotEntity is shared state: the handler sets it, and item
 * clicks and the share case read it, so those need a reply to have arrived first.
 */
package com.zenralix.lazycat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullableScrollView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.ShareActivity;
import com.zenralix.lazycat.adapter.YouXuanAdapter;
import com.zenralix.lazycat.bean.AdvertiseBean;
import com.zenralix.lazycat.bean.ProductDataSHITIBean;
import com.zenralix.lazycat.entity.ProductHotEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.widget.InnerGridView;

import org.simple.eventbus.Subscriber;

/**
 * 品驻店主页优选
 * 
 */
public class ProductYouXuanActivty extends BaseActivity {
	/*** 价格箭头 */
	@AbIocView(id = R.id.im_price_arrow)
	private ImageView im_price_arrow;
	/**
	 * Sales sort arrow; it is visible only while the sales header is the active sort.
	 */
	@AbIocView(id = R.id.img_shopping_arrow)
	private ImageView img_shopping_arrow;

	/** 返回键 */
	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;

	@AbIocView(id = R.id.iv_title)
	private ImageView mIvTitle;
	/** 分享按钮 */
	@AbIocView(id = R.id.iv_right, click = "onClick")
	private ImageView iv_right;
	/** 设置按钮 */
	@AbIocView(id = R.id.iv_setting, click = "onClick")
	private ImageView iv_setting;
	/**** 价格 */
	@AbIocView(id = R.id.ll_price, click = "onClick")
	private LinearLayout ll_price;

	/**** 销量 */
	@AbIocView(id = R.id.ll_shopping, click = "onClick")
	private LinearLayout ll_shopping;

	/** 标题 */
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	/**** 枫品优选的listView */
	@AbIocView(id = R.id.youxuan_product_info)
	private InnerGridView youxuanInfo;
	/**
	 * Bound to the same view id as youxuanInfo; this field gets the adapter and item clicks, while
	 * youxuanInfo is read for its height in onFoot.
	 */
	@AbIocView(id = R.id.youxuan_product_info)
	private InnerGridView proInfo;
	/** 正序 */
	@AbIocView(id = R.id.tv_zh, click = "onClick")
	private TextView tv_zh;

	/** 价格 */
	@AbIocView(id = R.id.tv_price)
	private TextView tv_price;

	/** 销量 */
	@AbIocView(id = R.id.tv_shopping)
	private TextView tv_shopping;

	/** 当没有网络的时候现实的图片 **/
	@AbIocView(id = R.id.no_wifi, click = "onClick")
	private View no_wifi;

	@AbIocView(id = R.id.refresh_layout)
	private PullToRefreshLayout refresh_layout;
	@AbIocView(id = R.id.my_scroll_view)
	private PullableScrollView my_scroll_view;

	private String sorttype;

	/**
	 * Direction toggle for price sorting: true means the next price click sends "3", false means
	 * it sends "2". Clicking tv_zh or the sales header resets it to true.
	 */
	private boolean tag = true;
	/**
	 * Direction toggle for sales sorting, like tag: true sends "1" next and false sends "0". Only
	 * tv_zh and the price header reset it.
	 */
	private boolean tags = true;
	private String adsenseid;

	/***
	 * 刷新颜色还原
	 */
	protected void refreshPos(TextView textview) {
		tv_zh.setTextColor(getResources().getColor(R.color.heise));
		tv_price.setTextColor(getResources().getColor(R.color.heise));
		tv_shopping.setTextColor(getResources().getColor(R.color.heise));
		textview.setTextColor(getResources().getColor(R.color.ju_huan));
	}

	@AbIocView(id = R.id.load_more)
	private View load_more;

	/** 分享的图片 */
	private String img;
	/**
	 * Slot id from the intent, reused unchanged for every reload and sort request.
	 */
	private String advid;

	/**
	 * Set only by the handler; it stays null until the first reply, and a failed reply sets it to
	 * null again.
	 */
	private ProductHotEntity productHotEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_youxuan);
		initView();
	}

	private void initView() {
		iv_right.setVisibility(View.GONE);
		img = getIntent().getStringExtra("Img");
		String name = getIntent().getStringExtra("name");
		load_more.setVisibility(View.GONE);
		// Falls back to a fixed title when the caller passes no "name" extra.
		if (name == null) {
			tv_title.setText("特惠商品");
		} else {
			tv_title.setText(name);
		}

		proInfo.setOnItemClickListener(// 枫品优选的点击触发事件
		new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ProductYouXuanActivty.this,
						ProductWebActivity.class).putExtra("isActivity",
								"yes");
				// Wraps the product at the clicked position of the most recently loaded entity and
				// passes it to ProductWebActivity as "articleModel".
				ProductDataSHITIBean productDataSHITIBean = new ProductDataSHITIBean(
						productHotEntity.getProducts().get(position));
				intent.putExtra("articleModel", productDataSHITIBean);
				intent.putExtra("Name", "ProductDetailsActivity");
				startActivity(intent);
			}
		});

		advid = getIntent().getStringExtra("advId");
		// The first load uses an empty sort code, the same request that tv_zh and pull-to-refresh
		// send.
		getproListFromWeb(advid, "");

		refresh_layout
				.setOnFinishRefreshedListener(new PullToRefreshLayout.onFinishRefreshedListener() {

					@Override
					public void refreshed(int refreshType) {
						// Type 12 is answered with refreshFinish and type 13 with loadmoreFinish.
						// For 12, isrefresh is read right after the new request starts, but its
						// reply arrives later through the handler, so the status shown comes from
						// the last reply already handled.
						if (refreshType == 12) {
							getproListFromWeb(advid, "");
							if (isrefresh) {
								refresh_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
							} else {
								refresh_layout.refreshFinish(PullToRefreshLayout.FAIL);
							}
						} else if (refreshType == 13) {

							// Load-more requests nothing and reports success at once.
							refresh_layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}

					}
				});
		my_scroll_view
				.setOnLeafChangeListener(new PullableScrollView.OnLeafChangeListener() {

					@Override
					public void onFoot(int y) {
						
						// Hysteresis example: with a grid 900 px tall, move is 600 and jezhuan is
						// 300. At y≥600 the button shows, at y≤300 it hides, and between those
						// values it keeps its current state.
						int move = youxuanInfo.getHeight()*2/3;
						int jezhuan = youxuanInfo.getHeight()/3;
						if(y>=move){
							upToTop.setVisibility(View.VISIBLE);
						}else if(y<=jezhuan){
							upToTop.setVisibility(View.GONE);
						}
					}
				});
	}

	@AbIocView(id = R.id.youxuan_to_top, click = "onClick")
	private ImageView upToTop;
	/**
	 * True after a non-null reply and false after a null one; the pull-to-refresh listener reads
	 * it.
	 */
	private boolean isrefresh = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 43:
				// The reply carries the entity in msg.obj. When it is non-null, a fresh adapter
				// replaces the old one and the header image loads from the "Img" extra. When it is
				// null, the no-network view and a toast are shown.
				productHotEntity = (ProductHotEntity) msg.obj;
				if (productHotEntity != null) {
					no_wifi.setVisibility(View.GONE);
					isrefresh = true;
					proInfo.setAdapter(new YouXuanAdapter(
							productHotEntity, ProductYouXuanActivty.this));
					mIvTitle.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoaderUtil.display(img, mIvTitle);
				} else {
					no_wifi.setVisibility(View.VISIBLE);
					CustomToast.createToast().showFaild(
							ProductYouXuanActivty.this, "网络不给力");
					isrefresh = false;
				}
				break;

			default:
				break;
			}
		}
	};

	public void onClick(View v) {

		switch (v.getId()) {
		/*** 返回 **/
		case R.id.iv_left:
			finish();
			break;
		/** 分享 **/
		case R.id.iv_right:
			// Reads the first top ad and that ad's first product, so both lists must be non-empty.
			String name = productHotEntity.getTopads().get(0).getProducts().get(0).getName();
			String imgUrl =productHotEntity.getTopads().get(0).getImg();
			String url = productHotEntity.getTopads().get(0).getProducts().get(0).getDetailurl();
			startActivity(ShareActivity.class,
							new String[] { "TYPE", "URL", "TITLE", "IMAGE" },
							new String[] {"WEB", url, name, imgUrl });
			break;
		/*** 刷新 **/
		case R.id.iv_setting:
			getproListFromWeb(advid, "");
			break;
		case R.id.tv_zh:
			refreshPos(tv_zh);
			im_price_arrow.setVisibility(View.INVISIBLE);
			img_shopping_arrow.setVisibility(View.INVISIBLE);
			tag = true;
			tags = true;
			getproListFromWeb(advid, "");
			break;
		case R.id.ll_price:
			tags = true;
			refreshPos(tv_price);
			im_price_arrow.setVisibility(View.VISIBLE);
			img_shopping_arrow.setVisibility(View.INVISIBLE);
			// Example: the first price click finds tag true, sets it false, shows jt_001 and sends
			// "3". The next click sends "2" with jt_002. Any other header resets tag, so the cycle
			// starts again at "3".
			if (tag) {
				tag = false;
				im_price_arrow.setImageResource(R.drawable.jt_001);
				getproListFromWeb(advid, "3");
			} else {
				tag = true;
				im_price_arrow.setImageResource(R.drawable.jt_002);
				getproListFromWeb(advid, "2");
			}
			break;
		case R.id.ll_shopping:
			refreshPos(tv_shopping);
			img_shopping_arrow.setVisibility(View.VISIBLE);
			im_price_arrow.setVisibility(View.INVISIBLE);
			tag = true;
			if (tags) {
				tags = false;
				img_shopping_arrow.setImageResource(R.drawable.jt_001);
				getproListFromWeb(advid, "1");
			} else {
				tags = true;
				img_shopping_arrow.setImageResource(R.drawable.jt_002);
				getproListFromWeb(advid, "0");
			}
			break;
		case R.id.youxuan_to_top:
			// Jumps to the top; the button itself is hidden later by onFoot once y falls to a
			// third of the grid height.
			my_scroll_view.scrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	private void getproListFromWeb(String adsenseid, String sorttype) {
		// Each call makes a new HttpResult bound to this activity's handler, so every result,
		// including those from sort requests, goes through the message 43 case.
		HttpResult resultData = new HttpResult(ProductYouXuanActivty.this,
				handler, "");
		resultData.getDataProductList(adsenseid, sorttype);
	}
	
	
	/**
	 * Finishes this screen when an event with tag "tonzhishijian" is posted; the string payload is
	 * ignored.
	 */
	@Subscriber(tag = "tonzhishijian")
	public void updateClose(String info) {
		finish();
	}

}

/*
 * Shows one product's details, using the ID and title passed in the launching intent, and lets a
 * logged-in user change how many of it are in the cart. The starting count is read from local
 * storage, and the details request is answered asynchronously through `handler`. Until that answer
 * fills `data`, the share and plus buttons do nothing. Plus and minus only change the number shown
 * here; the cart change itself is handed off as a `main_active` broadcast with `FLAG`
 * "update_cart", carrying a `RequestUpeateCardBean` whose `type` is "1" to add or "0" to remove.
 * `strTag` redraws the cart badge.
 */
package com.zenralix.lazycat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.ShareActivity;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.entity.DetailsEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.AnimationUtil;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.ImageLoaderUtil;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChaoShiDetailsActivity extends BaseActivity {

	@AbIocView(id = R.id.tv_sun)
	private TextView tv_sun;
	/**
	 * Set from storage in initView, but the click handlers read the count back from `tv_sun`'s
	 * text, not from this field.
	 */
	private Integer ItemNum = 0;

	@AbIocView(id = R.id.im_ico)
	private ImageView im_ico;// 商品图片

	@AbIocView(id = R.id.tv_name)
	private TextView tv_name;// 商品名称

	@AbIocView(id = R.id.tv_name_gg)
	private TextView tv_name_gg;// 名称规格
	@AbIocView(id = R.id.tv_product_gg)
	private TextView tv_product_gg;// 商品详情规格

	@AbIocView(id = R.id.tv_product_js)
	private TextView tv_product_js;// 产品介绍

	@AbIocView(id = R.id.tv_money)
	private TextView tv_money;// 现款价格

	@AbIocView(id = R.id.tv_shc_money)
	private TextView tv_shc_money;// 市场价

	@AbIocView(id = R.id.ll_yushou)
	private LinearLayout ll_yushou;// 预售布局

	@AbIocView(id = R.id.tv_yushou)
	private TextView tv_yushou;// 预售时间

	@AbIocView(id = R.id.tv_listview)
	private ListView tv_listview;

	@AbIocView(id = R.id.im_jia, click = "onClick")
	private ImageView im_jia;// 增加产品数量

	@AbIocView(id = R.id.im_jian, click = "onClick")
	private ImageView im_jian;// 减少产品数量

	@AbIocView(id = R.id.tv_cart_nums)
	private TextView tv_cart_num;

	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;

	@AbIocView(id = R.id.iv_right, click = "onClick")
	private ImageView iv_right;

	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(click = "onClick", id = R.id.im_button)
	private ImageView im_button;

	private DetailsEntity.Products data;
	private DetailsEntity detailsEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		initView();
		// Called directly so the badge is correct when the screen opens, before any event with
		// this tag arrives.
		strTag("");
	}

	/**
	 * Subscribed to the event-bus tag; the posted string is ignored, and the total is re-read from
	 * `BaseUtil` each time.
	 */
	@Subscriber(tag = "是否更新购物车")
	public void strTag(String name) {
		int num = BaseUtil.getCartTotalCount(ChaoShiDetailsActivity.this);
		BaseUtil.showCartTotalNum(num, tv_cart_num);
		AnimationUtil.translateAnim(tv_cart_num);
	}

	private void initView() {
		Intent intent = getIntent();
		String ID = intent.getStringExtra("ID");
		String name = intent.getStringExtra("name");
		tv_title.setText(name);

		// The map goes from product ID to stored quantity for product type "2", the same type the
		// cart requests below send. A product that is missing keeps the minus button and count in
		// their layout state.
		Map<String, Integer> map = ProductsDbUtil.builder(this).queryPro("2");
		if (map.get(ID) != null) {
			ItemNum = map.get(ID);
			im_jian.setVisibility(View.VISIBLE);
			tv_sun.setVisibility(View.VISIBLE);
			tv_sun.setText(ItemNum + "");
		} else {
			tv_sun.setText("0");
			ItemNum = 0;
		}

		// The response comes back later through `handler` as message 59. Until then `data` is
		// null.
		HttpResult httpResult = new HttpResult(ChaoShiDetailsActivity.this,
				handler, "加载中...");
		httpResult.getDetails(ID);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// 商品详情加载结果
			case 59:
				// Only a non-null entity whose `getR()` is "T" fills the views; otherwise the
				// screen stays empty and the share icon stays hidden.
				detailsEntity = (DetailsEntity) msg.obj;
				if (detailsEntity != null
						&& detailsEntity.getR().equals("T")) {
					setData();
					iv_right.setVisibility(View.VISIBLE);
					iv_right.setImageResource(R.drawable.share_logo);
				}
				break;

			default:
				break;
			}

			// Returning false lets the Handler's own `handleMessage` also run.
			return false;
		}

		private void setData() {
			data = detailsEntity.getProducts();
			ImageLoaderUtil.displayed(data.getImg(), im_ico,
					R.drawable.guanggao_zhong);
			tv_name.setText(data.getName());
			tv_name_gg.setText(data.getRoperty());
			tv_product_gg.setText(data.getRoperty());
			tv_money.setText(data.getSale());
			tv_shc_money.setText( "市场价:"  + data.getMarket());
			tv_product_js.setText(data.getSdescription());

			// A value of "1" reveals the presale row. Any other value leaves that row as the
			// layout defines it.
			if (data.getIsadvance().equals("1")) {
				ll_yushou.setVisibility(View.VISIBLE);
				tv_yushou.setText("预售时间:" + data.getAdvancestarttime());
			}

		}
	});

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			try {
				if(data != null)
					startActivity(ShareActivity.class,new String[]{"TYPE","URL","TITLE","IMAGE"},new String[]{"WEB",data.getUrl(),data.getName(),data.getImg()});
			} catch (Exception e) {
			}
			break;
		case R.id.im_jian:
			if (!BaseApplication.isLogin) {
				startActivity(new Intent(ChaoShiDetailsActivity.this, LoginActivity.class));
				return;
			}
			// The count is parsed from the visible text, which initView and every click always set
			// to an integer string.
			int ItemedNum = Integer.parseInt(tv_sun.getText().toString().trim());
			// Decrements by one and never goes below 0. For example, 3 becomes 2, while 0 stays 0.
			if (ItemedNum > 0) {
				ItemedNum -= 1;
				// Shows the plus button again, since addInShopCart hides it when the count reaches
				// 99.
				if (ItemedNum <= 99)
					im_jia.setVisibility(View.VISIBLE);
				tv_sun.setText(ItemedNum + "");
			}
			RequestUpeateCardBean request = new RequestUpeateCardBean();
			request.perpertyid = "";
			request.productid = getIntent().getStringExtra("ID");
			request.producttype = "2";
			request.promotionalprofileid = "";
			request.salemode = "";
			request.type = "0";
			sendBroadcast(new Intent("main_active")
					.putExtra("FLAG", "update_cart")
					.putExtra("UPDATE_CART_PRO_BEAN", request)
					.putExtra("type", "0"));
			break;
		case R.id.im_jia:
			if (!BaseApplication.isLogin) {
				startActivity(new Intent(ChaoShiDetailsActivity.this, LoginActivity.class));
				return;
			}
			// The stock is known only once the details have come.
			if (data == null)
				break;
			int ItemadNum = Integer.parseInt(tv_sun.getText().toString().trim());
			// The product's store value is parsed as an int stock limit.
			addInShopCart(Integer.parseInt(data.getStore()), ItemadNum, im_jia,tv_sun, im_jian, data.getId());
			break;
		case R.id.im_button:
			// Asks the screen listening for the "跳到购物车" tag to show the cart, then closes this
			// one.
			EventBus.getDefault().post("","跳到购物车");
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Adds one only while the count is below the stock. With stock 5, a count of 4 becomes 5; at 5
	 * a "补货中" toast appears and nothing changes. With stock of 0 or less, nothing is incremented
	 * or broadcast, but the minus button and the unchanged count are still made visible.
	 */
	private void addInShopCart(int totalStore, int ItemadNum,ImageView ivadd,TextView tvnum, ImageView ivminus,String id) {
		if (totalStore > 0) {
			if (totalStore <= ItemadNum) {
				Toast.makeText(this, "补货中", Toast.LENGTH_SHORT).show();
				return;
			}

			ItemadNum += 1;
			// Exact equality, so the plus button is hidden only on the step that reaches 99.
			if (ItemadNum == 99)
				ivadd.setVisibility(View.GONE);
			RequestUpeateCardBean request = new RequestUpeateCardBean();
			request.perpertyid = "";
			request.productid = id;
			request.producttype = "2";
			request.promotionalprofileid = "";
			request.salemode = "";
			request.type = "1";
			sendBroadcast(new Intent("main_active")
					.putExtra("FLAG", "update_cart")
					.putExtra("UPDATE_CART_PRO_BEAN", request)
					.putExtra("type", "1"));

		}

		ivminus.setVisibility(View.VISIBLE);
		tvnum.setVisibility(View.VISIBLE);
		tvnum.setText(ItemadNum + "");
	}

}

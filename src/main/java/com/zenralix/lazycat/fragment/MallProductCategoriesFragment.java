/*
 * An activity that shows mall product categories as a list of top-level categories on the left and
 * a grid of the chosen category's children on the right. setData requests the categories only
 * while isFrist is true, and the reply, handled as message 39, fills the list with every category
 * and the grid with the first one's children. A successful reply clears isFrist, so later setData
 * calls do nothing until the refresh button sets it again. Tapping a category swaps the grid to
 * its children and marks it as selected, and tapping a grid cell opens ProductListActivity for
 * that child.
 */
package com.zenralix.lazycat.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.CurrBuyActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ProductListActivity;
import com.zenralix.lazycat.activity.ProductSearchActivity;
import com.zenralix.lazycat.adapter.FeiLeiAdapter;
import com.zenralix.lazycat.adapter.MallProductFeiLeftAdapter;
import com.zenralix.lazycat.entity.ProductCategoriesEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.widget.InnerGridView;
import com.zenralix.lazycat.widget.LoadingImageView;

import java.util.List;

public class MallProductCategoriesFragment extends BaseActivity{
	
	private ProductCategoriesEntity productCategoriesEntity;
	private MallProductFeiLeftAdapter mallProductFeiLeftAdapter;
	private FeiLeiAdapter feiLeiAdapter;
	/**
	 * The children now shown in the grid; grid clicks index this list, so it is changed together
	 * with the grid adapter.
	 */
	private List<ProductCategoriesEntity.MallProduct.children> product;
	
	@ViewInject(R.id.lv_product_feilei)
	private ListView lv_product_feilei;
	
	
	@ViewInject(R.id.gr_product_feilei)
	private InnerGridView gr_product_feilei;

	@ViewInject(R.id.ll_search)
	private LinearLayout ll_search;
	
	@ViewInject(R.id.shop_cart_layout)
	private RelativeLayout shop_cart_layout;
	
	
	@ViewInject(R.id.iv_setting)
	private ImageView iv_setting;
	@ViewInject(R.id.no_wifi)
	private View no_wifi;
	@ViewInject(R.id.ll_cate_product_loading)
	private LinearLayout ll_cate_product_loading;
	@ViewInject(R.id.ll_product)
	private LinearLayout ll_product;
	//加载动画
	@ViewInject(R.id.im)
	private ImageView im;

	//广告
	@ViewInject(R.id.im_gg)
	private ImageView im_gg;


	/**
	 * Gate for setData: true until a successful reply arrives.
	 */
	private boolean isFrist=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mallproductcategories);
		ViewUtils.inject(this);
		
		initData();
		
		BaseApplication.getInstance().add(this);
		setData(true);
		
	}
// 初始化监听器 设置点击事件
	private void initData() {
		// Re-reads the view the annotation already injected, cast to LoadingImageView, before
		// setting its loading animation.
		im = (LoadingImageView) findViewById(R.id.im);
		im.setBackgroundResource(R.anim.animation_loading);
		
		
		
		lv_product_feilei.setVerticalScrollBarEnabled(false);
		gr_product_feilei.setVerticalScrollBarEnabled(false);
		lv_product_feilei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taken from the tapped category, so the grid click handler below reads the same
				// children the grid shows.
				product = productCategoriesEntity.getD().get(position).getChildren();
				FeiLeiAdapter feiLeiAdapter = new FeiLeiAdapter(MallProductCategoriesFragment.this,product);
				gr_product_feilei.setAdapter(feiLeiAdapter);
				// Records the tapped position, then redraws the list so the selection shows.
				mallProductFeiLeftAdapter.setPositionas(position);
				mallProductFeiLeftAdapter.notifyDataSetChanged();
				
			}
		});
		
		gr_product_feilei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(MallProductCategoriesFragment.this,ProductListActivity.class);
				// Name and id are turned into strings by appending an empty string; the keyword is
				// sent empty.
				intent.putExtra("KeywordName", product.get(position).getName()+"");
				intent.putExtra("Keyword", "");
				intent.putExtra("id", product.get(position).getId()+"");
				startActivity(intent);
				
			}
		});
		
	}

	/**
	 * The annotation binds these view ids to onClick; only iv_setting, ll_search and im_gg have
	 * cases, and any other bound view falls through to default.
	 */
	@OnClick({2131493287, 2131493291, 2131492996, 2131493080, 2131493000})
	public void onClick(View v){
		switch (v.getId()) {
		//刷新
		case R.id.iv_setting:
			// Resets the gate so the setData call below is not skipped.
			isFrist =true;
			setData(true);
			break;
			//跳转搜索
		case R.id.ll_search:
		Intent intent = new Intent(MallProductCategoriesFragment.this,ProductSearchActivity.class);
		intent.putExtra("searchMode", "1");
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.im_gg:
			Intent adintent = new Intent(MallProductCategoriesFragment.this, CurrBuyActivity.class);
			startActivity(adintent);
			break;
		default:
			break;
		}
		
	}
	/** 请求分类数据, tag 是否显示加载框  */
	public void setData( boolean tag ) {
		if (isFrist ==true) {
			BaseUtil.startTimer(ll_cate_product_loading, handler);
			ll_product.setVisibility(View.GONE);
			// tag true passes a loading text, and false passes null.
			HttpResult result = new HttpResult(MallProductCategoriesFragment.this, handler,tag? "加载中...":null);
			result.getMallCategory();

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Messages with what 39 are cast to the category entity.
			case 39:
				productCategoriesEntity = (ProductCategoriesEntity) msg.obj;
 				if (productCategoriesEntity != null) {
					if (productCategoriesEntity.isSuccess()) {
						no_wifi.setVisibility(View.GONE);
						//左边列表
						mallProductFeiLeftAdapter = new MallProductFeiLeftAdapter(MallProductCategoriesFragment.this,productCategoriesEntity.getD());
						lv_product_feilei.setAdapter(mallProductFeiLeftAdapter);
						//右边九宫格
						feiLeiAdapter = new FeiLeiAdapter(MallProductCategoriesFragment.this,productCategoriesEntity.getD().get(0).getChildren());
						gr_product_feilei.setAdapter(feiLeiAdapter);
						product = productCategoriesEntity.getD().get(0).getChildren();
						im_gg.setVisibility(View.VISIBLE);
						// Only a success clears the gate and swaps the loading layout for the
						// content; on failure both stay as they were and the no_wifi view is
						// shown.
						isFrist = false;
						ll_cate_product_loading.setVisibility(View.GONE);
						ll_product.setVisibility(View.VISIBLE);
						
					} else {
						no_wifi.setVisibility(View.VISIBLE);
						// Shows the message text the reply carries.
						CustomToast.createToast().showFaild(MallProductCategoriesFragment.this, productCategoriesEntity.getM());
					}
				} else {
					no_wifi.setVisibility(View.VISIBLE);
					CustomToast.createToast().showFaild(MallProductCategoriesFragment.this, "网络不给力");
				}
				break;
			default:
				break;
			}
		}
	};

	

}

/*
 * Shows the mall's product categories in a list. onCreate inflates the layout, sets the title and
 * then calls setData, which asks HttpResult for the categories and hands it this screen's handler.
 * The handler takes message code 39 carrying a ProductCategoriesEntity. On success it fills the
 * ListView through a ProductCategoriesAdapter; otherwise it shows a failure toast. The back icon
 * closes the screen, the search icon opens ProductSearchActivity, and an event-bus post closes it
 * too.
 */
package com.zenralix.lazycat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.ProductCategoriesAdapter;
import com.zenralix.lazycat.entity.ProductCategoriesEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;

import org.simple.eventbus.Subscriber;

public class ProductCategoriesActivity extends BaseActivity{

	@AbIocView(id = R.id.tv_listview)
	private ListView tv_listview;//商品分类列表

	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;//标题
	
	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;//返回键
	
	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView iv_right;//搜索键
	
	/**
	 * Only message code 39 is handled; other codes fall through the switch and are ignored.
	 */
	private Handler handler = new Handler() {
		private ProductCategoriesEntity productCategoriesEntity;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 39:
				productCategoriesEntity = (ProductCategoriesEntity) msg.obj;
				// A null entity gets a fixed network text instead of the server's message, because
				// there is no entity to read a message from.
				if (productCategoriesEntity != null) {
					if (productCategoriesEntity.isSuccess()) {
						// Each success builds a new adapter, so the list shows only the latest
						// reply rather than adding to earlier rows.
						ProductCategoriesAdapter adapter = new ProductCategoriesAdapter(ProductCategoriesActivity.this, productCategoriesEntity.getD());
						tv_listview.setAdapter(adapter);
					} else {
						CustomToast.createToast().showFaild(ProductCategoriesActivity.this, productCategoriesEntity.getM());
					}

				} else {
					CustomToast.createToast().showFaild(ProductCategoriesActivity.this, "网络不给力");
				}
				break;
			}
		};

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productcategories);
		initView();
		setData();
		
	}

	private void initView() {
		tv_title.setText("商品分类");
		// The search icon is made visible here, so it can be tapped and routed through onClick.
		iv_right.setVisibility(View.VISIBLE);
		tv_listview.setVerticalScrollBarEnabled(false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ProductCategoriesActivity.this.finish();
			break;
		case R.id.iv_right://搜索框
			
			startActivity(ProductSearchActivity.class);
			break;
		default:
			break;
		}
	}

	private void setData() {
		// The third argument is the loading text shown while the request runs; the reply comes
		// back to the handler field above.
		HttpResult httpResult = new HttpResult(this, handler,"加载中...");
		httpResult.getMallCategory();
	}

	//关闭上个页面
	@Subscriber(tag = "tonzhishijian")
	public void updateClose(String event) {
		finish();
	}
}

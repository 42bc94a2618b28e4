/*
 * Shows the subcategories of one mall category as swipeable tabs, with one ClassificationFragment
 * per child. onCreate starts the loading animation, reads the category id and name from the intent
 * and asks HttpResult for the children. The reply comes back to the handler as message 61. When
 * its r field is "T", the loader is hidden and the pager, tab indicator and back button are set up
 * from the reply. Otherwise the server message m is shown. The EventBus tag "tonzhishijian" closes
 * the screen.
 */
package com.zenralix.lazycat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.entity.MallFeiLeiEntity;
import com.zenralix.lazycat.fragment.ClassificationFragment;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.viewpagerindicator.TabPageIndicator;
import com.zenralix.lazycat.widget.LoadingImageView;

import org.simple.eventbus.Subscriber;

public class MallClassificationActivity extends BaseActivity {

	@AbIocView(id=R.id.indicators)
	private TabPageIndicator indicator;
	private String category;
	
	@AbIocView(id=R.id.tv_title_mall)
	private TextView tv_title_mall;
	@AbIocView(id=R.id.img_county_mall)
	private LoadingImageView img_county_mall;
	@AbIocView(id=R.id.rl_fanhui)
	private RelativeLayout rl_fanhui;
	/**
	 * The callback returns false, so Handler's own handleMessage also runs after it.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
				case 61:
					MallFeiLeiEntity mallFeiLeiEntity = (MallFeiLeiEntity)msg.obj;
					// A null reply is ignored, and the loading image stays visible.
					if(mallFeiLeiEntity != null)
					{
						if(mallFeiLeiEntity.getR().equals("T"))
						{
							img_county_mall.setVisibility(View.GONE);
							initView(mallFeiLeiEntity);
						}else
						{
							CustomToast.createToast().showFaild(MallClassificationActivity.this, mallFeiLeiEntity.getM());
						}
					}
					break;
			}
			return false;
		}
	});
	
	@AbIocView(id=R.id.pager)
	private ViewPager pager;
	
	private void initView(MallFeiLeiEntity mallFeiLeiEntity) {
		// The pager gets its adapter only after a successful reply, so it stays empty until then.
		TabPageIndicatorTowAdapter adapter = new TabPageIndicatorTowAdapter(getSupportFragmentManager(),mallFeiLeiEntity);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The back button listener is attached only here, after a successful reply.
		rl_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds one tab for each child of the reply; the count, titles and fragments all index the
	 * same children list.
	 */
	class TabPageIndicatorTowAdapter extends FragmentPagerAdapter {
		private MallFeiLeiEntity mallFeiLeiEntity;
		/**
		 * Holds the child most recently used by getItem.
		 */
		private MallFeiLeiEntity.children data;
		public TabPageIndicatorTowAdapter(FragmentManager fm,MallFeiLeiEntity mallFeiLeiEntity) {
			super(fm);
			this.mallFeiLeiEntity = mallFeiLeiEntity;
		}
		@Override
		public Fragment getItem(int position) {
			data = mallFeiLeiEntity.getChildren().get(position);
			Fragment fragment = new ClassificationFragment();
			Bundle arg = new Bundle();
			// The child id is passed as text under the key "arg", for example 12 becomes "12".
			arg.putString("arg", data.getId()+"");
			fragment.setArguments(arg);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mallFeiLeiEntity.getChildren().get(position).getName();
		}
		
		@Override
		public int getCount() {
			return mallFeiLeiEntity.getChildren().size();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_classification);
		// The animated loading drawable is set before the request starts.
		img_county_mall.setBackgroundResource(R.anim.animation_loading);
		setData();
	}
	
	private void setData() {
		// The category id comes from the "id" extra and is sent as the request key; the "name"
		// extra becomes the title.
		category = getIntent().getStringExtra("id");
		tv_title_mall.setText(getIntent().getStringExtra("name"));
		
		HttpResult httpGuoClassification = new HttpResult(this, handler, "");
		httpGuoClassification.MallFeiLeiTag(category);
	}
	
	/**
	 * Closes this screen when an event with this tag is posted.
	 */
	@Subscriber(tag="tonzhishijian")
	public void updateClose(String value)
	{
		finish();
	}
}

/*
 * Shows a four-page full-screen intro pager until the user has passed through it once, then routes
 * on. onCreate checks the isNavigator preference and skips straight to goMain if it is set.
 * Otherwise it inflates each page, fills its image and wires the button on the last page. goMain
 * marks the intro as seen, opens MainActivity when the isFirst preference is true and
 * LocationActivity otherwise, and then finishes. The adapter serves the prebuilt pages from data.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: NavigatorActivity
 * @功能描述: 启动导航
 */
public class NavigatorActivity extends BaseActivity {

	@AbIocView(id = R.id.vp_nav_navigator)
	private ViewPager vp;
	private ViewPagerAdapter adapter;
	private List<View> data;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips setContentView and the page setup, so data and adapter stay null on
		// this path.
		if ((Boolean) SharedPreferencesUtil.getData(this, "isNavigator", false)) {
			goMain();
			return;
		}

		data = new ArrayList<View>();
		BaseApplication.getInstance().add(this);
		
		this.getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.activity_navigator);
		View v;
		// vp导航页面布局view
		for (int i = 0; i < vpView_navigator.length; i++) {
			v = LayoutInflater.from(this).inflate(vpView_navigator[i], null);
			ImageView iv = (ImageView) v.findViewById(R.id.iv_img);
			iv.setImageResource(navigator_img[i]);
			// Only the last page gets a button, and it leads to goMain.
			if (i == vpView_navigator.length - 1) {
				ImageView btn = (ImageView) v.findViewById(R.id.iv_experience);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						goMain();
					}
				});
			}
			data.add(v);
		}

		adapter = new ViewPagerAdapter();
		vp.setAdapter(adapter);
	}

	private int[] vpView_navigator = { R.layout.navigator_view1,// ViewPager布局view数组
			R.layout.navigator_view2, R.layout.navigator_view3,
			R.layout.navigator_view4 };

	private int[] navigator_img = { R.drawable.navigator_img1,// 导航图片
			R.drawable.navigator_img2, R.drawable.navigator_img3,
			R.drawable.navigator_img4 };

	private boolean isFrist = false;

	/**
	 * 进入主页面
	 */
	private void goMain() {
		SharedPreferencesUtil.saveData(this, "isNavigator", true); // 是否进入过导航页面
		// The isNavigator flag is saved before routing, so a later launch skips the intro
		// whichever activity opens next.
		isFrist = (Boolean) SharedPreferencesUtil.getData(this, "isFirst", false);
		if (isFrist) {
			startActivity(MainActivity.class);
		} else {
			startActivity(LocationActivity.class);
		}
		finish();
	}

	public final class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, because instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(data.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(data.get(position), 0);
			return data.get(position);
		}
	}

}

/*
 * Message screen with two title tabs above a two-page ViewPager, each page a MesgeelFragmeng built
 * with "0" or "1". Tapping a tab moves the pager. Every page selection, whether from a tap or a
 * swipe, calls changeTab to swap the tabs' text colours and backgrounds, which keeps tabs and
 * pages in step. The back view closes the screen.
 */
package com.zenralix.lazycat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.adapter.CouponsAdatperextends;
import com.zenralix.lazycat.fragment.MesgeelFragmeng;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 消息界面
 *
 */
public class SystemMesgeelActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 上面有一个系统和主题的title 下面是相对应的两个页面
	 * */
	private TextView tv_zhuti, tv_xitong, tv_title;
	private ViewPager viewpager;
	private List<Fragment> data;
	/**
	 * Bound by AbIocView with its click routed to onClick, where the top_to_back case finishes the
	 * screen.
	 */
	@AbIocView(id = R.id.top_to_back, click = "onClick")
	private ImageView iv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_mesgeel);
		initView();

	}

	private void initView() {
		/** 两个TextView的引用 */
		tv_xitong = (TextView) findViewById(R.id.tv_xitong);
		tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		/** 点击事件监听 */
		tv_xitong.setOnClickListener(this);
		tv_zhuti.setOnClickListener(this);
		// Only the selected state is set at start; changeTab first runs on a page change, so page
		// 0's initial tab look comes from the layout and this state.
		tv_xitong.setSelected(true);

		// setData must run after viewpager is found, because it sets the pager's offscreen limit.
		data = setData();
		CouponsAdatperextends adapter = new CouponsAdatperextends(
				getSupportFragmentManager(), data);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeTab(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	/**
	 * Position 0 gives the left tab white text and the filled left shape, position 1 does the same
	 * for the right tab; any other position leaves the styling unchanged.
	 */
	protected void changeTab(int pos) {
		switch (pos) {
		case 0:
			tv_xitong.setTextColor(getResources().getColor(R.color.white));
			tv_xitong.setBackgroundResource(R.drawable.shape_message_title_left_color);
			tv_zhuti.setBackgroundResource(R.drawable.shape_message_title_right);
			tv_zhuti.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			tv_zhuti.setTextColor(getResources().getColor(R.color.white));
			tv_zhuti.setBackgroundResource(R.drawable.shape_message_title_right_color);
			tv_xitong.setBackgroundResource(R.drawable.shape_message_title_left);
			tv_xitong.setTextColor(getResources().getColor(R.color.black));

			break;

		default:
			break;
		}

	}

	private List<Fragment> setData() {

		List<Fragment> list = new ArrayList<Fragment>();
		MesgeelFragmeng XiTongFragment = new MesgeelFragmeng("0");
		Bundle bundle = new Bundle();

		// Both fragments get the same empty Bundle, so they differ only by the constructor
		// argument.
		XiTongFragment.setArguments(bundle);

		MesgeelFragmeng ZhuTiFragment = new MesgeelFragmeng("1");

		ZhuTiFragment.setArguments(bundle);
		list.add(XiTongFragment);
		list.add(ZhuTiFragment);

		// With two pages, a limit of 1 keeps both fragments alive while swiping.
		viewpager.setOffscreenPageLimit(1);

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击系统，显示系统消息页
		case R.id.tv_xitong:
			viewpager.setCurrentItem(0);

			break;
		// 点击主题，显示主题消息页
		case R.id.tv_zhuti:
			viewpager.setCurrentItem(1);
			break;
		case R.id.top_to_back:
			finish();
			break;
		default:
			break;
		}

	}

}

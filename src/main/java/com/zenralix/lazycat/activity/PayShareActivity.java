/*
 * Pops up a shaking panel that shows the amount from the "TYPE" extra followed by "元" and offers
 * to share. The share button opens PayShareIngActivity with an empty type, title and image and a
 * registration link built from the saved "phone" preference. The close icon just finishes. The
 * screen also finishes when an event tagged "paysharefinish" arrives, which PayShareIngActivity
 * posts when a platform is picked.
 */
package com.zenralix.lazycat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.util.PublicPreferencesUtils;

import org.simple.eventbus.Subscriber;

/**
 * 支付分享
 * 
 */
public class PayShareActivity extends BaseActivity {

	@AbIocView(click = "onClick", id = R.id.im_xx)
	private ImageView btim_xx;

	@AbIocView(click = "onClick", id = R.id.bt)
	private Button bt;

	@AbIocView(id = R.id.rl_pay_share)
	private LinearLayout rl_pay_share;
	@AbIocView(id = R.id.tv_content)
	private TextView tv_content;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_share);
		Animation shake = AnimationUtils.loadAnimation(this,
				R.anim.shake);//加载动画资源文件  
		rl_pay_share.startAnimation(shake); //给组件播放动画效果
		content = getIntent().getStringExtra("TYPE");
		tv_content.setText(content+"元");
		

	}

	/**
	 * 分享结束
	 * 
	 * @param string
	 */
	@Subscriber(tag = "paysharefinish")
	public void payShareFinish(String string) {
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_xx:
			finish();
			break;
		case R.id.bt:// 开始分享
			// An empty type makes PayShareIngActivity use its fixed share text and a local image
			// instead of the TITLE extra.
			String type = "";
			String name = "";
			String imgUrl = "";
			String url = "http://m.shop.example/MallV2/ShareRegsiter?shareuser="
					+ PublicPreferencesUtils.getString(this, "phone");
			startActivity(
					PayShareIngActivity.class,
					new String[] { "TYPE", "URL", "TITLE", "IMAGE" },
					new String[] { type, url, name, imgUrl });
			break;

		default:
			break;
		}
	}
}

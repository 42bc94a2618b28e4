/*
 * Edits the invoice settings for checkout: whether an invoice is wanted, a personal or
 * organization header, and one of four categories. Each choice is written to SharedPreferences as
 * soon as it is made, under "isUsingFapiao", "invoice" and "tag"; the organization name goes under
 * "danwei" on confirm. initView restores all of these. Confirming sends a "cart_active_new"
 * broadcast with `FLAG` "GETFAPIAO" plus "persion", "info" and "showinfo", then closes. While
 * invoicing is off, the header and category options cannot be clicked and are drawn unchecked.
 */
package com.zenralix.lazycat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

public class InvoiceActivity extends BaseActivity {
	// 是否需要发票
	@AbIocView(id = R.id.is_checked_fapiao, click = "onClick")
	private ImageView is_check_fapiao;
	// 个人
	@AbIocView(id = R.id.im_ttou_gr, click = "onClick")
	private ImageView im_ttou_gr;

	// 单位
	@AbIocView(id = R.id.im_ttou_gs, click = "onClick")
	private ImageView im_ttou_gs;

	@AbIocView(click = "onClick", id = R.id.iv_login_out)
	private Button iv_login_out;

	// 电脑配件
	@AbIocView(id = R.id.im_diannao, click = "onClick")
	private ImageView im_diannao;

	// 耗材
	@AbIocView(id = R.id.im_haocan, click = "onClick")
	private ImageView im_haocan;

	// 生活用品
	@AbIocView(id = R.id.im_shenghuo, click = "onClick")
	private ImageView im_shenghuo;

	// 办公用品
	@AbIocView(id = R.id.im_bangong, click = "onClick")
	private ImageView im_bangong;

	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;

	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;

	@AbIocView(id = R.id.et_danyuan)
	private EditText et_danyuan;

	// 是否需要发票
	private boolean isUsingFapiao;

	private String persion = "";
	/**
	 * The category label. invoiceLeiX always sets it during initView, so it holds one of four
	 * labels from then on.
	 */
	private String info = "";
	// 是否是个人
	private boolean invoice = true;
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoies);
		initView();
	}

	private void initView() {

		tv_title.setText("发票信息");

		isUsingFapiao = (Boolean) SharedPreferencesUtil.getData(
				InvoiceActivity.this, "isUsingFapiao", false);
		invoice = (Boolean) SharedPreferencesUtil.getData(
				InvoiceActivity.this, "invoice", false);
		// A stored value other than "1", "2" or "3" falls through to the 办公用品 branch of
		// invoiceLeiX.
		tag = (String) SharedPreferencesUtil.getData(InvoiceActivity.this,
				"tag", "1");
		String danwei;
		// Besides drawing the selection, this sets `info` and writes `tag` back to preferences.
		invoiceLeiX(tag);
		if (invoice) {
			im_ttou_gr.setBackgroundResource(R.drawable.orange_checked);
			im_ttou_gs.setBackgroundResource(R.drawable.orange_unchecked);
		} else {
			im_ttou_gr.setBackgroundResource(R.drawable.orange_unchecked);
			im_ttou_gs.setBackgroundResource(R.drawable.orange_checked);
			// The saved organization name is restored only when the stored header is organization.
			danwei = (String) SharedPreferencesUtil.getData(
					InvoiceActivity.this, "danwei", "");
			et_danyuan.setText(danwei);
		}

		if (isUsingFapiao) {
			is_check_fapiao.setImageResource(R.drawable.fapiao);
			setClickable(isUsingFapiao);

		} else {
			is_check_fapiao.setImageResource(R.drawable.fapiao_not_selector);
			setClickable(isUsingFapiao);
			// Must run after the header and category drawing above, because it overrides those
			// checks visually. The stored choices and `info` are not changed.
			setNocheck();
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_left:
			finish();
			break;

		case R.id.is_checked_fapiao:
			if (isUsingFapiao) {

				is_check_fapiao.setImageResource(R.drawable.fapiao_not_selector);
				isUsingFapiao = false;
				SharedPreferencesUtil.saveData(InvoiceActivity.this,
						"isUsingFapiao", isUsingFapiao);
				setClickable(isUsingFapiao);
				setNocheck();
			} else {

				is_check_fapiao.setImageResource(R.drawable.fapiao);
				isUsingFapiao = true;
				SharedPreferencesUtil.saveData(InvoiceActivity.this,
						"isUsingFapiao", isUsingFapiao);
				setClickable(isUsingFapiao);

			}
			break;
		// Choosing personal clears the organization name and disables its field.
		case R.id.im_ttou_gr:
			invoiceTaiTou(true);
			et_danyuan.setEnabled(false);
			et_danyuan.setText("");
			break;
		case R.id.im_ttou_gs:
			invoiceTaiTou(false);
			// The field is enabled again, but the earlier text is not restored here.
			et_danyuan.setEnabled(true);
			break;
		case R.id.im_diannao:
			invoiceLeiX("1");
			break;
		case R.id.im_haocan:
			invoiceLeiX("2");
			break;
		case R.id.im_shenghuo:
			invoiceLeiX("3");
			break;
		case R.id.im_bangong:
			invoiceLeiX("4");
			break;
		case R.id.iv_login_out:
			sendInvoiceInfo();
			break;
		}
	}

	/**
	 * Builds the result from the current state. For example, with invoicing on, organization "X"
	 * and tag "2", it sends persion "X", info "耗材" and showinfo "X/耗材". An empty organization name
	 * shows a toast and sends nothing. Repeated `FLAG` puts overwrite the same key with the same
	 * value.
	 */
	private void sendInvoiceInfo() {
		Intent intent = new Intent("cart_active_new");
		if (isUsingFapiao) {
			if (invoice) {
				persion = "个人";
			} else {
				if(TextUtils.isEmpty(et_danyuan.getText().toString())){
					showToast("单位名称不能为空");
					return ;
				}
				persion = et_danyuan.getText().toString();
				// The name is saved only on a successful confirm, so edits that are never sent are
				// not kept.
				SharedPreferencesUtil.saveData(InvoiceActivity.this, "danwei",
						et_danyuan.getText().toString());
			}
			intent.putExtra("FLAG", "GETFAPIAO").putExtra(
					"persion", persion);

			intent.putExtra("FLAG", "GETFAPIAO").putExtra(
					"info", info);
			intent.putExtra("FLAG", "GETFAPIAO").putExtra(
					"showinfo", persion + "/" + info);
			sendBroadcast(intent);
			finish();
		} else {
			intent.putExtra("FLAG", "GETFAPIAO").putExtra(
					"persion", persion);

			intent.putExtra("FLAG", "GETFAPIAO").putExtra(
					"info", info);
			intent.putExtra("FLAG", "GETFAPIAO").putExtra(
					"showinfo",  " ");
			sendBroadcast(intent);
			finish();
		}

	}

	/**
	 * 选择个人 or 单位
	 */
	public void invoiceTaiTou(Boolean tag) {
		// Both branches store the chosen header in `invoice` and in preferences; only the checked
		// drawable differs.
		if (tag) {
			im_ttou_gr.setBackgroundResource(R.drawable.orange_checked);
			im_ttou_gs.setBackgroundResource(R.drawable.orange_unchecked);
			invoice = tag;
			SharedPreferencesUtil.saveData(InvoiceActivity.this,
					"invoice", invoice);
		} else {
			im_ttou_gr.setBackgroundResource(R.drawable.orange_unchecked);
			im_ttou_gs.setBackgroundResource(R.drawable.orange_checked);
			invoice = tag;
			SharedPreferencesUtil.saveData(InvoiceActivity.this,
					"invoice", invoice);
		}
	}

	/**
	 * 选择发票类型
	 */
	private void invoiceLeiX(String tag) {
		// Each branch checks one category, sets the matching label in `info`, and saves the tag.
		if (tag.equals("1")) {

			refreshPos(im_diannao);
			info = "电脑配件";
			SharedPreferencesUtil.saveData(InvoiceActivity.this, "tag",
					tag);
		} else if (tag.equals("2")) {

			refreshPos(im_haocan);
			info = "耗材";
			SharedPreferencesUtil.saveData(InvoiceActivity.this, "tag",
					tag);
		} else if (tag.equals("3")) {

			refreshPos(im_shenghuo);
			info = "生活用品";
			SharedPreferencesUtil.saveData(InvoiceActivity.this, "tag",
					tag);

		} else {
			refreshPos(im_bangong);
			info = "办公用品";
			SharedPreferencesUtil.saveData(InvoiceActivity.this, "tag",
					tag);

		}

	}

	/**
	 * Clears all four categories first, so exactly one is drawn checked afterwards.
	 */
	protected void refreshPos(ImageView imageView) {
		im_diannao.setBackgroundResource(R.drawable.orange_unchecked);
		im_haocan.setBackgroundResource(R.drawable.orange_unchecked);
		im_shenghuo.setBackgroundResource(R.drawable.orange_unchecked);
		im_bangong.setBackgroundResource(R.drawable.orange_unchecked);
		imageView.setBackgroundResource(R.drawable.orange_checked);

	}

	protected void setNocheck() {
		im_diannao.setBackgroundResource(R.drawable.orange_unchecked);
		im_haocan.setBackgroundResource(R.drawable.orange_unchecked);
		im_shenghuo.setBackgroundResource(R.drawable.orange_unchecked);
		im_bangong.setBackgroundResource(R.drawable.orange_unchecked);
		im_ttou_gs.setBackgroundResource(R.drawable.orange_unchecked);
		im_ttou_gr.setBackgroundResource(R.drawable.orange_unchecked);

	}

	/**
	 * Covers the four categories and the two header options only; the invoice toggle and confirm
	 * button stay clickable.
	 */
	private void setClickable(boolean tag) {
		im_diannao.setClickable(tag);
		im_haocan.setClickable(tag);
		im_shenghuo.setClickable(tag);
		im_bangong.setClickable(tag);
		im_ttou_gs.setClickable(tag);
		im_ttou_gr.setClickable(tag);
	}
}

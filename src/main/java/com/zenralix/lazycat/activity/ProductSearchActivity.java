/*
 * Lets the user type a product keyword, shows live suggestions as they type, and keeps a short
 * search history in shared preferences. Each text change sends the current text through
 * HttpResult, and the reply comes back to handler as message 40, which fills the suggestion list
 * or shows the no-result box. The history is held in two linked forms that must change together:
 * saveString, the single string stored under "phone.sous" with entries joined by SPLII, and save,
 * its split array given to SeekAdapter. Pressing the search button or picking a history row opens
 * ProductListActivity with the keyword, and passes the searchMode extra on as "id".
 */
package com.zenralix.lazycat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.SeekAdapter;
import com.zenralix.lazycat.adapter.SousongAdapter;
import com.zenralix.lazycat.entity.SousSuoEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;

/**
 * 产品搜索界面
 */
public class ProductSearchActivity extends BaseActivity{
	@AbIocView(id=R.id.tv_listview_1)
	private ListView tv_listview_1;
	@AbIocView(id=R.id.tv_listview_2)
	private ListView tv_listview_2;
	@AbIocView(id=R.id.ll_tishikuan)
	private LinearLayout ll_tishikuan;
	
	@AbIocView(id=R.id.ll_tishi1)
	private LinearLayout ll_tishi1;
	
	@AbIocView(id=R.id.et_search_tow1)
	private EditText  et_search_tow1;
	
	@AbIocView(id=R.id.iv_left,click="onClick")
	private ImageView iv_left;
	@AbIocView(id=R.id.im_XX,click="onClick")
	private ImageView im_XX;
	@AbIocView(id=R.id.tv_qc,click="onClick")
	public TextView tv_qc;
	@AbIocView(id=R.id.bt_anniu,click="onClick")
	public Button bt_anniu;
	private SeekAdapter adapter;
	
	
	/**
	 * Split form of saveString, newest entry first; row positions in the history list index
	 * straight into it.
	 */
	private String[] save;
	private String saveString="";
	private static final String SPLII = "AD";// 分隔符
	private String shopname;
	/**
	 * Search mode read from the launching intent and forwarded unchanged to ProductListActivity as
	 * "id".
	 */
	private String id;
	
	private SousSuoEntity producDataEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productsearch);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		id = this.getIntent().getStringExtra("searchMode");
		et_search_tow1.addTextChangedListener(textWatcher);
		tv_listview_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Splits the stored string again so the clicked position matches the rows the
				// adapter is showing.
				save = saveString.split(SPLII);
				et_search_tow1.setSelection(et_search_tow1.getText().length()); 
				shopname = save[arg2];
				Intent intent = new Intent(ProductSearchActivity.this,ProductListActivity.class);
				intent.putExtra("Keyword", shopname);
				intent.putExtra("id", id);
				ProductSearchActivity.this.finish();
				ProductSearchActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.fade,R.anim.hold);
			}
		});
		//获得本地存储的搜索记录
		saveString = PublicPreferencesUtils.getString(this,"phone.sous", "");
		// Splitting an empty string would give one blank entry, so an empty preference becomes an
		// empty array instead.
		if (TextUtils.isEmpty(saveString)) {
			save = new String[] {};
		} else {
			save = saveString.split(SPLII);
		}
		adapter = new SeekAdapter(save,ProductSearchActivity.this);
		//设置历史记录搜索的adapter
		tv_listview_2.setAdapter(adapter);
		
	}
	/**
	 * 编辑框搜索监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			shopname = et_search_tow1.getText().toString();
			if (shopname.length() > 0) {
				// A new request goes out on every change; its reply reaches handler under code 40.
				new HttpResult(ProductSearchActivity.this, handler, "").getSearchProductsPromptMessage(shopname);
			} else {
				// Empty text hides both the suggestion list and the no-result box.
				ll_tishikuan.setVisibility(View.GONE);
				tv_listview_1.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * //按钮监听
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_left://退出键
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(v.getWindowToken(),0);
			finish();
			break;
		case R.id.im_XX://清空
			et_search_tow1.setText("");
			break;
		case R.id.bt_anniu://跳转
			shopname = et_search_tow1.getText().toString();
			if(shopname.equals("")){
				showToast("请输入要搜索的商品名字");
			}else{
				Intent intent = new Intent(ProductSearchActivity.this,ProductListActivity.class);
				intent.putExtra("Keyword", shopname);
				intent.putExtra("id", id);
				startActivity(intent);
				finish();
				// finish() only schedules the close, so the keyword is still saved here.
				savek(shopname);
				overridePendingTransition(R.anim.fade,R.anim.hold);
				
			}
			break;
		case R.id.tv_qc:
			// Clears the stored history, both in-memory copies and the shown list together so they
			// stay in step.
			saveString = "";//清空本地数据
			PublicPreferencesUtils.putString(ProductSearchActivity.this, "phone.sous", saveString);
			save = new String[]{};
			adapter.resetData(save);
			break;
		default:
			break;
		}
	}
	/**
	 * 保存搜索的关键字
	 */
	private void savek(String key) {
		//保存的关键词字符串是Null
		if(saveString == null){
			saveString = key;
		}else if(TextUtils.isEmpty(saveString)){
			//保存的关键词字符串是空串
			saveString = key;
		}else{
			// The new key goes in front, followed by at most five older entries, so the history
			// holds up to six items; a key already present leaves the order unchanged. Example:
			// "aADb" with key "c" splits to ["a","b"], takes case 2 and becomes "cADaADb".
			save = saveString.split(SPLII);
			boolean flag = false;
			//判断是否有重复的
			for (int i = 0; i < save.length; i++) {
				if(key.equals(save[i])){
					flag = true;
					break;
				}
				
			}
			//没有重复的,加到前面
			if(!flag){
				switch (save.length) {
				case 0:
					saveString = key;
					break;
				case 1:
					saveString = key + SPLII + save[0];
					break;
				case 2:
					saveString = key + SPLII + save[0]+ SPLII + save[1] ;
					break;
				case 3:
					saveString = key + SPLII + save[0] + SPLII + save[1] + SPLII + save[2];
					break;
				case 4:
					saveString = key + SPLII + save[0] + SPLII + save[1] + SPLII + save[2]+ SPLII + save[3] ;
					break;
				default:
					// Five or more older entries: only the first five are kept, so the oldest one
					// drops off.
					saveString = key + SPLII + save[0] + SPLII + save[1] + SPLII + save[2] + SPLII + save[3] + SPLII + save[4] ;
					break;
				}
			}
		}
		//保存数据并重置下view
		PublicPreferencesUtils.putString(ProductSearchActivity.this, "phone.sous", saveString);
		// The string is written back even when unchanged, then split again so the adapter shows
		// the saved order.
		save = saveString.split(SPLII);
		adapter.resetData(save);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40://产品搜索完成
				producDataEntity = (SousSuoEntity) msg.obj;
				if (null != producDataEntity) {
					if (producDataEntity.isSuccess()) {
						// A fresh adapter is built from the item list of each reply.
						SousongAdapter sousongAdapter = new SousongAdapter(ProductSearchActivity.this,producDataEntity.getD());
						tv_listview_1.setAdapter(sousongAdapter);

						// A total count of "0" shows the no-result box instead of the list.
						if (producDataEntity.getTotalcount().equals("0")) {
							ll_tishikuan.setVisibility(View.VISIBLE);
							tv_listview_1.setVisibility(View.GONE);
						}else {
							ll_tishikuan.setVisibility(View.GONE);
							tv_listview_1.setVisibility(View.VISIBLE);
						}
					}
					else {
						CustomToast.createToast().showFaild(ProductSearchActivity.this, producDataEntity.getM());
					}
				} else {
					// A null reply object is reported to the user as a network failure.
					CustomToast.createToast().showFaild(ProductSearchActivity.this, "网络不给力");
				}
				break;

			default:
				break;
			}
		};
	};
}

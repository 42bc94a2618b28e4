/*
 * Searches shops by name as the user types and lets the user pick one as the current shop. Every
 * edit of the search field sends a request through HttpResult, and handler1 takes the reply as
 * message 32: a successful reply replaces souSongEntity and fills the list through
 * ShopCommonAdapter, or shows the hint tv_ts when the shop list is empty. Tapping a row stores
 * that shop in preferences, sets the "isFirst" flag and opens MainActivity. The clear icon empties
 * the field, and that edit itself sends another search.
 */
package com.zenralix.lazycat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.lazycat.adapter.ShopCommonAdapter;
import com.zenralix.lazycat.bean.ProprieterBean;
import com.zenralix.lazycat.entity.SouSongEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SPDataTools;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

public class SeekSouSongActivity extends BaseActivity {
	private EditText et_search_tow;
	private ImageView iv_left,im_XX;
	private TextView tv_ts,search_button;
	/**
	 * Last successful search reply; list positions index into its shop list because the adapter is
	 * built from that same list. It stays null until the first successful reply.
	 */
	private SouSongEntity souSongEntity;
	private ListView ls_ss;
	private TextView tv_cart_edit;
	/**
	 * Only a copy of the "isFirst" preference, re-read on every tap.
	 */
	private boolean isFrist = false;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_seek_sousong);
	        initView();
	    }
	private void initView(){
		ls_ss=(ListView) findViewById(R.id.ls_ss);
		et_search_tow=(EditText) findViewById(R.id.et_search_tow);
		// textWatcher is a field initializer, so it already exists here even though it is declared
		// further down.
		et_search_tow.addTextChangedListener(textWatcher);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_ts = (TextView) findViewById(R.id.tv_ts);
		im_XX = (ImageView) findViewById(R.id.im_XX);
		search_button=(TextView) findViewById(R.id.search_button);
		
		et_search_tow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s2) {
				
			}
		});
		ls_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before any successful reply there is no list to index, so taps do nothing.
				if(souSongEntity != null){
					SPDataTools.saveShopInfo(SeekSouSongActivity.this, souSongEntity.getShops().get(position));
					PublicPreferencesUtils.putString(SeekSouSongActivity.this, "name",
							souSongEntity.getShops().get(position).getName());
					PublicPreferencesUtils.putString(SeekSouSongActivity.this, "opentime",
							souSongEntity.getShops().get(position).getOpentime());
					// The stored value comes back as Object and is cast; false is the default when
					// the key is unset.
					isFrist = (Boolean) SharedPreferencesUtil.getData(SeekSouSongActivity.this, "isFirst", false);
					// Writes true only the first time; later taps leave the flag alone.
					if(!isFrist){
						SharedPreferencesUtil.saveData(SeekSouSongActivity.this, "isFirst", true);
					}
					startActivity(MainActivity.class);
					
				}
			}
			
		});
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		im_XX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setText fires textWatcher, which sends a search with an empty name and hides
				// this clear icon.
				et_search_tow.setText("");
			}
		});
	}
	
	
	private Handler handler1=new Handler(){
        public void handleMessage(Message msg)
        {
            switch(msg.what){
            // Only code 32 is handled; any other code is ignored.
            case 32:
            	SouSongEntity reply = (SouSongEntity) msg.obj;
                // A null or failed reply leaves the shown list and souSongEntity unchanged.
                if(reply != null){
                	if(reply.isSuccess()){
                		souSongEntity = reply;
                		ls_ss.setVisibility(View.VISIBLE);
                			souSongEntity.setShops(souSongEntity.getShops());
                			ShopCommonAdapter mAdapter=new ShopCommonAdapter(souSongEntity.getShops(), SeekSouSongActivity.this);
                	    	Log.e("", souSongEntity.getShops().size()+ "");
                	    	ls_ss.setAdapter(mAdapter);
                	    	tv_ts.setVisibility(View.GONE);
                	    	// An empty result hides the list and shows the hint, while
                	    	// souSongEntity still holds the new, empty reply.
                	    	if(souSongEntity.getShops().size() <=0){
                	    		tv_ts.setVisibility(View.VISIBLE);
    							ls_ss.setVisibility(View.GONE);
    						}
                	}
                }
                break;
            }
        }
    };
    
    
    private TextWatcher textWatcher=new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }
        public void afterTextChanged(Editable s)
        {
            // Same text as s; the field is read directly.
            String shopname=et_search_tow.getText().toString();
            // The hint embeds the current query now but stays hidden until a reply with no shops
            // arrives.
            tv_ts.setText("没有搜索到有关 “ "+shopname+" ”相关的信息！");
            // One request per edit: typing "abc" sends "a", "ab" and "abc", and each successful
            // reply handled replaces the list, so the last one handled is what shows.
            NearSous(shopname);
            tv_ts.setVisibility(View.GONE);
            // The clear icon is visible only while the field has text.
            if(s.length()>0)
            {
            	im_XX.setVisibility(View.VISIBLE);
            }
            else
            {
            	im_XX.setVisibility(View.GONE);
            }
        }
    };
	
    private void NearSous(String shopname)
    {
        // handler1 is passed so the reply reaches handleMessage as message 32.
        HttpResult httpResult = new HttpResult(this, handler1,"加载中...", "nearData");
        httpResult.NearDataShopCommon(shopname);
    }
}

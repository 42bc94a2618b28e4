/*
 * Shows a shop header and a two-position pager. initView reads the shop name and logo from
 * SharedPreferencesUtil and the delivery terms from PublicPreferencesUtils, then fills the header
 * views. It then builds a CouponsAdatperextends over the list returned by setData. Page changes
 * call changeTab, which switches which of view1 and view2 is visible as the tab indicator.
 */
package com.zenralix.lazycat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.CouponsAdatperextends;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LazyCatFragment extends BaseFragment {
    
    private List<Fragment> data;
     @ViewInject(R.id.view1)
     private View view1;
     @ViewInject(R.id.view2)
     private View view2;
     
     @ViewInject(R.id.viewpager)
     private ViewPager viewpager;
     
     @ViewInject(R.id.tv_tag)
     private TextView tv_tag;
      
     @ViewInject(R.id.tv_title)
     private TextView tv_title;
     
     @ViewInject(R.id.ll_title)
     private LinearLayout ll_title;
     
     @ViewInject(R.id.im_logo_ico)
     private CircleImageView im_logo_ico;
     
     @ViewInject(R.id.tv_title_cs)
     private TextView tv_title_cs;
     
     
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_lazycat_new, null);
        ViewUtils.inject(this,view);
        
        initView();
        return view;
    }
    
    /**
     * 显示页面数据
     */
    private void initView() {
        // Each read falls back to an empty string when the key is absent, so missing values show
        // as blank text.
        String naem=(String)SharedPreferencesUtil.getData(getActivity(),"name","");
        String img=(String)SharedPreferencesUtil.getData(getActivity(),"img","");
        String minsentamount= PublicPreferencesUtils.getString(getActivity(),"minsentamount","");
        String serveramount=PublicPreferencesUtils.getString(getActivity(),"serveramount","");
        String deliverytime=PublicPreferencesUtils.getString(getActivity(),"deliverytime","");
        String shopnote=PublicPreferencesUtils.getString(getActivity(),"shopnote","");
        
        tv_tag.setText(shopnote);
        // Example: minsentamount "20", serveramount "5" and deliverytime "30" give "起送20元  | 配送5 元
        // | 送达30分钟".
        tv_title_cs.setText("起送"+minsentamount+"元"+"  | 配送"+serveramount+" 元 | 送达"+deliverytime+"分钟");
        ImageLoaderUtil.display(img,im_logo_ico);
        tv_title.setText(naem);
       // setData returns a new, empty list, so the adapter receives no fragments.
       data=setData();
        
        CouponsAdatperextends adapter = new CouponsAdatperextends(getActivity().getSupportFragmentManager(),data);
        viewpager.setAdapter(adapter);
        // Only onPageSelected acts; the scroll callbacks are left empty.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                changeTab(position);

            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
                
            }
        });
    }
    
    /**
     * Position 0 shows view1 and hides view2, and position 1 does the reverse; any other position
     * leaves both unchanged.
     */
    protected void changeTab(int pos) {
        switch (pos) {
        case 0:
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            break;
            
        case 1:
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            break;
        }
    }
    
    private List<Fragment> setData(){
        List<Fragment> list = new ArrayList<Fragment>();
        
        return list;
    }
    
   
}

package com.zenralix.lazycat.adapter;

import android.content.Context;

import com.zenralix.lazycat.bean.ProprieterBean;

import java.util.List;

/**
 * The shops found by name in SeekSouSongActivity, shown with the shop rows of LoaclShopAdapter.
 */
public class ShopCommonAdapter extends LoaclShopAdapter {

	public ShopCommonAdapter(List<ProprieterBean> shops, Context context) {
		super(context);
		alObjects.addAll(shops);
	}
}

/*
 * Supplies one fragment per category of a HomeMallEntity to a view pager, with each category's
 * caption as its tab title. A category whose adsense id is "首页" gets a MallOneFragment and any
 * other gets a MallTowFragment. Both receive that id string under the argument key "arg".
 */
package com.zenralix.lazycat.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenralix.lazycat.entity.HomeMallEntity;
import com.zenralix.lazycat.entity.categorys;
import com.zenralix.lazycat.fragment.MallOneFragment;
import com.zenralix.lazycat.fragment.MallTowFragment;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

	private HomeMallEntity homeMallEntity;
	/**
	 * Category last read by getItem; it is only used inside that call.
	 */
	private categorys data;


	public TabPageIndicatorAdapter(FragmentManager fm, HomeMallEntity homeMallEntity) {
		super(fm);
		this.homeMallEntity=homeMallEntity;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it holds no fragment for the position yet,
		// so an existing page is not rebuilt when its category changes.
		data = homeMallEntity.getCategorys().get(position);
		Fragment fragment = null;
		if (data.getAdsenseid().equals("首页")) {
			fragment = new MallOneFragment();
			Bundle args = new Bundle();
			args.putString("arg", "首页");
			fragment.setArguments(args);
		}else
		{
			fragment = new MallTowFragment();
			Bundle args = new Bundle();
			args.putString("arg", data.getAdsenseid());
			fragment.setArguments(args);
		}
		
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return homeMallEntity.getCategorys().get(position).getCaption();
	}

	@Override
	public int getCount() {
		// Count and titles read the categories list on each call, so that list must not be null.
		return homeMallEntity.getCategorys().size();
	}
}

package com.zenralix.lazycat.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	/**
	 * 获取条目数
	 * 
	 * @return
	 */
	public int getItemsCount();

	/**
	 * 获取条目View
	 * 
	 * @param index
	 *            第几条Item
	 * @param convertView
	 *            每个View的样式
	 * @param parent
	 * @return{@link View}
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

	/*
	 * 获取空条目View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
}

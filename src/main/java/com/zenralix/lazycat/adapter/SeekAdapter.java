package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved search keywords of ProductSearchActivity, one text row each; resetData shows a new set.
 */
public class SeekAdapter extends ArrayAdapter<String> {

	public SeekAdapter(String[] keys, Context context) {
		super(context, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList(keys)));
	}

	public void resetData(String[] keys) {
		clear();
		addAll(keys);
	}
}

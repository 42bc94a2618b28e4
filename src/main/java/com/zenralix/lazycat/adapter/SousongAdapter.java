package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The search suggestions of ProductSearchActivity, one text row each.
 */
public class SousongAdapter extends ArrayAdapter<String> {

	public SousongAdapter(Context context, List<String> words) {
		super(context, android.R.layout.simple_list_item_1, words);
	}
}

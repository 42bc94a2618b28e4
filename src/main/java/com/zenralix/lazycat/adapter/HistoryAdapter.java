package com.zenralix.lazycat.adapter;

import android.content.Context;

/**
 * The search history keywords of SearchActivity, one text row each, as the county names.
 */
public class HistoryAdapter extends CountyAdapter {

	public HistoryAdapter(Context context) {
		super(context);
	}
}

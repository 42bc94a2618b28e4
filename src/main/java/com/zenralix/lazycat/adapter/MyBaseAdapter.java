package com.zenralix.lazycat.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that keep their rows in alObjects: setList appends rows (and refreshes
 * when asked), clear empties them.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected List<Object> alObjects = new ArrayList<Object>();
	protected AbsListView absListView;

	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

/*
 * Shows each top-level product category as a titled section that holds a grid of its child
 * categories. Each bind builds a new FeiLeiAdapter over the category's children and sets a new
 * click listener on the grid. Tapping a child starts ProductListActivity with the child's name as
 * "KeywordName", its id as "id" and an empty "Keyword". Row views are looked up once per inflated
 * view and kept in its tag.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ProductCategoriesActivity;
import com.zenralix.lazycat.activity.ProductListActivity;
import com.zenralix.lazycat.entity.ProductCategoriesEntity;
import com.zenralix.lazycat.widget.InnerGridView;

import java.util.List;

public class ProductCategoriesAdapter extends BaseAdapter {

	private List<ProductCategoriesEntity.MallProduct> mallProduct;
	private Context mContext;

	public ProductCategoriesAdapter(ProductCategoriesActivity productCategoriesActivity,
			List<ProductCategoriesEntity.MallProduct> mallProduct) {
		this.mContext = productCategoriesActivity;
		this.mallProduct = mallProduct;
	}

	@Override
	public int getCount() {
		return mallProduct.size();
	}

	@Override
	public Object getItem(int position) {

		return mallProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the layout params from
			// the row XML without adding the row to the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_fenlei, parent, false);
			holder = new MyView();
			holder.gv_fl = (InnerGridView) convertView.findViewById(R.id.gv_fl);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_titlee);
			convertView.setTag(holder);
		} else {
			holder = (MyView) convertView.getTag();
		}
		// Declared final so the grid's click listener can read this category when a child is
		// tapped.
		final ProductCategoriesEntity.MallProduct data = mallProduct.get(position);
		holder.tv_title.setText("  " + data.getName());
		// A new adapter on each bind, so a recycled section shows the children of its current
		// category rather than the previous one.
		FeiLeiAdapter feiLeiAdapter = new FeiLeiAdapter(mContext, data.getChildren());
		holder.gv_fl.setAdapter(feiLeiAdapter);
		// Replaces the listener from an earlier bind, so taps on a recycled grid refer to the
		// current category.
		holder.gv_fl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				Intent intent= new Intent(mContext, ProductListActivity.class);
				// position1 indexes the same children list the grid adapter was built from;
				// appending "" turns a null name into the text "null".
				intent.putExtra("KeywordName", data.getChildren().get(position1).getName() + "");
				intent.putExtra("Keyword", "");
				intent.putExtra("id", data.getChildren().get(position1).getId() + "");
				mContext.startActivity(intent);
			}
		});
		return convertView;

	}

	class MyView {
		TextView tv_title;
		InnerGridView gv_fl;
	}
}

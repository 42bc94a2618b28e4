/*
 * Shows a single row whose content is a nested grid of the promotion products from one HomeEntity.
 * getCount is fixed at 1, so getView runs for that one row. Each call builds a fresh
 * GridView1Adapter, fills it from the entity's product array, and sets a click listener that opens
 * the tapped product's detail screen with WebActivity2. getItem returns null and getItemId returns
 * 0, since the row has no item of its own.
 */
package com.zenralix.lazycat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity2;
import com.zenralix.lazycat.activity.SalesPromotionActivity;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.entity.HomeEntity;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.widget.InnerGridView;

import java.util.ArrayList;

/**
 * 促销
 */
public class SalesPromotionAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Entity whose product array fills the grid; it is read again on every getView call.
	 */
	private HomeEntity productBean;
	
	public SalesPromotionAdapter(SalesPromotionActivity context,
			HomeEntity productBean) {
		super();
		this.context = context;
		this.productBean = productBean;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MViewHolder myView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.itme_sales_promot1, null);
			myView = new MViewHolder();
			myView.poduct_gridview = (InnerGridView) convertView.findViewById(R.id.poduct_gridview);
			convertView.setTag(myView);
		}else
		{
			myView = (MViewHolder) convertView.getTag();
		}
				
		// A new grid adapter is made on every bind, a recycled row included, so the grid always
		// reflects the entity's current products.
		GridView1Adapter mAdapter = new GridView1Adapter(context,1); // 自定义adapter
		myView.poduct_gridview.setAdapter(mAdapter);
		initGridView(mAdapter, myView.poduct_gridview);
		ImageAdapter imageAdapter = new ImageAdapter(context);

		return convertView;
	}

	
	private void initGridView(final GridView1Adapter mAdapter,
			InnerGridView proprieter_hot_gridview) {
		// When the array is null or empty, setList is skipped and the grid keeps the new adapter's
		// initial contents, but the click listener is still set.
		final ProductBean[] productBeans = productBean.getProducts();
		if (productBeans != null && productBeans.length > 0) {
			ArrayList<Object> myList = new ArrayList<Object>();
			for (ProductBean product : productBeans) {
				myList.add(product);
				String.valueOf(product.getId());
			}
			mAdapter.setList(myList, true);
			
		}

		proprieter_hot_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the tapped grid position, used directly as an index into the
						// array. This works because myList was filled in array order.
						ProductBean productBean = productBeans[arg2];
						BaseUtil.startProductDetail(context, productBean, WebActivity2.class);
					}
				});
	}

	
	
	class MViewHolder {
		InnerGridView poduct_gridview;
	}
	
	
}

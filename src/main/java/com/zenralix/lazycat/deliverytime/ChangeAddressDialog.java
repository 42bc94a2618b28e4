package com.zenralix.lazycat.deliverytime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Picker for province, city and area: three wheels at the bottom of the screen, the cities
 * following the chosen province and the areas the chosen city. "确定" hands the three names to the
 * OnAddressCListener and closes, "取消" closes.
 */
public class ChangeAddressDialog extends Dialog {

	public interface OnAddressCListener {
		void onClick(String province, String city, String area);
	}

	private final Map<String, String[]> citisDatasMap;
	private final Map<String, String[]> areaDatasMap;
	private final WheelView provinceWheel, cityWheel, areaWheel;
	private OnAddressCListener onAddressCListener;

	public ChangeAddressDialog(Context context, Map<String, String[]> citisDatasMap,
			String[] provinceDatas, Map<String, String[]> areaDatasMap) {
		super(context);
		this.citisDatasMap = citisDatasMap;
		this.areaDatasMap = areaDatasMap;
		provinceWheel = new WheelView(context);
		cityWheel = new WheelView(context);
		areaWheel = new WheelView(context);
		provinceWheel.setAdapter(new ArrayWheelAdapter(provinceDatas));
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas();
			}
		});
		updateCities();
		setContent(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddressCListener != null) {
					onAddressCListener.onClick(current(provinceWheel), current(cityWheel), current(areaWheel));
				}
				dismiss();
			}
		}, provinceWheel, cityWheel, areaWheel);
	}

	/** Turns the wheels to these names; a name not in its wheel leaves that wheel on its first item. */
	public void setAddress(String province, String city, String area) {
		select(provinceWheel, province);
		updateCities();
		select(cityWheel, city);
		updateAreas();
		select(areaWheel, area);
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	private void updateCities() {
		cityWheel.setAdapter(new ArrayWheelAdapter(citisDatasMap.get(current(provinceWheel))));
		updateAreas();
	}

	private void updateAreas() {
		areaWheel.setAdapter(new ArrayWheelAdapter(areaDatasMap.get(current(cityWheel))));
	}

	static String current(WheelView wheel) {
		return wheel.getAdapter().getItem(wheel.getCurrentItem());
	}

	static void select(WheelView wheel, String item) {
		for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
			if (wheel.getAdapter().getItem(i).equals(item)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
	}

	/**
	 * The picker's content, built in code: a bar with "取消" and "确定" over the wheels side by
	 * side, the dialog at the bottom of the screen across its width.
	 */
	static void setContent(final Dialog dialog, View.OnClickListener onSure, WheelView... wheels) {
		Context context = dialog.getContext();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setPadding(padding, padding, padding, padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView sure = new TextView(context);
		sure.setText("确定");
		sure.setGravity(Gravity.RIGHT);
		sure.setPadding(padding, padding, padding, padding);
		sure.setOnClickListener(onSure);
		bar.addView(cancel);
		bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		content.addView(bar);
		LinearLayout row = new LinearLayout(context);
		for (WheelView wheel : wheels) {
			row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row);
		dialog.setContentView(content);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}

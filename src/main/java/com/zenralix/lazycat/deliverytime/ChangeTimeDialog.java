package com.zenralix.lazycat.deliverytime;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Picker for the delivery time: a wheel of days and a wheel of that day's time slots, at the bottom
 * of the screen. "确定" hands the day and the slot to the OnAddressCListener and closes, "取消"
 * closes.
 */
public class ChangeTimeDialog extends Dialog {

	public interface OnAddressCListener {
		void onClick(String date, String time);
	}

	private final Map<String, String[]> timesOfDate;
	private final WheelView dateWheel, timeWheel;
	private OnAddressCListener onAddressCListener;

	/**
	 * @param timesOfDate the time slots of each day
	 * @param dates the days, in wheel order
	 * @param cancelOnTouchOutside whether a touch outside the picker closes it
	 */
	public ChangeTimeDialog(Context context, Map<String, String[]> timesOfDate, String[] dates,
			boolean cancelOnTouchOutside) {
		super(context);
		this.timesOfDate = timesOfDate;
		dateWheel = new WheelView(context);
		timeWheel = new WheelView(context);
		dateWheel.setAdapter(new ArrayWheelAdapter(dates));
		dateWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateTimes();
			}
		});
		updateTimes();
		ChangeAddressDialog.setContent(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddressCListener != null) {
					onAddressCListener.onClick(ChangeAddressDialog.current(dateWheel),
							ChangeAddressDialog.current(timeWheel));
				}
				dismiss();
			}
		}, dateWheel, timeWheel);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	/** Turns the wheels to this day and slot; one not in its wheel leaves that wheel on its first item. */
	public void setAddress(String date, String time) {
		ChangeAddressDialog.select(dateWheel, date);
		updateTimes();
		ChangeAddressDialog.select(timeWheel, time);
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	private void updateTimes() {
		timeWheel.setAdapter(new ArrayWheelAdapter(timesOfDate.get(ChangeAddressDialog.current(dateWheel))));
	}
}

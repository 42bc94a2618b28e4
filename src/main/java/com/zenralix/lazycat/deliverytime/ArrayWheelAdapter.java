/*
 * Serves a fixed string array to a wheel, substituting an empty array for null.
 */
package com.zenralix.lazycat.deliverytime;

/**
 * The items of a wheel from an array of strings.
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items == null ? new String[0] : items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives "" instead of throwing, e.g. index 3 of a three-item array.
		return index >= 0 && index < items.length ? items[index] : "";
	}

	@Override
	public int getMaximumLength() {
		// Null entries count as length 0: {"ab", null, "xyz"} gives 3.
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item == null ? 0 : item.length());
		}
		return max;
	}
}

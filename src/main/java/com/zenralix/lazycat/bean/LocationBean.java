/*
 * Holds the device's position as strings. refresh takes the newest last-known fix across the
 * enabled providers, stores its latitude and longitude, then asks Geocoder for one address to name
 * it. All three values start as empty strings and stay as they were when refresh finds no fix or
 * fails early.
 */
package com.zenralix.lazycat.bean;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 当前位置：来自系统的LocationManager，名称来自Geocoder；未定位前为空
 */
public class LocationBean {

	private String lattitude = "";
	private String longitude = "";
	private String name = "";

	public String getLattitude() {
		return lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	/**
	 * 重新读取最近的位置
	 */
	public void refresh(Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location last = null;
			// getProviders(true) lists only enabled providers, and the fix with the latest time
			// wins; for example, gps at time 1000 and network at time 1500 picks network.
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last == null) {
				return;
			}
			// The coordinates are stored before the geocoder call, so a geocoder failure leaves
			// new coordinates next to the old name.
			lattitude = String.valueOf(last.getLatitude());
			longitude = String.valueOf(last.getLongitude());
			List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				// Uses the first address line when there is one, otherwise the locality.
				name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality();
			}
		} catch (Exception e) {
			// 无定位权限或Geocoder不可用时保持原值
		}
	}
}

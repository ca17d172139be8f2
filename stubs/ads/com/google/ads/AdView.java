/*
 * Stand-in for the ad SDK's AdView (the ad service is not rebuilt here): an empty view in the
 * banner's place that loads no ad and takes no room.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * The size and unit id are ignored here.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	/** The real view stops its refresh and frees its web view here; this one holds neither. */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}

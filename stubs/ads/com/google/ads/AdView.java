/*
 * Stand-in for the ad SDK's AdView (the ad service is not rebuilt here): an empty view that takes
 * the banner's place in the layout and loads no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}

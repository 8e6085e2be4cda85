/*
 * Stand-in for the Appnext interstitial ad, an ad service that is not rebuilt here: no network, so
 * no ad ever loads and none is shown. showAd logs one line under the tag Interstitial.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {

	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void showAd() {
		Log.i("Interstitial", "showAd");
	}
}

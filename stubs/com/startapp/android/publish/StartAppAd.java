/*
 * Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: no network,
 * no ad is shown. A call that would show an ad or a splash logs one line under the tag StartAppAd.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.i("StartAppAd", "showSplash");
	}
}

/*
 * Stand-in for the StartApp ad SDK's splash settings, which an ad service reads and which is not
 * rebuilt here.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

	public enum Theme {
		DEEP_BLUE
	}

	/**
	 * The theme is ignored here; StartApp keeps it.
	 */
	public SplashConfig setTheme(Theme theme) {
		return this;
	}
}

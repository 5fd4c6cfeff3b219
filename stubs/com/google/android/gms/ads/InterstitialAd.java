package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial, which no registry here serves. It reports loaded once
 * loadAd has been called, and show() only counts its calls; it makes no network call.
 */
public class InterstitialAd {

	/** How many times show() has been called in this process. */
	public static int shows;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Displays nothing; the SDK opens a full-screen ad.
	 */
	public void show() {
		shows++;
	}
}

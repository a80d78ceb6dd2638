// Stand-in for the ad service's full-screen ad: the ads SDK is not served here and no ad service
// is rebuilt. With no network its ad is ready as soon as it is requested; showing it closes it at
// once and tells the listener, which may request the next one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private AdRequest loadedRequest;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loadedRequest = request;
	}

	public boolean isLoaded() {
		return loadedRequest != null;
	}

	public void show() {
		if (loadedRequest == null)
			return;
		loadedRequest = null;
		if (adListener != null)
			adListener.onAdClosed();
	}
}

// Stand-in for the ad service's AdListener: the ads SDK is not served here and no ad service is
// rebuilt. InterstitialAd calls onAdClosed when a shown ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}

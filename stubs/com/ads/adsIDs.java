// Stand-in for the ad unit ids (an ad service, not rebuilt): placeholders that name no real unit.
package com.ads;

public class adsIDs {
	public static final String InterstitialEnter = "interstitial-enter";
	public static final String InterstitialExit = "interstitial-exit";
	public static final String InterstitialMid = "interstitial-mid";
	public static final String Banner = "banner";
}

/*
 * Sizes carry no dimensions here.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad SDK's banner sizes, which no registry here serves. */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();
}

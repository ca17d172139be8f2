/*
 * Stand-in for the ad SDK's AdSize (the ad service is not rebuilt here): only the banner size that
 * the app names.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}

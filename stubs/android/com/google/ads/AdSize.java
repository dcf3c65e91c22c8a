// Stand-in of the ad network's library (com.google.ads): the banner size the screens name.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}

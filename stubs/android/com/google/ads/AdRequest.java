// Stand-in of the ad network's library (com.google.ads): a request carries nothing here.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}

// Stand-in of the ad network's library (com.google.ads): there is no ad network here, so
// interstitials report that no ad was received and banners show nothing.
package com.google.ads;

public interface Ad {
}

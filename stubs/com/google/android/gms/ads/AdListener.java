// Stand-in for Google Mobile Ads' AdListener (not served under this name): no ad ever closes.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}

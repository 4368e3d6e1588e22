// Stand-in for StartApp's SDK entry point (not served): initialising it does nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String accountId, String appId, boolean returnAds) {
    }
}

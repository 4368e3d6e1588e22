// Stand-in for the Vitamio video library (not served): there are no native codecs to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}

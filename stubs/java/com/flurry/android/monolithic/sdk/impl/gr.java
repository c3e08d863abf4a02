package com.flurry.android.monolithic.sdk.impl;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Flurry SDK's internal handler that DelegatingHandler forwards to: it logs what
 * it is given.
 */
public final class gr {
    private gr() {
    }

    public static void handle(fq first, fr second, gx third, HashMap<String, Object> values) throws Exception {
        Log.i("FlurryAgent", "handle " + first + " " + second + " " + third + " " + values);
    }
}

/*
 * A base activity that starts an analytics session in onStart and ends it in onStop, for every
 * subclass.
 */
package com.welsanor.math7;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class MyActivity extends Activity {
	@Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}

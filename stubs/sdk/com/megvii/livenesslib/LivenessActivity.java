/*
 * Stand-in for the Megvii (Face++) liveness-check screen, which is not served: no camera or
 * face check is rebuilt. The screen closes at once with RESULT_CANCELED and no data (no
 * "portraitImg", no "result"). Without a licence the app never opens it. As an Activity it
 * needs a manifest entry in the app.
 */
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

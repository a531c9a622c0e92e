/*
 * Stand-in for the Megvii (Face++) ID-card scan screen, which is not served: no camera scan is
 * rebuilt. The screen closes at once with RESULT_CANCELED and no data (no "idcardImg").
 * Without a licence the app never opens it. As an Activity it needs a manifest entry in the app.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

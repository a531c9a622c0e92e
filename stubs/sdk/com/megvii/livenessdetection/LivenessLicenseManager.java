/*
 * Stand-in for the Megvii (Face++) liveness-detection SDK's licence manager, which is not
 * served: no licence is ever held. checkCachedLicense() always answers 0 (no licence /
 * expired), so the liveness check is refused.
 */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry of the cached licence; always 0: there is none. */
    public long checkCachedLicense() {
        return 0;
    }
}

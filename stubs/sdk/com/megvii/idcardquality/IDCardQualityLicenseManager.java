/*
 * Stand-in for the Megvii (Face++) ID-card quality SDK's licence manager, which is not served:
 * no licence is ever held. checkCachedLicense() always answers 0 (no licence / expired), so
 * the ID-card scan is refused.
 */
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /** Expiry of the cached licence; always 0: there is none. */
    public long checkCachedLicense() {
        return 0;
    }
}

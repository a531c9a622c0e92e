/*
 * Stand-in for the Megvii (Face++) licence manager SDK, which is not served: no licence
 * service is rebuilt and nothing is contacted. takeLicenseFromNetwork fetches nothing, so
 * every registered licence manager keeps answering "no licence" (checkCachedLicense() == 0)
 * and the ID-card and liveness scans stay locked. There is no way to grant a licence.
 */
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {

    public Manager(Context context) {
    }

    /** Accepts an IDCardQualityLicenseManager or LivenessLicenseManager; nothing is stored. */
    public void registerLicenseManager(Object licenseManager) {
    }

    /** Contacts nobody: no licence is taken, whatever uuid is given. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}

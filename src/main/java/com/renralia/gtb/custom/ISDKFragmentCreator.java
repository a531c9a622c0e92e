/*
 * Declares a host-supplied factory that returns a support-library Fragment for the screen named by
 * SDKFragmentType.
 */
package com.renralia.gtb.custom;

import android.support.v4.app.Fragment;

public interface ISDKFragmentCreator {

    enum SDKFragmentType {
        SDK_AddAddressFragment,
        SDK_AddressAdminFragment,
        SDK_AddressSelectFragment,
        SDK_CartFragment,
        SDK_NewCheckoutMainFragment,
        SDK_ReturnGoodsListFragment,
        SDK_UpdateAddressFragment,
        SDK_PayTypeSelectFragment,
        SDK_OrderAllFragment,
        SDK_OrderUnPaidFragment,
        SDK_OrderUnReceiveFragment,
        SDK_OrderDetailFragment,
        SDK_OrderUnPaidDetailFragment,
        SDK_OrderUnReceiveDetailFragment,
    }

    /**
     * Takes one enum constant and returns the matching fragment; the implementation decides what
     * an unhandled type yields.
     */
    Fragment creatorFragment(SDKFragmentType fragmentType);

}

/*
 * Holds two process-wide adapter creators, one for pay screens and one for cart screens, which the
 * host sets and the SDK reads.
 */
package com.renralia.gtb.custom;

public class SDKAdapterFactory {

    /**
     * Both fields stay null until the matching setter runs, and the getters return that null
     * unchanged; passing null to a setter clears the field.
     */
    private static ISDKAdapterCreator payCustomAdapterCreator;

    private static ISDKAdapterCreator cartCustomAdapterCreator;

    public static ISDKAdapterCreator getPayCustomAdapterCreator() {
        return payCustomAdapterCreator;
    }

    public static void setPayCustomAdapterCreator(ISDKAdapterCreator payCustomAdapterCreator) {
        SDKAdapterFactory.payCustomAdapterCreator = payCustomAdapterCreator;
    }

    public static void setCartCustomAdapterCreator(ISDKAdapterCreator cartCustomAdapterCreator) {
        SDKAdapterFactory.cartCustomAdapterCreator = cartCustomAdapterCreator;
    }

    public static ISDKAdapterCreator getCartCustomAdapterCreator() {
        return cartCustomAdapterCreator;
    }
}

/*
 * Static getters delegate to one shared instance through the inherited SDKBaseCreator accessors.
 * The overridden createDefault methods build a new WalletManager, WalletController or WalletFlow
 * whenever the base class calls them.
 */
package com.velroria.gtb.wallet;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.wallet.controller.WalletController;
import com.velroria.gtb.wallet.flow.WalletFlow;
import com.velroria.gtb.wallet.manager.WalletManager;

public class WalletCreator extends SDKBaseCreator<WalletManager, WalletController, WalletFlow> {
    /**
     * Created eagerly when the class loads, so the static getters always have an instance to call.
     */
    private static WalletCreator sInstance = new WalletCreator();

    @Override
    protected WalletManager createDefaultManager() {
        synchronized (WalletManager.class) {
            return new WalletManager();
        }
    }

    @Override
    protected WalletController createDefaultController() {
        synchronized (WalletController.class) {
            return new WalletController();
        }
    }

    @Override
    protected WalletFlow createDefaultFlow() {
        synchronized (WalletCreator.class) {
            return new WalletFlow();
        }
    }

    /**
     * Returns whatever the inherited getManager yields for the shared instance. The controller and
     * flow getters below work the same way.
     */
    public static final WalletManager getWalletManager() {
        return sInstance.getManager();
    }

    public static final WalletController getWalletController() {
        return sInstance.getController();
    }

    public static final WalletFlow getWalletFlow() {
        return sInstance.getFlow();
    }
}

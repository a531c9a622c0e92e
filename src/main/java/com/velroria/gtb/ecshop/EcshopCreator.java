/*
 * Provides the e-shop's manager, controller and flow through one eagerly created static instance.
 * The static getters delegate to the inherited getManager, getController and getFlow. The
 * createDefault methods supply a new object of each type when the base class asks for one.
 */
package com.velroria.gtb.ecshop;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.ecshop.controller.EcShopController;
import com.velroria.gtb.ecshop.flow.EcShopFlow;
import com.velroria.gtb.ecshop.manager.EcShopManager;

public class EcshopCreator extends SDKBaseCreator<EcShopManager, EcShopController, EcShopFlow> {

    private static EcshopCreator sInstance = new EcshopCreator();

    @Override
    protected EcShopManager createDefaultManager() {
        // Each factory locks on the class object, so no two of the three factories run at the same
        // time.
        synchronized (EcshopCreator.class) {
            return new EcShopManager();
        }
    }

    @Override
    protected EcShopController createDefaultController() {
        synchronized (EcshopCreator.class) {
            return new EcShopController();
        }
    }

    @Override
    protected EcShopFlow createDefaultFlow() {
        synchronized (EcshopCreator.class) {
            return new EcShopFlow();
        }
    }

    /**
     * 获取管理器
     */
    public static final EcShopManager getEcShopManager() {
        return sInstance.getManager();
    }

    /**
     * 获取控制器
     */
    public static final EcShopController getEcShopController() {
        return sInstance.getController();
    }

    /**
     * 获取流程
     */
    public static final EcShopFlow getEcShopFlow() {
        return sInstance.getFlow();
    }
}

/*
 * Gives the pay module's manager, controller and flow through one PayCreator instance built
 * eagerly. The static getters forward to the inherited getManager, getController and getFlow. The
 * overridden factory methods supply each default object.
 */
package com.velroria.gtb.pay;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.pay.controller.PayController;
import com.velroria.gtb.pay.flow.PayFlow;
import com.velroria.gtb.pay.manager.PayManager;

public class PayCreator extends SDKBaseCreator<PayManager, PayController, PayFlow> {
    /**
     * Set during class initialization, so the static getters, which trigger that initialization,
     * always find it assigned.
     */
    private static PayCreator sInstance = new PayCreator();

    @Override
    protected PayFlow createDefaultFlow() {
        // Each of the three factories builds its object while holding the same PayCreator.class
        // monitor.
        synchronized (PayCreator.class) {
            return new PayFlow();
        }
    }

    @Override
    protected PayManager createDefaultManager() {
        synchronized (PayCreator.class) {
            return new PayManager();
        }
    }

    @Override
    protected PayController createDefaultController() {
        synchronized (PayCreator.class) {
            return new PayController();
        }
    }

    public final static PayManager getPayManager() {
        return sInstance.getManager();
    }

    public final static PayController getPayController() {
        return sInstance.getController();
    }

    public final static PayFlow getPayFlow() {
        return sInstance.getFlow();
    }
}

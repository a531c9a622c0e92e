/*
 * Supplies the Ximu module's manager, controller and flow: each static getter passes through one
 * shared instance to the inherited getManager, getController or getFlow, and the three overrides
 * build the default objects.
 */
package com.velroria.gtb.ximu;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.ximu.controller.XimuController;
import com.velroria.gtb.ximu.flow.XimuFlow;
import com.velroria.gtb.ximu.manager.XimuManager;

public class XimuCreator extends SDKBaseCreator<XimuManager, XimuController, XimuFlow> {

    /**
     * Created when the class loads, so the static getters never see it null.
     */
    private static XimuCreator sInstance = new XimuCreator();

    @Override
    protected XimuManager createDefaultManager() {
        // All three default builders lock on the same class object.
        synchronized (XimuCreator.class) {
            return new XimuManager();
        }
    }

    @Override
    protected XimuController createDefaultController() {
        synchronized (XimuCreator.class) {
            return new XimuController();
        }
    }

    @Override
    protected XimuFlow createDefaultFlow() {
        synchronized (XimuCreator.class) {
            return new XimuFlow();
        }
    }

    /**
     * 获取管理器
     */
    public static final XimuManager getXimuManager() {
        return sInstance.getManager();
    }

    /**
     * 获取控制器
     */
    public static final XimuController getXimuController() {
        return sInstance.getController();
    }

    /**
     * 获取流程
     */
    public static final XimuFlow getXimuFlow() {
        return sInstance.getFlow();
    }
}

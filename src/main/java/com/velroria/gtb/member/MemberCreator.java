/*
 * Builds and hands out the member module's manager, controller and flow through one shared creator
 * instance. The protected factory methods each construct a fresh object, and the public static
 * getters go through the inherited getManager, getController and getFlow of that instance.
 */
package com.velroria.gtb.member;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.member.controller.MemberController;
import com.velroria.gtb.member.flow.MemberFlow;
import com.velroria.gtb.member.manager.MemberManager;

/**
 * 会员相关对外接口的工厂类。
 * <p/>
 * 提供manager,controller,flow的获取。
 */
public class MemberCreator extends SDKBaseCreator<MemberManager, MemberController, MemberFlow> {

    /**
     * Assigned during class initialization, so the static getters below have an instance to call
     * on.
     */
    private static MemberCreator sInstance = new MemberCreator();

    /**
     * 提供flow。
     *
     * @return flow
     */
    @Override
    protected MemberFlow createDefaultFlow() {
        // The lock on the class object covers only construction, so each call still returns a new
        // MemberFlow.
        synchronized (MemberCreator.class) {
            return new MemberFlow();
        }
    }

    /**
     * 提供manager。
     *
     * @return manager
     */
    @Override
    protected MemberManager createDefaultManager() {
        synchronized (MemberCreator.class) {
            return new MemberManager();
        }
    }

    /**
     * 提供controller。
     *
     * @return controller
     */
    @Override
    protected MemberController createDefaultController() {
        synchronized (MemberCreator.class) {
            return new MemberController();
        }
    }

    public static final MemberManager getMemberManager() {
        return sInstance.getManager();
    }

    public static final MemberController getMemberController() {
        return sInstance.getController();
    }

    public static final MemberFlow getMemberFlow() {
        return sInstance.getFlow();
    }
}

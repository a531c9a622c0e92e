/*
 * Keeps one manager, one controller and one flow object per creator. Each is built lazily by the
 * subclass's createDefault method on the first get, unless a custom object was set before that.
 * Setting a custom object after a get replaces the cached one, and setting null makes the next get
 * build a fresh default.
 */
package com.renralia.gtb.custom;

public abstract class SDKBaseCreator<M, C, F> {

    private M mManager;
    private C mController;
    private F mFlow;

    protected abstract M createDefaultManager();

    protected abstract C createDefaultController();

    protected abstract F createDefaultFlow();

    protected M getManager() {
        if (mManager == null) {
            mManager = createDefaultManager();
        }
        return mManager;
    }

    protected C getController() {
        if (mController == null) {
            mController = createDefaultController();
        }
        return mController;
    }

    protected F getFlow() {
        if (mFlow == null) {
            mFlow = createDefaultFlow();
        }
        return mFlow;
    }

    protected void setCustomManager(M customManager) {
        mManager = customManager;
    }

    protected void setCustomController(C customController) {
        mController = customController;
    }

    protected void setCustomFlow(F customFlow) {
        mFlow = customFlow;
    }
}

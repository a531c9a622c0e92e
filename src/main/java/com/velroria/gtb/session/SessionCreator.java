/*
 * Exposes one eagerly created SessionCreator through static getters for the session manager,
 * controller and flow. The three create methods give SDKBaseCreator its default instances, each
 * building a new object while holding the class lock. setSessionFlow hands a custom flow to the
 * base class instead.
 */
package com.velroria.gtb.session;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.session.controller.SessionController;
import com.velroria.gtb.session.flow.SessionFlow;
import com.velroria.gtb.session.manager.SessionManager;

public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, SessionFlow>{
	
	/**
	 * Created when the class loads, so the static getters never see a null instance.
	 */
	private static SessionCreator sInstance = new SessionCreator();
	
	@Override
	protected SessionFlow createDefaultFlow() {
		synchronized (SessionCreator.class) {
			return new SessionFlow();
		}
	}

	@Override
	protected SessionManager createDefaultManager() {
		synchronized (SessionCreator.class) {
			return new SessionManager();
		}
	}

	@Override
	protected SessionController createDefaultController() {
		synchronized (SessionCreator.class) {
			return new SessionController();
		}
	}
	
	public static final SessionManager getSessionManager() {
		return sInstance.getManager();
	}	
	
	public static final SessionController getSessionController() {
		return sInstance.getController();
	}
	
	public static final SessionFlow getSessionFlow() {
		return sInstance.getFlow();
	}

	public static void setSessionFlow(SessionFlow flow) {
		sInstance.setCustomFlow(flow);
	}
}

/*
 * Navigation entry points for session screens; each method opens its screen from the given
 * Context.
 */
package com.velroria.gtb.session.flow;

import android.content.Context;

public interface ISessionFlow {

	void enterNormalLogin(Context context);

	void enterWeiXinLogin(Context context);

	void enterWelcome(Context context);

	void enterRegister(Context context);
	
	void enterUserAccredit(Context context);
}

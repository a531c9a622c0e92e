/*
 * Callbacks for clicks on a title bar's left side, right side and title.
 */
package com.renralia.gtb.customui.titlebar;

/**
 * titlebar 监听接口
 */
public interface ISDKTitleBar {

	public void onLeftClicked();

	
	public void onRightClicked();

	
	public void onTitleClicked();
}

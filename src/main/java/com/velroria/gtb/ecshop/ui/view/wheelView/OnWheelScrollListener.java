/*
 * Callbacks marking the start and the end of a wheel's scrolling.
 */
package com.velroria.gtb.ecshop.ui.view.wheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
    
}

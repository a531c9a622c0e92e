/*
 * Callback that reports which item index was clicked on a wheel.
 */
package com.velroria.gtb.ecshop.ui.view.wheelView;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
    
}

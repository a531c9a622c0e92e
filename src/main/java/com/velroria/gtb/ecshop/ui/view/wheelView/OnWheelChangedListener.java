/*
 * Callback that reports a wheel's value changing from old to new.
 */
package com.velroria.gtb.ecshop.ui.view.wheelView;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
    
}

/*
 * Text source for a wheel: item count, item strings and maximum length.
 */
package com.velroria.gtb.ecshop.ui.view.wheelView;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
    
}

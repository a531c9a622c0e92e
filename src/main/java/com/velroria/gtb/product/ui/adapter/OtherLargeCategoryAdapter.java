package com.velroria.gtb.product.ui.adapter;

/**
 * 大类页“其他”弹窗的适配器。LargeCategoryFragment only declares a field of this type and never
 * creates or calls it, so the class has no members.
 */
public class OtherLargeCategoryAdapter {
}

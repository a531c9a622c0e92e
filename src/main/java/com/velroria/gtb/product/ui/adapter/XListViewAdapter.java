/*
 * Base for list adapters over BaseEntity subclasses, holding the entities that transferData
 * replaces and then announces by notifying observers.
 */
package com.velroria.gtb.product.ui.adapter;

import android.widget.BaseAdapter;

import com.velroria.gtb.model.entity.BaseEntity;

import java.util.List;

/**
 * xlistview 的家族型adapter的基类<br/>
 * 实现了一些通用的方法
 */
public abstract class XListViewAdapter<T extends BaseEntity> extends BaseAdapter {
    //列表数据
    protected List<T> entities;

    /**
     * 填充显示对象
     */
    public void transferData(List<T> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }
}

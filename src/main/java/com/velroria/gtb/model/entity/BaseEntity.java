package com.velroria.gtb.model.entity;

/**
 * 基础实体类(防止每个实体类都要加上对应的View是否播完了的成员所以统一提出来)
 */
public class BaseEntity {
    //RecyclerView item view 如果第一次出现就要先播动画, true就是动画播放完毕了, false,就是还在播放动画
    public boolean isAnimEnd = false;
}

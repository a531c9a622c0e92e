/*
 * Contract for a pull-to-refresh indicator: it reports and accepts a State, gives its content
 * size, and reacts to the pull scale while the user drags.
 */
package com.velroria.gtb.view.pullrefresh;

public interface ILoadingLayout {

    //下拉列表加载状态
    enum State {
        NONE,//idl
        RESET,
        PULL_TO_REFRESH,//列表有数据但是没有滚到下拉区域
        RELEASE_TO_REFRESH,
        REFRESHING,//这个时候列表显示loading
        @Deprecated LOADING,
        NO_MORE_DATA,
    }

    State getState();

    int getContentSize();

    void setState(State state, boolean required);

    void onPull(float scale);

}

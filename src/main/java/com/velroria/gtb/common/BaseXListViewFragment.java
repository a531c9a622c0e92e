/*
 * Base fragment for screens built around a pull-to-refresh XListView: once the activity exists it
 * wires the views and listeners, then the optional title bar and load-fail view, then the list,
 * and finally hands off to initData. The list is looked up by the id base_xlistview in the root
 * view. When the layout lacks that id, listView stays null and both pull setters do nothing.
 * Subclasses get refresh and load-more events through the IXListViewListener methods and adjust
 * the list in initXListView.
 */
package com.velroria.gtb.common;

import android.os.Bundle;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.customui.titlebar.SDKTitleBar;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.PageEntity;
import com.velroria.gtb.view.xlistview.XListView;

public abstract class BaseXListViewFragment extends BaseFragment implements XListView.IXListViewListener {
    protected XListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before any hook below runs, so each of them can read it.
        fragmentActivity = getActivity();
        initView(mRootView);
        initListener();

        mSDKTitleBar = (SDKTitleBar) mRootView.findViewById(R.id.sdk_titlebar);
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }


        mLoadFailView = (LoadFailView) mRootView.findViewById(R.id.sdk_loadfail);
        if(hasLoadFailView()) {
            mLoadFailView.setOnLoadFailCallBack(this);
        }

        listView = (XListView) mRootView.findViewById(R.id.base_xlistview);
        if(hasXListView()){
            // Defaults are pull-to-refresh on and load-more off, applied before initXListView so a
            // subclass that changes them there keeps its choice.
            setPullLoadEnable(false);
            setPullRefreshEnable(true);
            listView.setXListViewListener(this);
            initXListView();
        }

        initBroadcast();

        // Runs last, so by then every view, listener and list default above is in place.
        initData(mRootView, savedInstanceState);


    }

    /**
     * True only when the layout contains base_xlistview; the setters check it, so they can be
     * called on list-less layouts without a NullPointerException.
     */
    protected boolean hasXListView(){
        return listView != null;
    }

    protected void setPullLoadEnable(boolean pullLoadEnable){
        if(hasXListView()) {
            listView.setPullLoadEnable(pullLoadEnable);
        }
    }

    protected void setPullRefreshEnable(boolean pullRefreshEnable){
        if(hasXListView()) {
            listView.setPullRefreshEnable(pullRefreshEnable);
        }
    }

    protected void initXListView(){


    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    public void reqesutData(BaseParam params,String callBackTag){


    }


    PageEntity pageEntity;

}

/*
 * Base for fragments whose layout holds an XListView with id sdk_xlistview: initView looks the
 * list up and turns on pull-up loading. The class is abstract and leaves the listener callbacks to
 * subclasses.
 */
package com.velroria.gtb.product.ui;

import android.view.View;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.view.xlistview.XListView;

public abstract class XListViewBaseFragment extends BaseFragment implements XListView.IXListViewListener {

    protected XListView xListView;

    @Override
    protected void initView(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.sdk_xlistview);
        // A layout without that id leaves xListView null, so subclasses must check it before use.
        if (xListView != null) {
            xListView.setPullLoadEnable(true); //支持上拉加载更多
        }
    }
}

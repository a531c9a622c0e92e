/*
 * A search bar that swaps between a search history list and a product list as its text field gains
 * and loses focus, and hands each query to a registered OnSearchClickLisntenr. The host passes the
 * history container, product list, title and load-failure view through initHistoryList, which has
 * to happen before the field can take focus because the focus listener uses those fields. Queries
 * start from the search icon, the keyboard search action or a tap on a history row. Each path
 * records the keyword through the shared SearchHistoryHelper before calling the listener, and
 * clearing focus afterwards returns the screen from history to products.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.SearchEntity;
import com.velroria.gtb.model.request.order.SearchPara;
import com.velroria.gtb.view.gtbsearchview.SearHistoryAdapter;
import com.velroria.gtb.view.gtbsearchview.SearchHistoryHelper;

/**
 * describe：顶部搜索View
 */
public class GtbSearchView extends RelativeLayout {

    private Context mContext;
    private SearchHistoryHelper searchHistoryHelper;
    private EditText etSearch;
    private ImageView iv_search_icon;
    private ListView productView;
    private TextView tv_ttv_history_search_title;
    private SearHistoryAdapter searHistoryAdapter;
    private ViewGroup lv_search_view;
    private OnSearchClickLisntenr onSearchClickLisntenr;
    private ListView historyView;
    // 加载失败是，隐藏搜索获取焦点 的时候去掉此View，
    private View loadFailView;
    private SearchEntity searchEntity;

    public SearchEntity getSearchEntity() {
        return searchEntity;
    }

    /**
     * 延时 点击历史记录的搜索栏自动搜索用的
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            etSearch.clearFocus();
        }
    };

    public GtbSearchView(Context context) {
        super(context);
        init(context);
    }

    public GtbSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GtbSearchView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        searchHistoryHelper = SearchHistoryHelper.getInstance();
        // initView must come before initListener, which attaches listeners to the views it finds.
        initView();
        initListener();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_search, this);
        etSearch = (EditText) findViewById(R.id.et_search_product);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
    }

    /**
     * titile和 浏览侧listView一起传进来
     * 
     * @param viewGroup
     *            搜索框处于editFouces状态时，浏览的历史记录farther listView
     * @param productList
     *            搜索加载产品列表
     */
    public void initHistoryList(ViewGroup viewGroup, final ListView productList, TextView title, View loadFailView) {
        // If any argument is null nothing is stored, so the history fields stay unset.
        if (viewGroup != null && productList != null && loadFailView != null && title != null) {
            lv_search_view = viewGroup;
            tv_ttv_history_search_title = title;
            if (SearchHistoryHelper.getInstance().getSearchHistoryList(mContext).size() == 0) {
                tv_ttv_history_search_title.setVisibility(View.GONE);
            } else {
                tv_ttv_history_search_title.setVisibility(View.VISIBLE);
            }

            historyView = (ListView) lv_search_view.findViewById(R.id.lv_search_history);
            productView = productList;
            this.loadFailView = loadFailView;
            searHistoryAdapter = new SearHistoryAdapter(mContext);
            historyView.setAdapter(searHistoryAdapter);
            searHistoryAdapter.trasforData();

            ViewUtils.setViewVisible(lv_search_view);
            historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The last adapter row acts as the clear-history entry and every earlier row
                    // as a stored keyword; with three keywords the count is 4, positions 0 to 2
                    // search and position 3 opens the confirmation dialog.
                    if (position < searHistoryAdapter.getCount() - 1) {
                        SearchPara searchPara = new SearchPara();
                        searchPara.name = searHistoryAdapter.getItem(position);
                        // The keyword is stored before the listener check, so a tap is recorded
                        // even with no listener set.
                        searchHistoryHelper.addHistoryKey(mContext, searchPara.name);
                        if (onSearchClickLisntenr != null) {
                            etSearch.setText(searchPara.name);
                            onSearchClickLisntenr.onSearchClick(searchPara);
                            onSearchClickLisntenr.clearListData();
                            // Focus is dropped 100 ms later through delayHandler, after the search
                            // and clearListData calls.
                            delayHandler.sendEmptyMessageDelayed(0, 100);
                        }
                    } else {
                        doClearHistorySearch();
                    }

                }
            });
        }
    }

    private void doClearHistorySearch() {
        CustomDialogBuilder customDialog = new CustomDialogBuilder(mContext);
        // Only the confirm button changes anything: it empties stored history, reloads the adapter
        // from the emptied store and hides the title.
        customDialog.title("您确定要删除历史记录吗？").leftBtn("取消", null).rightBtn("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchHistoryHelper.clearHistory(mContext);
                searHistoryAdapter.trasforData();
                tv_ttv_history_search_title.setVisibility(View.GONE);
            }
        });
        customDialog.build().show();
    }

    /**
     * 初始化View监听信息
     */
    private void initListener() {
        iv_search_icon.setOnClickListener(onClick);
        etSearch.setOnEditorActionListener(onEditorActionListener);

        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the history panel replaces both the product list and the load-failure
                // view. The adapter is reloaded so keywords added since the last display appear,
                // and the title shows only when at least one keyword is stored.
                if (hasFocus) {
                    ViewUtils.setViewVisible(lv_search_view);
                    ViewUtils.setViewGone(productView);
                    ViewUtils.setViewGone(loadFailView);
                    searHistoryAdapter.trasforData();
                    if (SearchHistoryHelper.getInstance().getSearchHistoryList(mContext).size() == 0) {
                        tv_ttv_history_search_title.setVisibility(View.GONE);
                    } else {
                        tv_ttv_history_search_title.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Losing focus restores the product list but leaves the load-failure view
                    // hidden.
                    ViewUtils.setViewGone(lv_search_view);
                    ViewUtils.setViewVisible(productView);

                }
            }
        });
    }

    public TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action runs a query; every other action does nothing.
            // Returning false leaves the event unconsumed, so default editor handling still runs.
            switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                break;
            case EditorInfo.IME_ACTION_NONE:
                break;
            case EditorInfo.IME_ACTION_GO:
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                doSearch();
                break;
            case EditorInfo.IME_ACTION_SEND:
                break;
            case EditorInfo.IME_ACTION_NEXT:
                break;
            case EditorInfo.IME_ACTION_DONE:
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                break;
            default:
                break;
            }
            return false;
        }
    };

    // 搜索框图标搜索 OnClickLisntenr
    public OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doSearch();
        }
    };

    private void doSearch() {
        // An empty query stops at the toast in initSearcData. Otherwise the keyword is saved
        // first; hiding the keyboard and clearing focus happen only when a listener is set, and
        // clearing focus swaps the product list back in.
        SearchPara search = initSearcData();
        if (search != null) {
            searchHistoryHelper.addHistoryKey(mContext, search.name);
            if (onSearchClickLisntenr != null) {
                onSearchClickLisntenr.onSearchClick(search);
                //隐藏键盘
                hintKeyBroad();
                etSearch.clearFocus();
            }
        }
    }

    private void hintKeyBroad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the search field's window and does nothing if it is not showing.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * 延时清空搜索框
     */
    public void updateUI() {
        // Posted on the field's own queue, so the text is cleared on the UI thread one second
        // after the call, removing whatever is in the field at that moment.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.setText("");
            }
        }, 1000);
    }

    // 获取搜索字符串 null 为没有搜索关键字
    private SearchPara initSearcData() {
        SearchPara searchPara = new SearchPara();
        // Trims before the check, so "  shoes " becomes "shoes" and input of only spaces counts as
        // empty.
        searchPara.name = etSearch.getText().toString().trim();
        if (StringUtils.isEmpty(searchPara.name)) {
            ToastUtils.showToast(R.string.search_view_hint);
            return null;
        }
        return searchPara;
    }

    public void setOnSearchClickLisntenr(OnSearchClickLisntenr onSearchClickLisntenr) {
        this.onSearchClickLisntenr = onSearchClickLisntenr;
    }

    /**
     * onSearchClick is called for both typed searches and history taps, while clearListData is
     * called only after a history tap, right after onSearchClick.
     */
    public interface OnSearchClickLisntenr {
        // 点击搜索栏的处理
        void onSearchClick(SearchPara search);

        // 点击历史搜索记录是处理
        void clearListData();
    }
}

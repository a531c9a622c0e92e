/*
 * Keeps a per-user search history as one comma-joined string in preferences, cached in a single
 * shared instance. The storage key is a fixed prefix plus the current user's id.
 * getSearchHistoryList reloads the cache whenever that key differs from loadedTag, so switching
 * users swaps histories. addHistoryKey edits the returned live list in place and then has
 * saveHistory write it back, with the newest key at the end.
 */
package com.velroria.gtb.view.gtbsearchview;

import android.content.Context;
import android.text.TextUtils;

import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.session.common.UserEntityKeeper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHelper {
    private List<String> searchHistoryList;
    /** The storage key searchHistoryList was loaded from: a different user's key reloads it. */
    private String loadedTag;
    private static SearchHistoryHelper instance;

    private static final String seartSaveTag = "seartSaveTag";

    private SearchHistoryHelper() {
    }

    /**
     * Double-checked creation under the class lock yields one shared instance.
     */
    public static SearchHistoryHelper getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryHelper.class) {
                if (instance == null) {
                    instance = new SearchHistoryHelper();
                }
            }
        }
        return instance;
    }

    private void initHistoryList(Context context) {
        loadedTag = getSearchTag();
        String seartHitoryArray = PreferencesUtils.getStringByKey(context, loadedTag);
        try {
            // A missing stored value makes split throw, and the catch prints it. Empty parts are
            // skipped below, so "a,,b" loads as [a, b].
            String[] seartHistorys = seartHitoryArray.split(",");
            searchHistoryList = new ArrayList<String>();
            for (int i = 0; i < seartHistorys.length; i++) {
                if (!StringUtils.isEmpty(seartHistorys[i]))
                    searchHistoryList.add(seartHistorys[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loaded once per user, and callers get the live cached list. The empty fallback list is not
     * cached, so the next call tries loading again.
     */
    public List<String> getSearchHistoryList(Context context) {
        if (searchHistoryList == null || !TextUtils.equals(loadedTag, getSearchTag()))
            initHistoryList(context);
        return (searchHistoryList == null ? new ArrayList<String>() : searchHistoryList);
    }

    public void addHistoryKey(Context context, String key) {
        List<String> searchHistoryList = getSearchHistoryList(context);
        if (!StringUtils.isEmpty(key)) {
            // An existing key is removed and appended again, so repeating a search moves it to the
            // newest end without a duplicate.
            if (searchHistoryList.contains(key))
                searchHistoryList.remove(key);

            searchHistoryList.add(key);
            saveHistory(context);
        }
    }

    public void saveHistory(Context context) {
        try {
            List<String> searchHistoryList = getSearchHistoryList(context);
            int size = searchHistoryList.size();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                sb.append(searchHistoryList.get(i) + ",");
            }
            String history = sb.toString();
            // Drops the trailing comma: [a, b] builds "a,b," and saves "a,b". An empty list builds
            // "", where substring throws and the catch prints it without writing.
            PreferencesUtils.addConfigInfo(context, getSearchTag(), history.substring(0, history.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearHistory(Context context) {
        // Removes the stored value, then reloads the cache from preferences.
        PreferencesUtils.removeConfigInfo(context, getSearchTag());
        initHistoryList(context);
    }

    private String getSearchTag() {
        // With no user id the key is null, which equals a null loadedTag in the reload check.
        if (StringUtils.isEmpty(UserEntityKeeper.readAccessToken().id))
            return null;
        else
            return seartSaveTag + UserEntityKeeper.readAccessToken().id;
    }

}

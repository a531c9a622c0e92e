/*
 * Static entry points for list item and list layout animations; each of the four overloads has an
 * empty body, so calling any of them leaves the given view or list unchanged.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.velroria.gtb.model.entity.BaseEntity;

public class AnimationHelper {

    public static void setListItemAnimation(Context context, View view,
            BaseEntity model) {
    }

    public static void setListItemAnimation(Context context, View view,
            int animDownUp, BaseEntity model) {
    }

    public static void setListLayoutAnimation(Context context, ListView listView) {    
    }

    public static void setListLayoutAnimation(Context context,
            ListView listView, int animDownUp) {     
    }
}

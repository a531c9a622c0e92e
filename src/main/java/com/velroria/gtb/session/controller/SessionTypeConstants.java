/*
 * String keys naming the two login types, the app's own account and WeChat.
 */
package com.velroria.gtb.session.controller;

public class SessionTypeConstants {
    
    public static final String LOGIN_TYPE_GTB       = "login_type_gtb";
    public  static final String LOGIN_TYPE_WEIXIN   = "login_type_weixin";
}

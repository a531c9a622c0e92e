/*
 * Sends page-view and event records through the CpClient statistics client. Each page method
 * passes one fixed page name to sendPage. startCpEvent, sendPage and sendEvent each call
 * CpClient.start() before recording. Events are started and ended back to back, with nothing in
 * between.
 */
package com.velroria.gtb.utils;

import com.renralia.gtb.statistics.CpClient;
import com.renralia.gtb.statistics.CpEvent;
import com.renralia.gtb.statistics.CpPage;

public class StatisticsUtils
{
    /**
     * A public mutable static flag that any class can read or change; the methods in this class
     * neither read nor set it.
     */
    public static boolean isback;

    /**
     * Same as sendEvent, plus one property, pageName, attached before the event starts.
     */
    public static void startCpEvent(String name, String pageName)
    {
        CpClient.start();
        CpEvent event = new CpEvent(name);        //自定义事件的唯一标识
        CpEvent.property(event, pageName); // 用户自定义的事件动作属性，例如view，click等
        CpEvent.start(event);
        CpEvent.end(event);
    }


    /**
     * 关于我们页面统计 通知消息
     */
    public static void statisticsAboutUsPage()
    {
        // The page wrappers differ only in the fixed string they pass on; changing a string
        // changes the page name that sendPage reports.
        sendPage("about_us_page");
    }

    /**
     * 继续支付页面统计通知消息
     */
    public static void statisticsContinuePayPage()
    {
        sendPage("continue_pay_page");
    }
    /**
     * 订单详情页面统计通知消息
     */
    public static void statisticsOrderInfoPage()
    {
        sendPage("order_info_page");
    }

    /**
     * 新增订单页面统计通知消息
     */
    public static void statisticsReceiving_OrderPage()
    {
        sendPage("receiving_order_page");
    }
    /**
     * 所有订单页面统计通知消息
     */
    public static void statisticsAllOrderPage()
    {
        sendPage("all_order_page");
    }

    /**
     * 未支付订单页面统计通知消息
     */
    public static void statisticsNotPaidOrderPage()
    {
        sendPage("not_paid_order_page");
    }
    /**
     * 个人中心页面统计通知消息
     */
    public static void statisticsPersonalCenterPage()
    {
        sendPage("personal_center_page");
    }
    /**
     * 账户余额页面统计通知消息
     */
    public static void statisticsBalancePage()
    {
        sendPage("balance_page");
    }

    /**
     * 商品列表页面统计通知消息
     */
    public static void statisticsGoodsListPage()
    {
        sendPage("goods_list_page");
    }

    /**
     * 历史购物车列表页面统计通知消息
     */
    public static void statisticsHistoryCartListPage()
    {
        sendPage("history_cart_list_page");
    }
    /**
     * 当前购物车页面统计通知消息
     */
    public static void statisticsCurrentCartPage()
    {
        sendPage("current_cart_page");
    }
    /**
     * 商品选择页面统计通知消息
     */
    public static void statisticsGoodsChoicePage()
    {
        sendPage("goods_choice_page");
    }


    //商品分类页面统计通知消息
    public static void statisticsClassifyPage()
    {
        sendPage("classify_page");
    }

    /**
     * 历史购物车详情页面统计通知消息
     */
    public static void statisticsHistoryCartInfoPage()
    {
        sendPage("history_cart_info_page");
    }
    //搜索页面统计通知消息
    public static void statisticsSearchPage()
    {
        sendPage("search_page");
    }

    //选择城市页面统计通知消息
    public static void statisticsChoiceCityPage()
    {
        sendPage("choice_city_page");
    }

    /**
     * 首页页面统计通知消息
     */
    public static void statisticsHomePage()
    {
        sendPage("home_page");
    }

    /**
     * 找回密码页面统计通知消息
     */
    public static void statisticsFindPasswordPage()
    {
        sendPage("find_password_page");
    }
    /**
     * 注册页面统计通知消息
     */
    public static void statisticsRegisterPage()

    {
        sendPage("register_page");
    }

    /**
     * 登录页面统计通知消息
     */
    public static void statisticsLoginPage()
    {
        sendPage("login_page");
    }
    /**
     * 根据页面name发送页面通知消息
     *
     */
    public static void sendPage(String pageName)
    {
        // Starts the client on each call, then records entry into the page named pageName; no
        // matching exit is recorded here.
        CpClient.start();
        CpPage.enter(new CpPage(pageName));
    }
    /**
     * 根据name发送事件消息
     *
     */
    public static void sendEvent(String pageName)
    {
        // The parameter becomes the event's name, not a page; no property is attached.
        CpClient.start();
        CpEvent event = new CpEvent(pageName);
        CpEvent.start(event);
        CpEvent.end(event);
    }
}

/*
 * Groups cutting and elevator choices, total price and link, urgent-order hint and fee, delivery
 * time slots and earned discounts.
 */
package com.velroria.gtb.model.entity.order;

import java.util.List;

/**
 * @Description: 计算运费或加急费格式返回数据
 */

public class OrderConfirmEntity {

    public String urlTitle;
    public String url;
    public boolean isShowCutting;//是否展示切割
    public String isCutting;//是否选择切割了
    public String totalPrice;//总价
    public int pay_state;//是否开通了白条

    /**
     * Boxed Boolean, as is urgent below, so it is null rather than false when unset.
     */
    public Boolean urgentOrder;
    public String urgentHint;// "紧急提示": "您还有2次免费选择",
    public String urgentMoney;//"紧急加急费": "10",
    public String deliveryAmTimes;// "上午可选送货时间": ["8-12"],
    public String deliveryPmTimes;// "下午可选送货时间": ["13-17", "17-21"]
    public String isElevator;//是否有电梯

    public Boolean urgent;
    public Discount discounts;  //获得的优惠
    public List<DeliveryTime> deliveryTimes;


    /**
     * Non-static inner classes, so creating one needs an enclosing OrderConfirmEntity; all their
     * fields are boxed and may be null.
     */
    public class DeliveryTime {
        public String dayTimeName;
        public Boolean dayTime;
        public Boolean periodAM;
        public Boolean periodPM;
    }

    public class Discount {
        public Integer redNum; //获得的优惠券数量
        public Integer gtbCurrency; //获得的金葵花币数量
    }
}

/*
 * Order detail data for one order: state codes, payment amounts, fees, consignee, goods lines and,
 * for merged orders, child orders in subOrders. The DES_ constants hold the Chinese labels for
 * price rows: goods total, freight, carrying fee, urgent fee, wallet deduction, first-order
 * discount, coupon discount, extra freight, full-reduction discount and discount. State appears in
 * several forms: order_state and orderState, and pay_state, payState and state, each a separate
 * field with no link between them here.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.PriceDetailVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: 订单详情数据
 */


public class OrderDetailModel {
    public static final String DES_SPZJ = "商品总价";
    public static final String DES_YF = "运费";
    public static final String DES_BYF = "搬运费";
    public static final String DES_JJF = "加急费";
    public static final String DES_VIPMONEY = "钱包抵扣";
    public static final String DES_SDYH = "首单优惠";
    public static final String DES_YHQYH = "优惠券优惠";
    public static final String DES_EYYF = "额外运费";
    public static final String DES_MLJ = "满立减优惠";
    public static final String DES_ZKYH = "折扣优惠";

    public int order_state;     // 用于判断订单状态
    public int pay_state;       //    是否是白条订单，0表示不是 ，1表示审核
    public String pay;
    public String driverName;
    public String driverTel;
    public String orderState;
    public String stockMsg;      //备货信息?
    public String orderTitle;
    public boolean agreePay;    //是否选中了协议
    public boolean refusePay;   //订单是否被拒绝
    public String vipId;        //vip Id;
    public List<OrderGoodsVo> goods;
    /**
     * Money fields in this block are BigDecimal, so sums keep exact decimals; the String amounts
     * further down need parsing before any calculation.
     */
    public BigDecimal tmpDiscount;   // 白条的用户折扣（用来计算白条支付总金额）
    public BigDecimal balance;
    public BigDecimal payMoney; //实际支付金额
    public BigDecimal largeOrderDiscount; //大单让利金额
    public BigDecimal paidAmount;
    public BigDecimal unpayRefund; //未支付订单被拒绝


    public String truckage;//搬运费
    public String createTime;
    public String freight;      //运费
    public String freightUrgent;//加急费
    public String isCutting;//是否切割
    public String isElevator;//是否有电梯


    /**
     * Boxed Integer, like deliveryCityId and deliveryAreaId, so it stays null when unset; unboxing
     * a null throws NullPointerException.
     */
    public Integer userId;      //用户Id;
    public String id;
    public String vipMoney;// 钱包抵扣
    public String address;      //地址信息
    public String userName;     //收货联系人
    public String mobile;
    public Integer deliveryCityId;
    public String goodsMoney;
    public String orderMoney;//订单总金额
    public String reduceMoney;
    /**
     * Separate from the BigDecimal tmpDiscount above; nothing in this class keeps the two in step.
     */
    public String tempDiscount;
    public String orderNo;
    public String sendTime;
    public String orderPrice;
    public boolean spreadFlag;

    public String freeFreight;//额外运费
    /**
     * Independent of freightUrgent, which carries the same label; this class does not link them.
     */
    public String rushMoney;//加急费
    /**
     * Primitive int like currency and bounsMoney, so it reads 0 when never set rather than null.
     */
    public int payType;
    public String economizeMoney;
    public String remark;
    public Integer deliveryAreaId;
    public String gtbCoin;
    public int currency;//需返粮票
    public int bounsMoney;//订单积分


    public String shopNum; //商品数目
    public String payState;
    public int state;//有的接口将payState替换成state

    /**
     * Separate from isShowLogistics below; the class does not tie the two together.
     */
    public boolean LogisticsShow;
    public String isFrom;
    public boolean isActivityTime;
    public boolean isShowLogistics;
    public boolean needPayOrder;
    public boolean subPay;         //如果是子订单,主是否有支付
    public boolean canCancelOrder;
    public boolean hasRepayment;   //是否有未还款
    public boolean queryRepayment; //是否有未还款
    public String xm_list_code;    //喜木提单号

    /**
     * Same type as the parent, so child orders nest and a child can hold its own subOrders.
     */
    public List<OrderDetailModel> subOrders;//合单子订单数据
    public List<PriceDetailVo> priceDetailList;
    public List<PriceDetailVo> orderExtraCostDetailList;//额外加运费列表

    public BigDecimal needPayAmount;//待支付总 金额


    /**
     * One goods line; price, num and totals are strings, while categoryId, brandId and skuId are
     * boxed and may be null.
     */
    public class OrderGoodsVo {
        public String img;
        public String price;
        public String num;
        public String totalPrice;
        public Integer categoryId;//产品类型Id
        public String typeName;
        public Integer brandId;//品牌Id
        public String brandName;
        public String standardName;//规格value
        public String goodsId;
        public String goodsName;
        public String unit;//单位
        public String colorName;//颜色
        public String bigPic;
        public String shopId;
        public Integer skuId;
        public String seriesName;
        public String priceDes;
        public String skuName;
        public String totalPriceNum;
        public int isPutaway;//是否下架  0:下架   1：上架
        public boolean checkFlag = false;
    }
}

package com.velroria.gtb.model.entity.product;

public class CouponModel {
    public String title;        //标题
    public String price;        //价格
    public String content;      //内容
    public String cornerImg;
    public String validityFlag; //	是否过期	0未过期1已过期
    public String userFlag;     //是否使用	0未使用1已使用
    public String status;       //满减优惠券可用状态(0:可用, 1:不可用)
    public String validityPeriod; //有效期(时间戳)
    public String vouchersNo;//  凭证号
    public boolean checkTrue;
    public boolean defaultChooseFlag;//是否可选择
    /**
     * The only int field. The other flags, such as validityFlag and status, are Strings holding 0
     * or 1.
     */
    public int vouchersType;//	优惠券类型（1：代金券；2：红包；3：满减；4：折扣）
}

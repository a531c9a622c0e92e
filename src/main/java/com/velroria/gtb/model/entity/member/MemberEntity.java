package com.velroria.gtb.model.entity.member;

/**
 * Holds a member's profile. Counts and money values are Strings, except orderNum and
 * customerHeavy. customerHeavy and credit_result are boxed, so they may be null, while the int
 * fields default to 0.
 */
public class MemberEntity {

    public String cardId;
    public String userName;

    public String headLogoUrl;//头像地址str
    public String colletNum;//收藏数量str
    public String couponNum;//优惠券数量str
    public int orderNum;//订单数量int
    public String userWallet;//钱包str
    public String userPoint;//积分str
    public Integer customerHeavy;//vip消费金int
    public String cName;//vip等级String类型

    public String cardImgA;//身份证正面图片地址str
    public String cardImgB;//身份证反面图片地址str
    public int credit_eligibility;//白条资质：0:不具备，1:具备, 白条可使用余额
    public Integer credit_result;//白条申请结果（0：未审核或未申请，1：审核中，2：审核通过，3：审核不通过，4：冻结）
    public String baiTiaoState;//白条开通状态0:用户未开通   1：用户已开通
    public String integralState;//积分开通状态0:用户未开通   1：用户已开通
    public String serviceTime;


    public String memberLevel;//会员等级 用户的积分等级 String
    public String levelIconUrl;//会员等级图标url  String
    public String walletDetailUrl;//钱包详情地址   String
    public String pointDetailUrl;//积分详情地址    String
    public String memberManualTitle;//会员手册标题  String
    public String memberManualUrl;//会员手册地址    String
    public String memberRightUrl;//会员等级权限对应的URL    String
    public String personalInfoUrl;//个人信息地址   String
}

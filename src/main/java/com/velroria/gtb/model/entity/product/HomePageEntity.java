package com.velroria.gtb.model.entity.product;

import java.util.List;

/**
 * 首页接口数据
 */
public class HomePageEntity {

    public List<ActivityInfo> activityList;//	头部活动（原型的左上广告）(banner性质的数据) （判断中心）
    public List<ActivityInfo> bannerList;//  广告
    public List<ActivityInfo> popupList;//		首页弹框数据 （判断中心）
    public List<TypesInfo> classes;//	首页显示的tab类型
    public int cartNum;//	购物车商品数量
    public int waitPayNum;//	待支付订单数量
    public int waitReceiveNum;
    /**
     * A primitive long that defaults to 0, while ActivityInfo.popInterval is a boxed Long that may
     * be null.
     */
    public long popInterval;

    /**
     * Non-static inner classes; each instance needs an enclosing HomePageEntity.
     */
    public class ActivityInfo {
        public String adId;//	广告id
        public String adName;//	广告名
        public String adType;//	0：跳转链接1：跳转小分类id2：跳转品牌id3：跳转商品id
        public String adUrl;//	广告url
        public String brandId;//	品牌id
        public String productId;//	商品id
        public String typeId;//	分类id
        public String adPicUrl;//	广告图片
        public Long popInterval;// -在两次弹出提醒框之间的时间间隔（秒为单位
    }

    public class TypesInfo {
        public String id;//	活动1编号
        public String name;//	活动1名称
        public String img;//	活动1图标

    }

}

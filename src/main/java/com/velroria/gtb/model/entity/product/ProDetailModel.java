/*
 * Product detail page data: price, name, intro, collection flag, detail url and service time
 * strings plus nested sections. The service, parameter, activity-slogan and activity-instruct
 * sections each pair a title with a list of ProParamsModel rows, and productPics holds picture ids
 * and urls.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class ProDetailModel {

    public String marketPriceValue;
    public String shopId;
    public String productName;
    public String productIntroduce;
    public String salePrice;
    public String isCollection;
    public ProductParam productParam;
    public ProductServiceInstruct productServiceInstruct;
    public List<ProductPic> productPics;
    public List<SingleProDetail> productAttributes;
    public ProductActivityInstruct productActivityInstruct;
    public ProductActivitySlogan productActivitySlogan;
    public String productDetailUrl;
    public String marketPriceKey;
    public String serviceTime;
    /**
     * Top-level labels reuse ProParamsModel, the same row type the sections use.
     */
    public List<ProParamsModel> labels;

    /**
     * Inner classes are non-static, so each instance needs an enclosing ProDetailModel.
     */
    public class ProductServiceInstruct {
        public String proServiceTitle;
        public List<ProParamsModel> proServiceList;
    }

    public class ProductParam {
        public String proParamsTitle;
        public List<ProParamsModel> proParams;
    }

    public class ProductPic {

        public String picId;
        public String picUrl;
    }

    public class ProductActivitySlogan {

        public String activitySloganTitle;
        public List<ProParamsModel> activitySloganList;
    }

    public class ProductActivityInstruct {

        public String activityInstructTitle;
        public List<ProParamsModel> activityInstructList;
    }

}

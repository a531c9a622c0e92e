/*
 * Converts cart, order and product entities into the view and request models used elsewhere. Every
 * method is static and returns null for a null input; the three list builders return an empty list
 * when there are no type-and-brand groups. They keep no state, but two list builders write into
 * their input: the cart builder sets discrictFlag on detail rows and the sub-cart builder replaces
 * null colour names with "". Display names are built three ways: HTML font markup for the cart,
 * single spaces for a sub-cart and plain concatenation for a sub-order.
 */
package com.velroria.gtb.product.common;

import com.velroria.gtb.model.entity.cart.CartDetele;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.model.entity.order.OrderConfirmEntity;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.order.SubOrder;
import com.velroria.gtb.model.entity.product.CollectProductEntity;
import com.velroria.gtb.model.entity.product.GtbWebViewEntity;
import com.velroria.gtb.model.entity.product.MaterialEntity;
import com.velroria.gtb.model.entity.product.ProductListDetailModel;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.entity.product.SubCart;
import com.velroria.gtb.model.request.cart.AddHisShopToCartPara;

import java.util.ArrayList;
import java.util.List;

public class ModelHelper {

    /**
     * 从CartProduct 转换为ProductListDetailModel
     * @param item
     * @return
     */
    public static ProductListDetailModel switchCartProductT0ProductDetail(CartProduct item)
    {
        if (item==null) return null;
        ProductListDetailModel productListDetailModel=new ProductListDetailModel();
        // goodsId, price and quantity are turned into strings with String.valueOf, so a quantity
        // of 3 becomes "3"; the other fields are copied as they are.
        productListDetailModel.productId=String.valueOf(item.goodsId);
        productListDetailModel.name=item.goodsName;
        productListDetailModel.img=item.img;
        productListDetailModel.priceDes=item.priceDes;
        productListDetailModel.price=String.valueOf(item.price);
        productListDetailModel.bigPic=item.bigPic;
        productListDetailModel.standardName=item.standardName;
        productListDetailModel.color=item.colorName;
        productListDetailModel.quantity=String.valueOf(item.quantity);
        productListDetailModel.standardId=item.standardId;
        // Every model built here has isCartUpdata set to true.
        productListDetailModel.isCartUpdata=true;
        return productListDetailModel;
    }

    public static ProductListDetailModel switchShopActtributeT0ProductDetail(ShopAttribute item){
        if(item==null) return null;
        ProductListDetailModel detailModel= new ProductListDetailModel();


        return detailModel;
    }

    public static AddHisShopToCartPara switchHisCartToCartPara(OrderDetailModel.OrderGoodsVo item){
        if(item==null) return null;
        AddHisShopToCartPara para=new AddHisShopToCartPara();
        // num becomes quantity and both ids are stringified; numAddOrUp is always the fixed "1".
        para.goodsId=String.valueOf(item.goodsId);
        para.quantity=String.valueOf(item.num);
        para.numAddOrUp="1";
        return  para;
    }

    public static CartDetele switchCartProductT0CartDetele(CartProduct cartProduct){
        if(cartProduct==null) return  null;
        CartDetele cartDetele= new CartDetele();
        // Only goodsId carries over.
        cartDetele.goodsId=cartProduct.goodsId;
        return  cartDetele;
    }

    public static CollectProductEntity switchShopAttributeT0CollectProductEntity(ShopAttribute item,String keepFlag){
        if(item==null) return null;
        CollectProductEntity collectProductEntity= new CollectProductEntity();
        // shopId becomes commodityId, and keepFlag is passed through unchanged from the caller.
        collectProductEntity.commodityId=item.shopId;
        collectProductEntity.keepFlag=keepFlag;
        return  collectProductEntity;
    }

    public static GtbWebViewEntity switchOrderEntityT0GtbWebViewEntity(OrderConfirmEntity orderConfirmEntity ){
        if(orderConfirmEntity==null) return null;
        GtbWebViewEntity webViewEntity = new GtbWebViewEntity();
        // Only url and urlTitle carry over.
        webViewEntity.url=orderConfirmEntity.url;
        webViewEntity.urlTitle=orderConfirmEntity.urlTitle;

        return  webViewEntity;
    }
    public static List<MaterialEntity> switchCartToMaterialEntityList(CartEntity cartEntity){
        if (cartEntity==null) return null;
        List<MaterialEntity> materialEntityList=new ArrayList();
        // A null or empty group list yields an empty list rather than null, so callers can tell a
        // missing cart (null) from one without groups.
        if(cartEntity.typeAndBrandList==null||cartEntity.typeAndBrandList.size()==0)
        {
            return materialEntityList;
        }
        for(int  i=0;i<cartEntity.typeAndBrandList.size();i++)
        {
            //分销类型相同的不能合并下单
            boolean flag=false;
            // Group i is compared with every other group by typeId, so typeIds A, B, A flag groups
            // 0 and 2 but not group 1; the work grows with the square of the group count.
            for(int j=0;j<cartEntity.typeAndBrandList.size();j++)
            {
                if(i!=j)
                {
                   if(cartEntity.typeAndBrandList.get(i).typeId.equals(cartEntity.typeAndBrandList.get(j).typeId))
                   {
                       flag=true;
                   }
                }
            }
           // discrictFlag is only ever set to true here, never cleared, so rows of unflagged
           // groups keep whatever value they had; marking runs before the rows are built, so each
           // MaterialEntity below copies the updated flag.
           if(flag)
           {
               for (int k=0;k<cartEntity.typeAndBrandList.get(i).cartDetailList.size();k++)
               {
                   cartEntity.typeAndBrandList.get(i).cartDetailList.get(k).discrictFlag=true;
               }
           }

            // The name is HTML, so non-breaking entities are used. Brand "B", type "T", standard
            // "S", goods "G", colour "C" give
            // <font…>B&nbsp;&nbsp;T&nbsp;&nbsp;</font><font…>S…G…C</font>. A null field appears as
            // the text "null".
            for(int  j=0;j<cartEntity.typeAndBrandList.get(i).cartDetailList.size();j++)
            {
                // One MaterialEntity per cart detail row, with all groups flattened into a single
                // list in their original order.
                MaterialEntity materialEntity = new MaterialEntity();
                //html的空格用&nbsp代替
                String content="<font color=#666666 size=42px>";
                String content1="&nbsp;&nbsp;";
                String content2="&nbsp;&nbsp;</font><font color=#666666 size=42px>";
                String content3="</font>";
                materialEntity.proName=content+cartEntity.typeAndBrandList.get(i).brandName+content1
                        +cartEntity.typeAndBrandList.get(i).typeName+content2
                        +cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).standardName+content2
                        +cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).goodsName+content2
                        +cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).colorName+content3;
                materialEntity.proNum=String.valueOf(cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).quantity);
                // price takes the priceDes text, not the numeric price.
                materialEntity.price=cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).priceDes;

                // isOnSale, discrictFlag and the plain name parts are copied alongside the HTML
                // name, so consumers can read them separately.
                materialEntity.isOnSale=cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).isOnSale;
                materialEntity.discrictFlag=cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).discrictFlag;

                materialEntity.colorName=cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).colorName;
                materialEntity.goodsName=cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).goodsName;
                materialEntity.standardName=cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).standardName;
                materialEntityList.add(materialEntity);
            }
        }
        return materialEntityList;
    }
    public static List<MaterialEntity> switchSubCartToMaterialEntityList(SubCart subCart){
        if (subCart==null) return null;
        List<MaterialEntity> materialEntityList=new ArrayList();
        if(subCart.typeAndBrandList==null||subCart.typeAndBrandList.size()==0)
        {
            return materialEntityList;
        }

        for(int  i=0;i<subCart.typeAndBrandList.size();i++)
        {
            for(int  j=0;j<subCart.typeAndBrandList.get(i).cartDetailList.size();j++)
            {
                // The null colour is replaced in the input row itself, so the name does not end in
                // "null"; other null fields still print as "null".
                if(subCart.typeAndBrandList.get(i).cartDetailList.get(j).colorName==null){
                    subCart.typeAndBrandList.get(i).cartDetailList.get(j).colorName="";
                }
                MaterialEntity materialEntity = new MaterialEntity();
                String content1=" ";
                // Brand "B", type "T", standard "S", goods "G" and an empty colour give "B T S G "
                // with a trailing space.
                materialEntity.proName=subCart.typeAndBrandList.get(i).brandName+content1
                        +subCart.typeAndBrandList.get(i).typeName+content1
                        +subCart.typeAndBrandList.get(i).cartDetailList.get(j).standardName+content1
                        +subCart.typeAndBrandList.get(i).cartDetailList.get(j).goodsName+content1
                        +subCart.typeAndBrandList.get(i).cartDetailList.get(j).colorName;
                materialEntity.proNum=String.valueOf(subCart.typeAndBrandList.get(i).cartDetailList.get(j).quantity);
                materialEntity.price=subCart.typeAndBrandList.get(i).cartDetailList.get(j).priceDes;
                materialEntityList.add(materialEntity);
            }
        }
        return materialEntityList;
    }
    public static List<MaterialEntity> switchSubOrderToMaterialEntityList(SubOrder subOrder){
        if (subOrder==null) return null;
        List<MaterialEntity> materialEntityList=new ArrayList();
        if(subOrder.typeAndBrandList==null||subOrder.typeAndBrandList.size()==0)
        {
            return materialEntityList;
        }

        for(int  i=0;i<subOrder.typeAndBrandList.size();i++)
        {
            // Sub-orders read their rows from orderDetailRes instead of cartDetailList.
            for(int  j=0;j<subOrder.typeAndBrandList.get(i).orderDetailRes.size();j++)
            {

                MaterialEntity materialEntity = new MaterialEntity();
                // No separator is inserted: "B", "T", "S", "G", "C" gives "BTSGC", and a null
                // field, colour included, prints as "null".
                materialEntity.proName=subOrder.typeAndBrandList.get(i).brandName
                        +subOrder.typeAndBrandList.get(i).typeName
                        +subOrder.typeAndBrandList.get(i).orderDetailRes.get(j).standardName
                        +subOrder.typeAndBrandList.get(i).orderDetailRes.get(j).goodsName
                        +subOrder.typeAndBrandList.get(i).orderDetailRes.get(j).colorName;
                // quantity is stringified and price takes the priceDes text, as in the cart
                // builders.
                materialEntity.proNum=String.valueOf(subOrder.typeAndBrandList.get(i).orderDetailRes.get(j).quantity);
                materialEntity.price=subOrder.typeAndBrandList.get(i).orderDetailRes.get(j).priceDes;
                materialEntityList.add(materialEntity);
            }
        }
        return materialEntityList;
    }
}

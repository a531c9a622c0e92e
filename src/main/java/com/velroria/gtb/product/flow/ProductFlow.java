/*
 * Starts the product, cart, order, address and settings screens. Most methods hand a target
 * activity class, sometimes with a source string or a Bundle, to BaseFlow's enterActivity; the
 * others build an Intent themselves to add extras or flags. Data a target needs is often not put
 * in the intent but first stored on ProductCreator's shared product controller (sales info, web
 * title and URL, product id, cart id), so those setters must run before the screen starts. Going
 * home depends on LocationHelper's stored city, and several methods tag the target with a
 * "source_activity" value naming the calling screen.
 */
package com.velroria.gtb.product.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.StringUtils;
import com.velroria.gtb.common.flow.BaseFlow;
import com.velroria.gtb.ecshop.ui.activity.EcshopMainActivity;
import com.velroria.gtb.model.entity.product.Advertisement;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.product.HomePageEntity;
import com.velroria.gtb.pay.ui.PaySecoundActivity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.ui.activity.AboutActivity;
import com.velroria.gtb.product.ui.activity.AddAddressActivity;
import com.velroria.gtb.product.ui.activity.AddLogisticsOrderActivity;
import com.velroria.gtb.product.ui.activity.BannerLinkActivity;
import com.velroria.gtb.product.ui.activity.CartActivity;
import com.velroria.gtb.product.ui.activity.CartHistoryDetailActivity;
import com.velroria.gtb.product.ui.activity.CollectionActivity;
import com.velroria.gtb.product.ui.activity.CommWebViewActivity;
import com.velroria.gtb.product.ui.activity.GtbShopInstructActivity;
import com.velroria.gtb.product.ui.activity.GuideActivity;
import com.velroria.gtb.product.ui.activity.HistoryCartActivity;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.LargeCategoryActivity;
import com.velroria.gtb.product.ui.activity.LocationActivity;
import com.velroria.gtb.product.ui.activity.LogisticsActivity;
import com.velroria.gtb.product.ui.activity.MyRankingActivity;
import com.velroria.gtb.product.ui.activity.GoodsListActivity;
import com.velroria.gtb.product.ui.activity.OrderConfirmActivity;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;
import com.velroria.gtb.product.ui.activity.OrderEvaluateActivity;
import com.velroria.gtb.product.ui.activity.PayTypeActivity;
import com.velroria.gtb.product.ui.activity.ProDetailActivity;
import com.velroria.gtb.product.ui.activity.ProDetailSloganActivity;
import com.velroria.gtb.product.ui.activity.ProductActivity;
import com.velroria.gtb.product.ui.activity.RecentShopActivity;
import com.velroria.gtb.product.ui.activity.SearchProActivity;
import com.velroria.gtb.product.ui.activity.SelectAddressActivity;
import com.velroria.gtb.product.ui.activity.SelectReplenishMentAddressActivity;
import com.velroria.gtb.product.ui.activity.SettingActivity;
import com.velroria.gtb.product.ui.activity.SubCartDetailActivity;
import com.velroria.gtb.product.ui.activity.SubOrderDetailActivity;
import com.velroria.gtb.product.ui.activity.UserCouponActivity;
import com.velroria.gtb.product.ui.activity.UserOrderActivity;
import com.velroria.gtb.product.ui.activity.UserOrderListActivity;
import com.velroria.gtb.session.ui.activity.LoadingActivity;
import com.velroria.gtb.session.ui.activity.LoginActivity;
import com.velroria.gtb.view.ChooseSalesType;

public class ProductFlow extends BaseFlow {

    /**
     * Without a stored location, or with an empty cityId, the user is sent to location selection
     * instead of home.
     */
    public void enterHomePage(Context context) {
        String className="";
        Area locationInfo = LocationHelper.getInstance().getUserLocationInfo();
        if (locationInfo == null || StringUtils.isEmpty(locationInfo.cityId)) {
            enterLocation(context);
            return;
        }
        try {
            // Only these three screens yield a name; from any other context className stays "" and
            // the tag becomes "page_gtb_".
            if(context instanceof LoadingActivity){
                className=((LoadingActivity) context).getLocalClassName();
            }else if(context instanceof LoginActivity){
                className=((LoginActivity) context).getLocalClassName();
            }else if(context instanceof LocationActivity){
                className=((LocationActivity) context).getLocalClassName();

            }
            if(className!=null)
            {
                // Keeps the text after the last dot, so "ui.activity.LoginActivity" gives
                // "LoginActivity"; a name without a dot stays whole because lastIndexOf returns -1
                // and the substring starts at 0.
                className=className.substring(className.lastIndexOf(".")+1,className.length());
            }
        }catch (Exception e){
        }
        // The bundle is built whatever happened above, so a failed name lookup still opens the
        // screen with a shorter tag.
        Bundle bundle = new Bundle();
        bundle.putString("source_activity", "page_gtb_"+className);
        enterActivity(context, HomePageActivity.class, bundle);
    }
    public void enterGuide(Context context){
        enterActivity(context,GuideActivity.class);
    }


    /**
     * Uses the same tag scheme as enterHomePage, with the home page among the recognised callers,
     * so the location screen receives "page_gtb_" plus the caller's class name.
     */
    public void enterLocation(Context context) {

        String className="";
        try {
            if(context instanceof LoadingActivity){
                className=((LoadingActivity) context).getLocalClassName();
            }else if(context instanceof LoginActivity){
                className=((LoginActivity) context).getLocalClassName();
            }else if(context instanceof HomePageActivity){
                className=((HomePageActivity) context).getLocalClassName();
            }
            if(className!=null)
            {
                className=className.substring(className.lastIndexOf(".")+1,className.length());
            }
        }catch (Exception e){
        }
        Bundle bundle = new Bundle();
        bundle.putString("source_activity", "page_gtb_"+className);
        enterActivity(context, LocationActivity.class, bundle);
    }

    public void enterAbout(Context context){
        enterActivity(context,AboutActivity.class);
    }

    public void enterLogistics(Context context){
        enterActivity(context,LogisticsActivity.class);
    }

    public void enterRanking(Context context){enterActivity(context,MyRankingActivity.class);}

    /**
     * Opens the same GoodsListActivity as enterMaerialList.
     */
    public void enterOrderGoodsList(Context context){enterActivity(context,GoodsListActivity.class);}


    public void enterSelectAddress(Context context){
        enterActivity(context,SelectAddressActivity.class);
    }
    public void enterSelectReplenishAddress(Context context)
    {
        enterActivity(context,SelectReplenishMentAddressActivity.class);
    }
    public void enterAddAddress(Context context){
        enterActivity(context,AddAddressActivity.class);
    }

    public void enterRecentShop(Context context){
        enterActivity(context,RecentShopActivity.class);
    }

    public void enterCommWebView(Context context){
        enterActivity(context,CommWebViewActivity.class);
    }

    /**
     * Opens AddLogisticsOrderActivity.
     */
    public void enterSmPay(Context context){
        enterActivity(context, AddLogisticsOrderActivity.class);
    }

    public void enterEvaluateAct(Context context){enterActivity(context,OrderEvaluateActivity.class);}

    public void enterCollection(Context context){enterActivity(context,CollectionActivity.class);}

    public void entertGtbShopInstruct(Context context){enterActivity(context,GtbShopInstructActivity.class);}
    public void enterProDatalSlogan(Context context){enterActivity(context,ProDetailSloganActivity.class);}

    public void enterCart(Context context){
        enterActivity(context,CartActivity.class);
    }


    public void enterPayType(Context context){
        enterActivity(context,PayTypeActivity.class);
    }
    /**
     * The source string goes to BaseFlow's three-argument enterActivity.
     */
    public void enterAbout(Context context, String source){
        enterActivity(context, AboutActivity.class, source);
    }
    public void enterHistoryCart(Context context){
        // The history cart is always tagged "HomeFragment", whichever screen calls this.
        enterActivity(context, HistoryCartActivity.class, "HomeFragment");
    }
    public void enterBanner(Context context, Advertisement item)
    {
        // Only adUrl and adName are used below; the ad type and ids are read but play no part in
        // where a banner leads.
        String type = item.adType;
        String brandId = item.brandId;
        String typeId = item.typeId;
        String productId = item.productId;

        //处理跳转下载ulr为空的情况
        // Only an exactly empty adUrl stops here; a null one still goes on to salesLink.
        if("".equals(item.adUrl)){
            return;
        }

        // Sales info built from the ad URL and name is set on the shared product controller first,
        // so it is in place when BannerLinkActivity is started.
        ProductCreator.getProductController().setSalesInfo(ChooseSalesType.getInstance().salesLink(item.adUrl,item.adName));
        enterActivity(context, BannerLinkActivity.class);
    }

    public void enterProActivity(Context context)
    {
        enterActivity(context, ProductActivity.class);
    }

    public void enterPayType(Context context, String orderNo){
        // Unlike enterPayType(Context), builds the intent itself so the order number travels as
        // the "orderNo" extra.
        Intent intent=new Intent(context,PayTypeActivity.class);
        intent.putExtra("orderNo",orderNo);
        context.startActivity(intent);
    }

    public void enterCartHistoryDetail(Context context){
        Intent intent=new Intent(context,CartHistoryDetailActivity.class);
        // The cart id is read from the product controller at call time, so it must be set before
        // this is called.
        intent.putExtra("requestId", ProductCreator.getProductController().getCartId());
        context.startActivity(intent);
    }

    public void enterLogisticsOrder(Context context)
    {
        // Builds the same intent as enterUserOrderList, so both lead to UserOrderListActivity
        // tagged "UserCenterFragment".
        Intent intent = new Intent(context, UserOrderListActivity.class);
        intent.putExtra("source_activity", "UserCenterFragment");
        context.startActivity(intent);
    }

    public void enterUserOrderList(Context context)
    {
        Intent intent = new Intent(context, UserOrderListActivity.class);
        intent.putExtra("source_activity", "UserCenterFragment");
        context.startActivity(intent);
    }

    public void enterOrderDetail(Context context)
    {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // REORDER_TO_FRONT brings an OrderDetailActivity already in the task to the front instead
        // of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String className="";
        try {
            // The tag uses fixed names rather than the class name lookup; any other caller gives
            // "page_gtb_".
            if(context instanceof PaySecoundActivity){
                className="PaySecoundActivity";
            }else if(context instanceof OrderConfirmActivity){
                className="OrderConfirmActivity";
            }
        }catch (Exception e){
        }
        intent.putExtra("source_activity", "page_gtb_"+className);

        context.startActivity(intent);
    }

    public void enterOrderConfirm(Context context, String source)
    {
        enterActivity(context, OrderConfirmActivity.class, source);
    }

    public void enterLargeCategory(Context context){
        enterActivity(context, LargeCategoryActivity.class);
    }

    public void enterSetting(Context context){
        enterActivity(context, SettingActivity.class);
    }

    public void enterSetting(Context context, String source){
        enterActivity(context, SettingActivity.class, source);
    }


    public void enterMyOrder(Context context){
        enterActivity(context, UserOrderActivity.class);
    }

    public void enterProDetail(Context context)
    {
        enterActivity(context, ProDetailActivity.class);
    }
    public void enterMyCoupon(Context context){
        enterActivity(context, UserCouponActivity.class);
    }
    public void enterSearchPro(Context context){enterActivity(context, SearchProActivity.class);}
    public void enterSearchPro(Context context, String source){enterActivity(context, SearchProActivity.class, source);}
    public void enterActivityInfo(Context context, HomePageEntity.ActivityInfo item){
        String type = item.adType;
        String brandId = item.brandId;
        String typeId = item.typeId;
        String productId = item.productId;
         // adType "1" through "5" each choose a target; any other value does nothing.
         if(type.equals("1"))//链接
        {
            //处理跳转下载ulr为空的情况
            if("".equals(item.adUrl)){
                return;
            }
            // Title and URL are stored on the controller before the web view screen is opened.
            ProductCreator.getProductController().setH5Title(item.adName);
            ProductCreator.getProductController().setRequestH5Url(item.adUrl);
            enterCommWebView(context);
        }else if(type.equals("2")){//营销类型
             // A null or empty typeId stops here, since the sales info needs a type.
             if(typeId==null||typeId.equals("")) return;
             Intent intent= new Intent();
             // Types 2 and 3 open no activity; they send a local broadcast with action
             // ACTION_HOME_TO_PROTYPE, and the sales info is stored on the controller before the
             // broadcast is sent.
             intent.setAction("ACTION_HOME_TO_PROTYPE");
             intent.putExtra("source_activity","HomeFragment");
             ProductCreator.getProductController().setSalesInfo(ChooseSalesType.getInstance().salesType(typeId));
             LocalBroadcasts.sendLocalBroadcast(intent);
         }else if(type.equals("3")){//营销类型+品牌
             //处理分销类型与品牌为空的情况


             if("".equals(typeId)||"".equals(brandId)){
                 return;
             }
             // Reached whenever neither id is exactly empty, so a null typeId or brandId still
             // goes on to salesTypeAndBrand.
             Intent intent= new Intent();
             intent.setAction("ACTION_HOME_TO_PROTYPE");
             intent.putExtra("source_activity","HomeFragment");
             ProductCreator.getProductController().setSalesInfo(ChooseSalesType.getInstance().salesTypeAndBrand(typeId,brandId));

             LocalBroadcasts.sendLocalBroadcast(intent);

        }else if(type.equals("4")){//商品
             if(productId==null||productId.equals("")) return;
             // Type 4 stores product sales info and opens the product list through
             // ProductCreator's flow.
             ProductCreator.getProductController().setSalesInfo(ChooseSalesType.getInstance().salesProduct(productId));
            ProductCreator.getProductFlow().enterProActivity(context);
        }else if(type.equals("5")){//商品详情
             if(productId==null||productId.equals("")) return;
             // Type 5 stores the product id as the shop id read by the detail screen flow, then
             // opens product detail.
             ProductCreator.getProductController().setProShopId(productId);
             ProductCreator.getProductFlow().enterProDetail(context);
        }

    }
    public void enterMaerialList(Context context)
    {
        enterActivity(context, GoodsListActivity.class);
    }

    public void enterSubcartDetail(Context context,int position){
        // The list position is passed as the int extra "position".
        Intent intent=new Intent(context,SubCartDetailActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    public void enterSubOrderDetail(Context context,int position){
        // Same scheme as enterSubcartDetail, but for SubOrderDetailActivity.
        Intent intent=new Intent(context,SubOrderDetailActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
    public void enterEcshopMain(Context context)
    {
        enterActivity(context, EcshopMainActivity.class);
    }
}

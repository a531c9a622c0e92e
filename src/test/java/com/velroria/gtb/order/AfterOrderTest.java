/*
 * Drives the screens reached after an order in Robolectric, starting from the user center that
 * MyOrderScreens signs in to. A sub-order row on the order detail leads to logistics tracking,
 * evaluation, after-sale feedback and a logistics price-difference payment, while the user center
 * and the order confirm screen lead to a logistics order by number and to a sub-cart's goods. Each
 * test clicks views, waits with waitUntil until the server's reply has filled the screen, then
 * checks texts, visibilities, toasts, uploads or the order held by the product controller.
 * detailOfSeeded relies on the all-orders list holding exactly the three seeded orders, in the
 * order waiting, delivering, done.
 */
package com.velroria.gtb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velroria.gtb.R;
import com.velroria.gtb.member.IdentityTest;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.AddLogisticsOrderActivity;
import com.velroria.gtb.product.ui.activity.CreateLogisticsOrderActivity;
import com.velroria.gtb.product.ui.activity.LogisticsActivity;
import com.velroria.gtb.product.ui.activity.OrderConfirmActivity;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;
import com.velroria.gtb.product.ui.activity.OrderEvaluateActivity;
import com.velroria.gtb.product.ui.activity.SaledFeedBackActivity;
import com.velroria.gtb.product.ui.activity.SubCartDetailActivity;
import com.velroria.gtb.stub.ServerHooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** After the order: logistics, evaluation, after-sale feedback, logistics orders, sub-cart goods. */
@RunWith(RobolectricTestRunner.class)
public class AfterOrderTest extends MyOrderScreens {

    /** The detail of the seeded order at this row of all orders (0 waiting, 1 delivering, 2 done). */
    private static Activity detailOfSeeded(int position) {
        Activity home = userCenter();
        home.findViewById(R.id.tv_usercenter_all).performClick();
        Activity list = next(home);
        ListView rows = list.findViewById(R.id.lv_center_order_list);
        // Requiring exactly three rows ties positions 0, 1 and 2 to the three seeded states; an
        // extra order in the list would shift them.
        waitRows(rows, 3);
        return openOrder(list, rows, position);
    }

    @Test
    public void aSubOrdersLogisticsNodesLatestFirst() {
        Activity detail = detailOfSeeded(2);
        // Sub-order 0 of the done order; its number is the order number with the suffix -1, as
        // checked on the logistics screen.
        subOrder(detail, 0).findViewById(R.id.item_order_detail_look_logistics).performClick();
        Activity logistics = next(detail);
        assertEquals(LogisticsActivity.class, logistics.getClass());
        ListView nodes = logistics.findViewById(R.id.lv_order_logistics_node);
        // The node list is filled after the server replies, so the wait needs both an adapter and
        // all four seeded nodes before any row is read.
        waitUntil(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 4);
        View screen = logistics.getWindow().getDecorView();
        assertEquals(DONE + "-1", text(screen, R.id.tv_order_number));
        assertEquals("李师傅", text(screen, R.id.tv_order_sender));
        // The signed-for node is row 0 and the submitted node row 3, which proves the nodes run
        // newest first.
        assertEquals("已签收，签收人张伟", text(row(nodes, 0), R.id.tv_order_state_desc));
        assertEquals("订单已提交", text(row(nodes, 3), R.id.tv_order_state_desc));
    }

    private static int starOf(Activity evaluate, int id) {
        // Robolectric's drawable shadow reports the resource the star image was created from, so a
        // red star can be told from an empty one without comparing bitmaps.
        return shadowOf(((ImageView) evaluate.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDoneOrderIsEvaluatedOnceWithTheStarsChosen() {
        Activity detail = detailOfSeeded(2);
        subOrder(detail, 1).findViewById(R.id.item_order_evaluate).performClick();
        Activity evaluate = next(detail);
        assertEquals(OrderEvaluateActivity.class, evaluate.getClass());
        assertEquals(DONE + "-2", text(evaluate.getWindow().getDecorView(), R.id.order_detail_allOrderNum));
        // Product gets five stars and logistics four; the driver score is left unset on purpose,
        // so this first submit must be refused.
        evaluate.findViewById(R.id.ll_produce_evaluate_img_5).performClick();
        evaluate.findViewById(R.id.ll_wuliu_evaluate_img_4).performClick();
        evaluate.findViewById(R.id.tv_submit).performClick();
        // The refusal is checked right after the click with no wait, so it is raised before any
        // request is sent.
        assertEquals("司机服务态度未做打分", ShadowToast.getTextOfLatestToast());
        evaluate.findViewById(R.id.ll_fuwuyuan_evaluate_img_3).performClick();
        type(evaluate, R.id.et_comment_content, "送货准时");
        evaluate.findViewById(R.id.tv_submit).performClick();
        // Success is reported only once the server has answered, hence the wait on the toast text.
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Opening the same sub-order's evaluation again shows the saved evaluation read-only: no
        // submit button, with the comment and stars as chosen.
        subOrder(detail, 1).findViewById(R.id.item_order_evaluate).performClick();
        Activity saved = next(detail);
        assertEquals(View.GONE, saved.findViewById(R.id.tv_submit).getVisibility());
        assertEquals("送货准时", text(saved.getWindow().getDecorView(), R.id.et_comment_content));
        assertEquals(R.drawable.icon_comment_star_red, starOf(saved, R.id.img_produce_evaluate_img_5));
        assertEquals(R.drawable.icon_comment_star_red, starOf(saved, R.id.img_wuliu_evaluate_img_4));
        // The star after each chosen one must not be red, so the saved score is exactly four and
        // exactly three, not merely at least that.
        assertTrue(starOf(saved, R.id.img_wuliu_evaluate_img_5) != R.drawable.icon_comment_star_red);
        assertEquals(R.drawable.icon_comment_star_red, starOf(saved, R.id.img_fuwuyuan_evaluate_img_3));
        assertTrue(starOf(saved, R.id.img_fuwuyuan_evaluate_img_4) != R.drawable.icon_comment_star_red);
    }

    @Test
    public void anOrderNotYetDoneCannotBeEvaluated() {
        // Position 1 is the order still being delivered.
        Activity detail = detailOfSeeded(1);
        subOrder(detail, 0).findViewById(R.id.item_order_evaluate).performClick();
        waitUntil(() -> "订单完成后才能评价".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started; the toast alone answered the click.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anAfterSaleFeedbackPhotoIsUploadedToTheFileServer() throws IOException {
        Activity detail = detailOfSeeded(2);
        subOrder(detail, 0).findViewById(R.id.item_order_saled).performClick();
        Activity feedback = next(detail);
        assertEquals(SaledFeedBackActivity.class, feedback.getClass());

        // A small file in the app's cache stands as the picked image; the bytes written next are
        // its whole content.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        // Points IdentityTest.Gallery at that file and registers it under the media authority,
        // which the MediaStore URIs returned below use.
        IdentityTest.Gallery.path = photo.getAbsolutePath();
        Robolectric.buildContentProvider(IdentityTest.Gallery.class).create("media");
        // Granting storage and camera permissions up front keeps the screen from stopping to
        // request them at run time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        feedback.findViewById(R.id.rl_card_positive).performClick();
        // The card area opens a choice dialog; its positive button leads to the gallery picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the dialog click before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick;
        // Other intents may have been started before the picker, so those without an action are
        // skipped until the pick intent is reached.
        do {
            pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        } while (pick.getAction() == null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as a gallery would: RESULT_OK with an item URI under the external
        // images content URI.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        // The upload runs after the result is handled, so the test waits until the server hooks
        // record at least one stored path.
        waitUntil(() -> !ServerHooks.uploadedPaths(server).isEmpty());
        String path = ServerHooks.uploadedPaths(server).iterator().next();
        // The stored path is cardIdImg, an eight-digit segment, the signed-in user's phone number
        // and a numeric file name with .png.
        assertTrue(path, path.matches("cardIdImg/\\d{8}/13800000000/\\d+\\.png"));
    }

    /** Opens the quantity dialog of a logistics order screen and confirms this quantity. */
    private static void chooseUnits(Activity screen, String units) {
        screen.findViewById(R.id.add_produce_num_relativelayout).performClick();
        // Takes the latest dialog, so this must run straight after the click that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_cart_current_input_num)).setText(units);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /** Opens the coin dialog and confirms this amount. */
    private static void useCoins(Activity screen, String coins) {
        screen.findViewById(R.id.rl_gtb_coin).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(coins);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmed amount reach the screen before the caller reads the coin field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSubOrdersLogisticsPriceDifferenceBecomesAnOrderPaidPartlyWithCoins() {
        // Position 1 is the delivering order, whose sub-order offers the price-difference payment.
        Activity detail = detailOfSeeded(1);
        subOrder(detail, 0).findViewById(R.id.item_order_detail_paying).performClick();
        Activity pay = next(detail);
        assertEquals(AddLogisticsOrderActivity.class, pay.getClass());
        View screen = pay.getWindow().getDecorView();
        assertEquals("有12.50工头币", text(screen, R.id.tv_gtb_icon));
        assertEquals("物流补差价关联订单: " + DELIVERING + "-1", text(screen, R.id.rl_orderno));
        pay.findViewById(R.id.order_commit_submit).performClick();
        // With no quantity chosen the amount is refused at once, before any request.
        assertEquals("金额不正确", ShadowToast.getTextOfLatestToast());

        chooseUnits(pay, "5");
        useCoins(pay, "2");
        // The coin field shows the two coins entered, not the whole balance of 12.50.
        assertEquals("2", text(screen, R.id.tv_gtb_coin_edit));
        pay.findViewById(R.id.order_commit_submit).performClick();
        // The screen finishes only after the server has created the order; from then on the
        // controller's current detail order is the new one.
        waitUntil(pay::isFinishing);
        OrderDetailModel made = ProductCreator.getProductController().getCurrentDetailOrder();
        // The new order number starts with WL, unlike the seeded GTB orders, and its single goods
        // line is the price difference.
        assertTrue(made.orderNo, made.orderNo.startsWith("WL"));
        assertEquals("3.00", made.orderMoney);
        assertEquals("物流补差价", made.subOrders.get(0).goods.get(0).skuName);
    }

    @Test
    public void aLogisticsOrderForATypedOrderNumberOpensItsDetail() {
        Activity home = userCenter();
        home.findViewById(R.id.rl_user_member_right_title).performClick();
        Activity create = next(home);
        assertEquals(CreateLogisticsOrderActivity.class, create.getClass());
        type(create, R.id.et_userName, "GTB000");
        create.findViewById(R.id.btn_next).performClick();
        // An unknown order number is answered by the server with a not-found toast, hence the
        // wait.
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        create.findViewById(R.id.order_commit_submit).performClick();
        // After the failed lookup no order is set, so submitting is refused with the
        // missing-number toast.
        assertEquals("未填写订单号", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_userName, DONE);
        create.findViewById(R.id.btn_next).performClick();
        // A known number loads its sub-order detail into the product controller; the wait is on
        // that rather than on any view.
        waitUntil(() -> ProductCreator.getProductController().getSubOrderDetail() != null);

        chooseUnits(create, "3");
        create.findViewById(R.id.order_commit_submit).performClick();
        // The confirmation dialog appears only after the server answers the submit, so the wait
        // checks that it exists and is showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity detail = next(create);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        ListView subOrders = detail.findViewById(R.id.lv_order_detail_product_list);
        // The new logistics order has exactly one sub-order.
        waitUntil(() -> rows(subOrders).getCount() == 1);
        View screen = detail.getWindow().getDecorView();
        assertEquals("订单待付款", text(screen, R.id.tv_order_detail_state));
        assertEquals("¥ 3.00", text(screen, R.id.tv_order_detail_ordermoney));
        // a price difference is not paid for again
        assertEquals(View.GONE, subOrder(detail, 0).findViewById(R.id.item_order_detail_pay_layout).getVisibility());
    }

    @Test
    public void aSubCartsGoodsFromTheOrderConfirmScreen() {
        // Builds a cart from recent-purchase tabs 0 and 1, giving the confirm screen two
        // sub-carts.
        OrderConfirmActivity confirm = OrderConfirmTest.confirm(0, 1);
        OrderConfirmTest.subCart(confirm, 1).findViewById(R.id.item_order_commmit_orderMore).performClick();
        Activity goods = next(confirm);
        assertEquals(SubCartDetailActivity.class, goods.getClass());
        ListView lines = goods.findViewById(R.id.material_list_view);
        // The sub-cart's goods screen lists one line, the single goods added from that tab.
        assertEquals(1, lines.getAdapter().getCount());
    }
}

/*
 * Binds each sub-cart of a split order to a list row that shows up to three product lines, totals,
 * a delivery time and paired toggles for urgent delivery, the free-urgent right, self pickup and
 * carrying. transforData loads the sub-carts from the product controller, and getView then
 * resolves the row's views into shared fields before initData fills them and initListener attaches
 * click handlers. The handlers change the bound SubCart objects and call notifyDataSetChanged so
 * every row redraws from them. Both network requests record the tapped row in prePostion and write
 * their results back into items at that index. The public getters read the edited choices back to
 * build the order submission.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.MaterialEntity;
import com.velroria.gtb.model.entity.product.Sendtime;
import com.velroria.gtb.model.entity.product.SubCart;
import com.velroria.gtb.model.request.order.CarryTypeInfo;
import com.velroria.gtb.model.request.product.GetSendtimePara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.utils.ViewSimpleUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.timeselector.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DivideCartAdapter extends BaseAdapter {
    /**
     * Index of the row whose send time or urgent toggle was last tapped. The async callbacks and
     * the time picker use it to find the item to update. It stays -1 until the first such tap.
     */
    private int prePostion = -1;
    private Context mContext;
    /**
     * Holds the SubCart objects themselves, not copies, so handlers that edit a SubCart change
     * what later binds and getters see.
     */
    private List<SubCart> items;
    /**
     * These view fields are overwritten by findViews on every getView, so they always point at the
     * views of the row bound most recently. Anything that must stay with one row is captured in
     * initListener's closures instead.
     */
    private TextView item_order_commit_orderNum;// 资材订单
    private LinearLayout ll_singpro_layout0;//存放单品的第一行
    private LinearLayout ll_singpro_layout1;
    private LinearLayout ll_singpro_layout2;
    private TextView item_divide_order_singlepro_name0;//单品名
    private TextView item_divide_order_singlepro_name1;
    private TextView item_divide_order_singlepro_name2;
    private TextView item_divide_order_singlepro_num0;//单品数量
    private TextView item_divide_order_singlepro_num1;
    private TextView item_divide_order_singlepro_num2;
    private TextView item_divide_order_singlepro_price0;//单品价格
    private TextView item_divide_order_singlepro_price1;
    private TextView item_divide_order_singlepro_price2;
    private TextView item_order_commmit_orderMore;
    private TextView item_divide_order_pro_num;//共X件商品
    private TextView item_divide_order_pro_totalmoney;//合计：￥XXXX
    private TextView item_divide_order_choice_sendtime;// 送货时间
    private RelativeLayout item_order_commmit_sendtime_layout;// 送货时间
    /**
     * Set in the send-time click handler just before requestSendtimeInfo runs, which reads it to
     * disable exactly the tapped view while the request is pending.
     */
    private View clickedSendtimeLayout;// 被点击行的送货时间

    //免加急特权
    private TextView tv_order_confirm_useRightHeadDesc;
    private TextView tv_order_confirm_notUseRight;
    private TextView tv_order_confirm_useRight;
    private RelativeLayout ll_order_confirm_userRight;
    //加急
    private TextView tv_order_confirm_jiaji;
    private TextView tv_order_confirm_jiaji_no;

    //自提免运费
    private TextView tv_order_confirm_since_title;
    private RelativeLayout ll_order_confirm_since;
    private TextView tv_order_confirm_since_yes;
    private TextView tv_order_confirm_since_no;

    //自提免搬楼费
    private TextView tv_order_confirm_banlou_title;
    private RelativeLayout ll_order_confirm_banlou;
    private TextView tv_order_confirm_banlou_yes;
    private TextView tv_order_confirm_banlou_no;

    private LinearLayout ll_more;
    /**
     * Parsed from freeUrgentNum in transforData. It caps how many rows may be urgent with
     * useRightFlag set at the same time.
     */
    private int freeRightNum;
    /**
     * While true, initData wipes the time of each row it binds. Successful send-time or urgent
     * responses reset it to false.
     */
    private boolean gtbClearSendtime; // 是否通知清空时间，gtb用
    private boolean isOnlyProduce;// 只包含原装时的处理

    public DivideCartAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must run before rows can show; until then items is null and getCount returns 0.
     * Integer.parseInt throws NumberFormatException if freeUrgentNum is null or not a whole
     * number.
     */
    public void transforData() {
        List<SubCart> subCarts = ProductCreator.getProductController().getCurrentFirstCommitEntity().subCarts;
        items = new ArrayList<>();
        items.addAll(subCarts);
        freeRightNum = Integer.parseInt(ProductCreator.getProductController().getCurrentFirstCommitEntity().freeUrgentNum);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list can be attached before transforData runs.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever items is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view. The child lookups are still repeated on
        // every call by findViews.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_commit, parent, false);
        }
        // findViews must come first because initData writes through the fields it assigns.
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void initData(int position, View convertView) {
        tv_order_confirm_since_title.setText(Html.fromHtml("<font color=#333333 size=48px>是否自提(</font>"
                + "<font color=#FF3939 size=48px>自提免运费</font>"
                + "<font color=#333333 size=48px>)</font>"));

        tv_order_confirm_banlou_title.setText(Html.fromHtml("<font color=#333333 size=48px>是否自己搬(</font>"
                + "<font color=#FF3939 size=48px>自提免搬楼费</font>"
                + "<font color=#333333 size=48px>)</font>"));

        // Order title, item count and total money come straight from the SubCart. The count and
        // money are wrapped in coloured font markup before Html.fromHtml renders them.
        SubCart subCart = items.get(position);
        ViewTextUtils.setText(item_order_commit_orderNum, subCart.orderTitle);
        String countHtml = "<font color=#333333 size=48px>共计</font>"
                + "<font color=#FF3939 size=48px>" + subCart.cartTotalProductNum + "</font>"
                + "<font color=#333333 size=48px>件商品</font>";
        String moneyHtml = "<font color=#333333 size=48px>合计：</font><font color=#FF3939 size=48px>" + subCart.cartMoney + "</font>";
        item_divide_order_pro_num.setText(Html.fromHtml(countHtml));
        item_divide_order_pro_totalmoney.setText(Html.fromHtml(moneyHtml));

        ViewTextUtils.setText(tv_order_confirm_useRightHeadDesc, ProductCreator.getProductController().getCurrentFirstCommitEntity().freeUrgentNum,
                "有%s次免加急费特权是否使用");
        List<MaterialEntity> materialEntities = new ArrayList<>();
        // The branches below show at most three product lines. For example, five entries show rows
        // 0 to 2 and make ll_more visible. With zero entries no branch runs, so the three rows
        // keep whatever visibility the recycled view had.
        materialEntities.addAll(ModelHelper.switchSubCartToMaterialEntityList(subCart));
        if (materialEntities.size() == 1) {
            ll_singpro_layout0.setVisibility(View.VISIBLE);
            ll_singpro_layout1.setVisibility(View.GONE);
            ll_singpro_layout2.setVisibility(View.GONE);
            item_divide_order_singlepro_name0.setText(materialEntities.get(0).proName);
            item_divide_order_singlepro_num0.setText(materialEntities.get(0).proNum);
            item_divide_order_singlepro_price0.setText(materialEntities.get(0).price);
        } else if (materialEntities.size() == 2) {
            ll_singpro_layout0.setVisibility(View.VISIBLE);
            ll_singpro_layout1.setVisibility(View.VISIBLE);
            ll_singpro_layout2.setVisibility(View.GONE);
            item_divide_order_singlepro_name0.setText(materialEntities.get(0).proName);
            item_divide_order_singlepro_num0.setText(materialEntities.get(0).proNum);
            item_divide_order_singlepro_price0.setText(materialEntities.get(0).price);

            item_divide_order_singlepro_name1.setText(materialEntities.get(1).proName);
            item_divide_order_singlepro_num1.setText(materialEntities.get(1).proNum);
            item_divide_order_singlepro_price1.setText(materialEntities.get(1).price);
        } else if (materialEntities.size() >= 3) {
            ll_singpro_layout0.setVisibility(View.VISIBLE);
            ll_singpro_layout1.setVisibility(View.VISIBLE);
            ll_singpro_layout2.setVisibility(View.VISIBLE);

            item_divide_order_singlepro_name0.setText(materialEntities.get(0).proName);
            item_divide_order_singlepro_num0.setText(materialEntities.get(0).proNum);
            item_divide_order_singlepro_price0.setText(materialEntities.get(0).price);

            item_divide_order_singlepro_name1.setText(materialEntities.get(1).proName);
            item_divide_order_singlepro_num1.setText(materialEntities.get(1).proNum);
            item_divide_order_singlepro_price1.setText(materialEntities.get(1).price);

            item_divide_order_singlepro_name2.setText(materialEntities.get(2).proName);
            item_divide_order_singlepro_num2.setText(materialEntities.get(2).proNum);
            item_divide_order_singlepro_price2.setText(materialEntities.get(2).price);
        }
        // The free-right panel appears only for rows already marked urgent.
        if (subCart.jiaji) {
            ll_order_confirm_userRight.setVisibility(View.VISIBLE);
        } else {
            ll_order_confirm_userRight.setVisibility(View.GONE);
        }
        // Runs on every bind, so the controller ends up holding the product list of the row bound
        // last.
        ProductCreator.getProductController().setMaterialEntities(materialEntities);
        if (materialEntities.size() <= 3) {
            ll_more.setVisibility(View.GONE);
        } else {
            ll_more.setVisibility(View.VISIBLE);
        }

        if (gtbClearSendtime) {
            subCart.sendtimeStr = "";
            subCart.orderSendtime = null;
        }

        //免加急特权
        if (freeRightNum > 0) {
            if (subCart.jiaji) {
                if (subCart.useRightFlag) {
                    setChecked(tv_order_confirm_useRight);
                    setUnChecked(tv_order_confirm_notUseRight);
                } else {
                    setChecked(tv_order_confirm_notUseRight);
                    setUnChecked(tv_order_confirm_useRight);
                }
            } else {
                setUnChecked(tv_order_confirm_notUseRight);
                setUnChecked(tv_order_confirm_useRight);
            }
        } else {
            setCannotSelect(tv_order_confirm_useRight);
            setCannotSelect(tv_order_confirm_notUseRight);
        }

        //自提免运费
        if ("1".equals(subCart.sinceFlag + "")) {
            ll_order_confirm_since.setVisibility(View.VISIBLE);
            // Any value of since other than "1", including null, highlights the no button.
            if ("1".equals(subCart.since)) {
                setChecked(tv_order_confirm_since_yes);
                setUnChecked(tv_order_confirm_since_no);
            } else {
                setChecked(tv_order_confirm_since_no);
                setUnChecked(tv_order_confirm_since_yes);
            }
        } else {
            ll_order_confirm_since.setVisibility(View.GONE);
        }

        //自提免搬楼费
        if ("1".equals(subCart.banlouFlag + "")) {
            setChecked(tv_order_confirm_banlou_yes);
            setUnChecked(tv_order_confirm_banlou_no);
        } else {
            setChecked(tv_order_confirm_banlou_no);
            setUnChecked(tv_order_confirm_banlou_yes);
        }

        //加急选择
        if (subCart.jiaji) {
            setChecked(tv_order_confirm_jiaji);
            setUnChecked(tv_order_confirm_jiaji_no);
        } else {
            setChecked(tv_order_confirm_jiaji_no);
            setUnChecked(tv_order_confirm_jiaji);
        }

        ViewTextUtils.setText(item_divide_order_choice_sendtime, subCart.sendtimeStr);
        // Listeners are reattached on every bind because a recycled view may now show a different
        // row. Each closure captures this bind's SubCart and position.
        initListener(subCart, position);
    }

    private void initListener(final SubCart subCart, final int position) {

        item_order_commmit_orderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list position, so the detail screen must index the same sub-cart
                // order as items.
                ProductCreator.getProductFlow().enterSubcartDetail(mContext, position);
            }
        });

        item_order_commmit_sendtime_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the row and tapped view before any request. Urgent rows skip the request
                // because their time arrives from requestJiaJi.
                prePostion = position;
                clickedSendtimeLayout = v;
                if (!subCart.jiaji) {
                    requestSendtimeInfo(subCart);
                }
            }
        });

        tv_order_confirm_useRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects non-urgent rows with a toast and ignores rows already using a right. It
                // then counts rights in use across all rows. Example: freeRightNum 2 with two
                // urgent rows already flagged gives count 2 >= 2, so a toast shows. With only one
                // flagged row, this row is flagged and the list redraws.
                if (!subCart.jiaji) {
                    ToastUtils.showToast("送货时间没有选择或不是加急");
                    return;
                }
                if (subCart.jiaji && subCart.useRightFlag) {
                    return;
                }
                if (freeRightNum > 0) {
                    // 统计已使用特权的加急订单数
                    int count = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).jiaji && items.get(i).useRightFlag) {
                            count++;
                        }
                    }
                    if (count >= freeRightNum) {
                        ToastUtils.showToast("免加急费特权已用完");
                        return;
                    }
                    subCart.useRightFlag = true;
                    notifyDataSetChanged();
                }
            }
        });

        tv_order_confirm_notUseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!subCart.jiaji) {
                    return;
                }
                // Clearing the flag on an urgent row frees one right for another row, because the
                // count above is recomputed on each tap.
                subCart.useRightFlag = false;
                notifyDataSetChanged();
            }
        });

        tv_order_confirm_jiaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so that requestJiaJi's onSuccess writes the returned time into this row.
                prePostion = position;
                requestJiaJi(subCart);

            }
        });

        tv_order_confirm_jiaji_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prePostion = position;
                subCart.jiaji = false;
                subCart.sendtimeStr = "";
            }
        });

        tv_order_confirm_since_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this row for pickup. getSinince reports "1" for the whole order once any
                // row has it.
                subCart.since = "1";
                notifyDataSetChanged();
            }
        });

        tv_order_confirm_since_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCart.since = "0";
                notifyDataSetChanged();
            }
        });

        //自己是否搬楼
        tv_order_confirm_banlou_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the carry choice as "1" or "0", which getBanLou passes on unchanged as
                // the carry type.
                subCart.banlouFlag = "1";
                notifyDataSetChanged();
            }
        });

        tv_order_confirm_banlou_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCart.banlouFlag = "0";
                notifyDataSetChanged();
            }
        });

        tv_order_confirm_jiaji_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning urgent off also drops the time and the free right, so the right returns
                // to the shared count and the row needs a new delivery time.
                subCart.jiaji = false;
                subCart.sendtimeStr = "";
                subCart.useRightFlag = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the sub-cart in the controller, then builds request parameters from the row and the
     * user's city. It returns with a toast before any dialog shows when no delivery area is
     * selected. Otherwise it shows a progress dialog and disables the tapped layout so repeat taps
     * are blocked. Each of the three callbacks re-enables that layout.
     */
    private void requestSendtimeInfo(final SubCart subCart) {
        ProductCreator.getProductController().setSubCart(subCart);
        GetSendtimePara getSendtimePara = new GetSendtimePara();
        getSendtimePara.merchantId = subCart.merchantId;
        getSendtimePara.typeId = subCart.typeId;
        getSendtimePara.cartId = subCart.cartId;
        getSendtimePara.cityCode = LocationHelper.getInstance().getUserLocationInfo().cityId;
        if (ProductCreator.getProductController().getSelectAreaId() == null) {
            ToastUtils.showToast("请选择配送区域");
            return;
        }
        SimpleProgressDialog.show(mContext);
        getSendtimePara.areaId = ProductCreator.getProductController().getSelectAreaId();

        // Copied into a local final so the callback re-enables the view that was disabled, even if
        // another tap changes clickedSendtimeLayout before the reply arrives.
        final View sendtimeLayout = clickedSendtimeLayout;
        sendtimeLayout.setEnabled(false);
        ProductCreator.getProductController().getSendtimeInfoV2(getSendtimePara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                showDateTimePick((Sendtime) obj);
                // The flag is reset while the picker is open. When the picker's handler calls
                // notifyDataSetChanged, the chosen time is then not wiped by initData.
                gtbClearSendtime = false;
                sendtimeLayout.setEnabled(true);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                sendtimeLayout.setEnabled(true);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                sendtimeLayout.setEnabled(true);
            }
        });
    }

    /**
     * Same parameters and area check as requestSendtimeInfo, plus isUrgent. On success the
     * returned string becomes the row's time and the row is marked urgent. The row is found
     * through prePostion, not the captured subCart.
     */
    private void requestJiaJi(final SubCart subCart) {
        ProductCreator.getProductController().setSubCart(subCart);
        GetSendtimePara getSendtimePara = new GetSendtimePara();
        getSendtimePara.merchantId = subCart.merchantId;
        getSendtimePara.typeId = subCart.typeId;
        getSendtimePara.cartId = subCart.cartId;
        // "0" is the urgent value here, matching getSendtimeList, where urgent rows are sent with
        // isUrgent "0".
        getSendtimePara.isUrgent = "0";
        getSendtimePara.cityCode = LocationHelper.getInstance().getUserLocationInfo().cityId;
        if (ProductCreator.getProductController().getSelectAreaId() == null) {
            ToastUtils.showToast("请选择配送区域");
            return;
        }
        SimpleProgressDialog.show(mContext);
        getSendtimePara.areaId = ProductCreator.getProductController().getSelectAreaId();

        ProductCreator.getProductController().getCheckIsUrgent(getSendtimePara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Reset before the row is redrawn so that initData does not wipe the time just
                // received.
                gtbClearSendtime = false;
                super.onSuccess(obj);
                // Writes to the row recorded in prePostion at tap time. The cast assumes the
                // callback delivers a String for this request.
                items.get(prePostion).sendtimeStr = (String) obj;
                items.get(prePostion).jiaji = true;
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });

    }

    /**
     * endDayStr holds the date seven months ahead, and startDayStr holds today's date, or
     * tomorrow's if today has no slots. Example: on the 10th with an empty todayTimeList,
     * startDayStr is the 11th.
     */
    private void showDateTimePick(Sendtime sendtime) {
        try {
            Date curDate = new Date();
            Date maxDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, 7);
            Date afterDate = calendar.getTime();


            SimpleDateFormat ymdFmt = new SimpleDateFormat("yyyy-MM-dd");
            String endDayStr = ymdFmt.format(afterDate);
            String startDayStr = ymdFmt.format(curDate);
            if (sendtime.todayTimeList == null || sendtime.todayTimeList.size() == 0) {
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(curDate);
                cal2.add(Calendar.DAY_OF_MONTH, 1);
                startDayStr = ymdFmt.format(cal2.getTime());
            }

            TimeSelector timeSelector = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time, String text) {
                    String dates[] = time.split(" ");
                    items.get(prePostion).sendtimeStr = time + " " + text;
                    notifyDataSetChanged();
                }
            }, startDayStr, endDayStr, sendtime);
            // Picks year, month and day, and setIsLoop(true) asks the wheels to wrap around.
            timeSelector.setMode(TimeSelector.MODE.YMD);
            timeSelector.setIsLoop(true);
            timeSelector.show();
        } catch (Exception e) {
            ToastUtils.showToast("再次选择时间");
        }
    }

    /**
     * Looks up every child through ViewHolderUtil on the given row view and stores it in the
     * shared fields read by initData and initListener.
     */
    private void findViews(int position, View convertView) {
        item_order_commit_orderNum = ViewHolderUtil.get(convertView, R.id.item_order_commit_orderNum);
        ll_singpro_layout0 = ViewHolderUtil.get(convertView, R.id.ll_singpro_layout0);
        ll_singpro_layout1 = ViewHolderUtil.get(convertView, R.id.ll_singpro_layout1);
        ll_singpro_layout2 = ViewHolderUtil.get(convertView, R.id.ll_singpro_layout2);
        item_divide_order_singlepro_name0 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_name0);
        item_divide_order_singlepro_name1 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_name1);
        item_divide_order_singlepro_name2 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_name2);
        item_divide_order_singlepro_num0 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_num0);
        item_divide_order_singlepro_num1 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_num1);
        item_divide_order_singlepro_num2 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_num2);
        item_divide_order_singlepro_price0 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_price0);
        item_divide_order_singlepro_price1 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_price1);
        item_divide_order_singlepro_price2 = ViewHolderUtil.get(convertView, R.id.item_divide_order_singlepro_price2);
        item_order_commmit_orderMore = ViewHolderUtil.get(convertView, R.id.item_order_commmit_orderMore);
        item_divide_order_pro_num = ViewHolderUtil.get(convertView, R.id.item_divide_order_pro_num);
        item_divide_order_pro_totalmoney = ViewHolderUtil.get(convertView, R.id.item_divide_order_pro_totalmoney);
        item_divide_order_choice_sendtime = ViewHolderUtil.get(convertView, R.id.item_divide_order_choice_sendtime);
        item_order_commmit_sendtime_layout = ViewHolderUtil.get(convertView, R.id.item_order_commmit_sendtime_layout);

        //免加急特权
        tv_order_confirm_useRightHeadDesc = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_useRightHeadDesc);
        tv_order_confirm_notUseRight = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_notUseRight);
        tv_order_confirm_useRight = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_useRight);
        ll_order_confirm_userRight = ViewHolderUtil.get(convertView, R.id.ll_order_confirm_userRight);
        tv_order_confirm_jiaji = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_jiaji);
        tv_order_confirm_jiaji_no = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_jiaji_no);
        tv_order_confirm_since_title = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_since_title);
        ll_order_confirm_since = ViewHolderUtil.get(convertView, R.id.ll_order_confirm_since);
        tv_order_confirm_since_yes = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_since_yes);
        tv_order_confirm_since_no = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_since_no);

        tv_order_confirm_banlou_title = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_banlou_title);
        ll_order_confirm_banlou = ViewHolderUtil.get(convertView, R.id.ll_order_confirm_banlou);
        tv_order_confirm_banlou_yes = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_banlou_yes);
        tv_order_confirm_banlou_no = ViewHolderUtil.get(convertView, R.id.tv_order_confirm_banlou_no);
        ll_more = ViewHolderUtil.get(convertView, R.id.ll_more);
    }

    /**
     * Returns true as soon as one row has an empty time, and false for an empty list. It needs
     * transforData to have run first; a null sendtimeStr on any row throws NullPointerException.
     */
    public boolean isSendtimeEmpty() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sendtimeStr.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one Sendtime per row in list order. merchantId must parse as an int or parseInt
     * throws.
     */
    public List<Sendtime> getSendtimeList() {
        List<Sendtime> sendtimes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Sendtime sendtime = new Sendtime();
            sendtime.merchantId = Integer.parseInt(items.get(i).merchantId);
            sendtime.sendTime = items.get(i).sendtimeStr;
            // Both flags use inverted text. For example, an urgent row using a right gives
            // isUrgent "0" and useRightFlag "0", while a plain row gives "1" and "1".
            sendtime.isUrgent = items.get(i).jiaji ? "0" : "1";
            sendtime.useRightFlag = items.get(i).useRightFlag ? "0" : "1";
            sendtimes.add(sendtime);
        }
        return sendtimes;
    }

    /**
     * 是否选择自己搬楼
     */
    public List<CarryTypeInfo> getBanLou() {
        // Builds one entry per row with that row's merchant id and carry choice, defaulting a null
        // flag to "0".
        List<CarryTypeInfo> banLou = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CarryTypeInfo carryTypeInfo = new CarryTypeInfo();
            carryTypeInfo.setMerchantId(items.get(i).merchantId + "");
            carryTypeInfo.setCarryType(items.get(i).banlouFlag == null ? "0" : items.get(i).banlouFlag);
            banLou.add(carryTypeInfo);
        }
        return banLou;
    }

    /**
     * Returns "1" if any row chose pickup, and "0" otherwise, including for an empty list.
     */
    public String getSinince() {
        for (int i = 0; i < items.size(); i++) {
            if ("1".equals(items.get(i).since)) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Passing true clears every row's time at once and again on each bind. The flag stays set
     * until a later successful request resets it.
     */
    public void clearSendtime(boolean isClear) {
        // The null check lets this run before transforData. The list redraws even when isClear is
        // false, which only lowers the flag.
        gtbClearSendtime = isClear;
        if (isClear && items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).sendtimeStr = "";
                items.get(i).orderSendtime = null;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks a button as chosen with the yellow background and highlight colour. It does not touch
     * the enabled state set by setCannotSelect.
     */
    private void setChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_choice_yellow_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_bg_color6));
    }

    private void setUnChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_not_choice_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
    }

    /**
     * Besides the greyed style, this disables the view, so its click handler no longer fires.
     */
    private void setCannotSelect(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_cannot_choice_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
        tv.setEnabled(false);
    }

    public void isOnlyShowProduce(boolean isOnlyProduce) {
        this.isOnlyProduce = isOnlyProduce;
        notifyDataSetChanged();
    }
}

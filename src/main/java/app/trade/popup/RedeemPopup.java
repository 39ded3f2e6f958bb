/*
 * Shows a full-screen form for redeeming one credit goods item by exchange, lottery or auction,
 * collecting a name, phone, region and address and, for auctions, a bid. Callers take the shared
 * instance, call create to bind the context, anchor view, goods and credit balance, then call
 * showPopupWindow; create must run first because it inflates popupView and builds mailController.
 * showPopupWindow displays the form, dims the activity and requests saved mailing info. Messages
 * sent to handler fill the form, post a success event on the EventBus or show a failure message.
 */
package app.trade.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;

import app.api.response.ApiResponse;
import app.api.response.EventMessage;
import app.collection.typeclass.popup.ActivityDimAnimator;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.business.main.manager.AddressPickerHelper;
import app.mall.presenter.InvolveMallPresenter;
import app.mypage.request.AddressPresenter;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * describe: trade-popup
 */
public class RedeemPopup extends ActivityDimAnimator {

    /**
     * The form's window, reused across create calls; showPopupWindow only replaces its content
     * view. Its dismiss listener restores the dim and clears the shared instance.
     */
    public final PopupWindow popWindow = new PopupWindow();

    public EditText nameEditText;

    public EditText phoneEditText;

    public EditText areaEditText;

    public EditText addressEditText;

    public EditText price;

    public TextView balance;

    public ImageView reduce;

    public ImageView increase;

    /**
     * Built in create from the context and handler; showPopupWindow calls its getMailInfo.
     */
    public AddressPresenter mailController;

    /**
     * Region chosen for delivery, read as three parts (indexes 0 to 2). It is null until the
     * picker or saved mailing info supplies it, and every create resets it so an earlier item's
     * region is not reused.
     */
    public String[] areaItems;

    public TextView operateType;

    public TextView mailInfo;

    public Context context;

    public View parentView;

    public View popupView;

    public LinearLayout auction;

    public LinearLayout exchangeOrLottery;

    public TextView title;

    public TextView title_score;

    public TextView basePrice;

    public TextView rangePrice;

    public TextView auctionTitle;

    public TextView credit_unit;

    public Button confirm;

    public Button cancel;

    public RelativeLayout popupwindowView;

    public CreditGoods goods;

    /**
     * Caller's credit balance as text. increaseListener parses it with Integer.parseInt as the bid
     * cap, so it must hold an integer whenever a delta price is set. It is also shown as the
     * auction balance and in the failure popup.
     */
    public String totalCredit;

    /**
     * Shared instance. getInstance creates it when none is held and it is cleared when the popup is
     * dismissed, so every caller sees the goods and views from the latest create call.
     */
    public static RedeemPopup instance;

    /**
     * Product type values compared with goods.getProductType() to choose the layout, request and
     * failure title; getProductType() must not return null because equals is called on it.
     */
    public final String EXCHANGE = "exchange";

    public final String LUNKY = "lottery";

    public final String AUCTION = "auction";

    /**
     * Returns the held instance, creating one on the first call or after a dismiss has cleared it.
     */
    public static RedeemPopup getInstance() {
        if (instance == null) {
            instance = new RedeemPopup();
        }
        return instance;
    }

    /**
     * Wires the region field to the address picker and the confirm button to validation and
     * submission. Checks run in a fixed order and stop at the first failure with a toast: name,
     * phone, region, address, phone format, then the bid for auctions.
     */
    private void confirmListener() {
        // The picker's callback replaces areaItems and shows its first three entries joined by
        // spaces, so it must return at least three.
        areaEditText.setOnClickListener(view -> AddressPickerHelper.getInstance().onAddressPicker((Activity) context, areaItems -> {
            this.areaItems = areaItems;
            areaEditText.setText(this.areaItems[0] + " " + this.areaItems[1] + " " + this.areaItems[2]);
        }));
        confirm.setOnClickListener(view -> {
            String realName = nameEditText.getText().toString().trim();
            String phoneNum = phoneEditText.getText().toString().trim();
            String address = addressEditText.getText().toString().trim();
            if (StringUtils.isBlank(realName)) {
                AppUtils.showMsg(context, context.getResources().getString(R.string.mysetting_mail_info_name_error));
                return;
            }
            if (StringUtils.isBlank(phoneNum)) {
                AppUtils.showMsg(context, context.getResources().getString(R.string.mysetting_mail_info_phone_error));
                return;
            }
            if ((areaItems == null || areaItems.length == 0)) {
                AppUtils.showMsg(context, context.getResources().getString(R.string.mysetting_mail_info_area_error));
                return;
            }
            if (StringUtils.isBlank(address)) {
                AppUtils.showMsg(context, context.getResources().getString(R.string.mysetting_mail_info_address_error));
                return;
            }

            // Accepts only 11-character values starting with "1"; a 10-character value, or any
            // value starting with 0, shows the rule error.
            if (!(phoneNum.startsWith("1") && phoneNum.length() == 11)) {
                AppUtils.showMsg(context, context.getResources().getString(R.string.login_register_phone_rule_error));
                return;
            }

            // Only auctions need a bid. An empty bid field stops here, while other types submit
            // without reading price.
            if (goods.getProductType().equals(AUCTION)) {
                if (StringUtils.isBlank(price.getText().toString().trim())) {
                    AppUtils.showMsg(context, context.getResources().getString(R.string.commodities_auction_bid_null));
                    return;
                }
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("realName", realName);
            params.put("phoneNum", phoneNum);
            // Writes each region part followed by "-" and then appends the street address: {A, B,
            // C} and "Road 1" give "A-B-C-Road 1". handlerMessage splits saved info on the same
            // separator.
            StringBuffer buffer = new StringBuffer("");
            for (String str : areaItems) {
                buffer.append(str + "-");
            }
            params.put("address", buffer + address);
            // Dismissing right after the send clears the shared instance, but this object and the
            // handler given to the presenter stay in place.
            sendRequest(params);
            popWindow.dismiss();
        });
    }

    /**
     * Fills the form from saved mailing info in msg.obj, a map with realName, phoneNum and
     * address. A null or empty map, or any blank value, leaves the fields empty and shows the hint
     * text instead of the confirm hint.
     */
    private void handlerMessage(Message msg) {
        HashMap<String, String> infoMap = (HashMap<String, String>) msg.obj;
        if (infoMap != null && infoMap.size() > 0) {
            mailInfo.setText(context.getResources().getString(R.string.personal_business_operate_hint_confirm));
            String name = infoMap.get("realName");
            String phoneNum = infoMap.get("phoneNum");
            String address = infoMap.get("address");
            if (StringUtils.isBlank(name) || StringUtils.isBlank(phoneNum) || StringUtils.isBlank(address)) {
                mailInfo.setText(context.getResources().getString(R.string.personal_business_operate_hint));
            } else {
                nameEditText.setText(name);
                phoneEditText.setText(phoneNum);
                // The address is taken apart only when splitting on "-" gives exactly four parts,
                // matching the three region parts plus street written by confirm. For "A-B-C-Road
                // 1", areaItems becomes {A, B, C} and the street field gets "Road 1". Any other
                // count, such as a street that itself contains "-", leaves region and street
                // unfilled.
                if (address.contains("-")) {
                    String[] array = address.split("-");
                    if (array.length == 4) {
                        areaItems = new String[3];
                        for (int i = 0; i < array.length - 1; i++) {
                            areaItems[i] = array[i];
                        }
                        areaEditText.setText(array[0] + " " + array[1] + " " + array[2]);
                        addressEditText.setText(array[3]);
                    }
                }
            }
        } else {
            mailInfo.setText(context.getResources().getString(R.string.personal_business_operate_hint));
        }
    }

    /**
     * Raises the bid by one step. It starts from the bid field, or from the goods' latest price
     * when the field is blank; both that value and the delta price must parse as integers.
     */
    private void increaseListener() {
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceStr = price.getText().toString().trim();
                String priceNum = StringUtils.isNoBlank(priceStr) ? priceStr : goods.getLatestPrice();
                int bid = Integer.parseInt(priceNum);
                int delta = Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                // With no delta the bid rises by 1 with no cap. With a delta it rises only while
                // the result stays within totalCredit. For bid 100, delta 10 and balance 105, 110
                // exceeds 105, so the bid stays 100 and the reduce icon is selected instead.
                if (delta == 0) {
                    ++bid;
                    reduce.setSelected(false);
                    increase.setSelected(true);
                } else {
                    if (bid + delta <= Integer.parseInt(totalCredit)) {
                        bid += delta;
                        reduce.setSelected(false);
                        increase.setSelected(true);
                    } else {
                        reduce.setSelected(true);
                        increase.setSelected(false);
                    }
                }
                price.setText(bid + "");
            }
        });
    }

    /**
     * Back and Menu presses dismiss the form. Returning true for every key, including other keys
     * and key-up events, marks them all as consumed.
     */
    private void popupwindowViewListener() {
        popupwindowView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            popWindow.dismiss();
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            popWindow.dismiss();
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Lowers the bid by one step, reading the start value and delta the same way as
     * increaseListener.
     */
    private void reduceListener() {
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceStr = price.getText().toString().trim();
                String priceNum = StringUtils.isNoBlank(priceStr) ? priceStr : goods.getLatestPrice();
                int bid = Integer.parseInt(priceNum);
                int delta = Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                // With no delta the bid drops by 1 but not below 0. With a delta it drops only if
                // at least one delta would remain, so it never goes under the delta. Bid 30 with
                // delta 10 gives 20; bid 15 would give 5, so it stays 15.
                if (delta == 0) {
                    if (bid > 0) {
                        --bid;
                        increase.setSelected(false);
                        reduce.setSelected(true);
                    } else {
                        increase.setSelected(false);
                        reduce.setSelected(true);
                    }
                } else {
                    if (bid - delta >= delta) {
                        bid -= Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                        reduce.setSelected(true);
                        increase.setSelected(false);
                    } else {
                        reduce.setSelected(false);
                        increase.setSelected(true);
                    }
                }
                price.setText(bid + "");
            }
        });
    }

    /**
     * Auctions submit the bid text with the mailing info and product id; exchange, lottery and any
     * other type use the plain submission. Each call builds a new presenter given this object's
     * handler.
     */
    private void sendRequest(HashMap<String, String> map) {
        if (goods.getProductType().equals(AUCTION)) {
            new InvolveMallPresenter(context, handler).submitAuction(map, goods.getProductId(), price.getText().toString().trim());
        } else {
            new InvolveMallPresenter(context, handler).submitInvolveMall(map, goods.getProductId());
        }
    }

    /**
     * Must run before showPopupWindow, which calls getMailInfo on the presenter built here.
     */
    private void setData() {
        mailController = new AddressPresenter(context, handler);
    }

    /**
     * Runs after setView, since each listener uses views that setView looks up.
     */
    private void setListener() {
        popupwindowViewListener();
        confirmListener();
        cancel.setOnClickListener(view -> popWindow.dismiss());
        reduceListener();
        increaseListener();
    }

    /**
     * Lays out the form for the product type. Exchange and lottery share one section showing price
     * and credit unit. Auction shows the base price, bid step and balance, using "0" when the base
     * or delta price is blank. An unknown type changes nothing here.
     */
    private void setTitle() {
        if (goods.getProductType().equals(EXCHANGE)) {
            auction.setVisibility(View.GONE);
            credit_unit.setVisibility(View.GONE);
            exchangeOrLottery.setVisibility(View.VISIBLE);
            operateType.setText(context.getResources().getString(R.string.personal_business_exchange_title));
            title.setText(context.getResources().getString(R.string.commodities_exchange));
            title_score.setText(goods.getProductPrice() + goods.getCreditUnit());
        } else if (goods.getProductType().equals(LUNKY)) {
            auction.setVisibility(View.GONE);
            credit_unit.setVisibility(View.GONE);
            exchangeOrLottery.setVisibility(View.VISIBLE);
            operateType.setText(context.getResources().getString(R.string.personal_business_lottery_title));
            title.setText(context.getResources().getString(R.string.commodities_lottery));
            title_score.setText(goods.getProductPrice() + goods.getCreditUnit());
        } else if (goods.getProductType().equals(AUCTION)) {
            exchangeOrLottery.setVisibility(View.GONE);
            auction.setVisibility(View.VISIBLE);
            credit_unit.setVisibility(View.VISIBLE);
            basePrice.setText((StringUtils.isNoBlank(goods.getBasePrice()) ? goods.getBasePrice() : "0") + goods.getCreditUnit());
            rangePrice.setText((StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0") + goods.getCreditUnit());
            credit_unit.setText(goods.getCreditUnit());
            operateType.setText(context.getResources().getString(R.string.personal_business_auction_title));
            auctionTitle.setText(totalCredit + goods.getCreditUnit());
            // 出价框默认显示最新的竞拍价
            price.setText(goods.getLatestPrice());
        }
    }

    /**
     * Inflates a fresh form on each create, replacing views from an earlier create, and looks up
     * the views that the listeners and handler use. The increase icon starts selected and the
     * reduce icon does not.
     */
    private void setView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.commodities_popup, null);
        popupwindowView = popupView.findViewById(R.id.rl_popupwindow);
        operateType = popupwindowView.findViewById(R.id.tv_operate_type);

        if (goods.getProductType().equals(EXCHANGE)) {
            operateType.setText(context.getResources().getString(R.string.personal_business_exchange_title));
        } else if (goods.getProductType().equals(LUNKY)) {
            operateType.setText(context.getResources().getString(R.string.personal_business_lottery_title));
        } else if (goods.getProductType().equals(AUCTION)) {
            operateType.setText(context.getResources().getString(R.string.personal_business_auction_title));
        }
        mailInfo = popupView.findViewById(R.id.tv_mail_info);

        auction = popupView.findViewById(R.id.ll_auction);
        auctionTitle = popupView.findViewById(R.id.tv_auction_title);
        exchangeOrLottery = popupView.findViewById(R.id.ll_exchange_lottery);
        price = popupView.findViewById(R.id.et_price);
        title = popupView.findViewById(R.id.tv_title);
        title_score = popupView.findViewById(R.id.tv_title_score);
        credit_unit = popupView.findViewById(R.id.tv_credit_unit);
        balance = popupView.findViewById(R.id.tv_balance);
        reduce = popupView.findViewById(R.id.iv_reduce);
        reduce.setSelected(false);
        increase = popupView.findViewById(R.id.iv_increase);
        increase.setSelected(true);
        basePrice = popupView.findViewById(R.id.tv_base_price);
        rangePrice = popupView.findViewById(R.id.tv_range_price);

        nameEditText = popupView.findViewById(R.id.et_name);
        phoneEditText = popupView.findViewById(R.id.et_phone);
        areaEditText = popupView.findViewById(R.id.et_area);
        addressEditText = popupView.findViewById(R.id.et_address);

        confirm = popupView.findViewById(R.id.bt_ok);
        cancel = popupView.findViewById(R.id.bt_cancel);

        TextView username_text = popupView.findViewById(R.id.tv_username_text);
        TextView phone_text = popupView.findViewById(R.id.tv_phone_text);
        TextView area_text = popupView.findViewById(R.id.tv_area_text);
        TextView address_text = popupView.findViewById(R.id.tv_address_text);

        setTitle();
    }

    /**
     * Shows a second full-screen window, separate from popWindow, with a title and the needed and
     * held credit, each followed by the goods' credit unit. It closes through its cancel icon or
     * Back/Menu and leaves the activity dim unchanged.
     */
    private void showErrorPopupWindow(String title, String data1, String data2) {
        final PopupWindow popWindow = new PopupWindow();
        View window = LayoutInflater.from(context).inflate(R.layout.commodities_error_popup, null);
        View main = window.findViewById(R.id.rl_popupwindow);
        ImageView ivCancel = window.findViewById(R.id.iv_cancel);
        TextView tvTitle = window.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvNeedScore = window.findViewById(R.id.tv_need_score);
        tvNeedScore.setText(data1 + goods.getCreditUnit());
        TextView tvHaveScore = window.findViewById(R.id.tv_have_score);
        tvHaveScore.setText(data2 + goods.getCreditUnit());

        main.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            popWindow.dismiss();
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            popWindow.dismiss();
                            break;
                    }
                }
                return true;
            }
        });
        popWindow.setContentView(window);
        popWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable pd = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(pd);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popWindow.update();

        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * A non-blank server message is shown as a toast. Otherwise the credit error popup opens with
     * a title for the product type (empty for unknown types), the product price as needed credit
     * and totalCredit as held credit.
     */
    private void submitFail(String msg) {
        if (!StringUtils.isBlank(msg)) {
            AppUtils.showMsg(context, msg);
        } else {
            String title;
            if (goods.getProductType().equals(EXCHANGE)) {
                title = context.getResources().getString(R.string.commodities_exchange_fail);
            } else if (goods.getProductType().equals(LUNKY)) {
                title = context.getResources().getString(R.string.commodities_lottery_fail);
            } else if (goods.getProductType().equals(AUCTION)) {
                title = context.getResources().getString(R.string.commodities_auction_fail);
            } else {
                title = "";
            }
            showErrorPopupWindow(title, goods.getProductPrice(), totalCredit);
        }

    }

    /**
     * Routes messages by msg.what. Code 0 fills the form from mailing info, 1 reports that it
     * could not be loaded, 4 shows success and posts an EventMessage with code 33 on the default
     * EventBus, and 5 passes msg.obj to submitFail as the failure text. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handlerMessage(msg);
                    break;
                case 1:
                    AppUtils.showMsg(context, context.getResources().getString(R.string.mysetting_get_mail_info_fail));
                    break;
                case 4:
                    AppUtils.showMsg(context, context.getResources().getString(R.string.groupspace_common_succeed));
                    ApiResponse event = new EventMessage<>();
                    event.setCode(33);
                    EventBus.getDefault().post(event);
                    break;
                case 5:
                    String str = (String) msg.obj;
                    submitFail(str);
                    break;
                default:
            }
        }
    };

    /**
     * Binds the popup to a new item and rebuilds it. The context, anchor view, goods and balance
     * are stored first because setData, setView and setListener all read them. Returns this so
     * showPopupWindow can be chained.
     */
    public RedeemPopup create(Context context, View parentView, CreditGoods goods, String totalCredit) {
        this.context = context;
        this.parentView = parentView;
        this.goods = goods;
        this.totalCredit = totalCredit;
        this.areaItems = null;
        setData();
        setView();
        setListener();
        return this;
    }

    /**
     * Passes the alpha range and the stored context to the inherited startAnimator. It is called
     * with 1.0 to 0.7 on show and 0.7 back to 1.0 on dismiss.
     */
    public void setActivityAlphaAnimation(float start, float end) {
        startAnimator(context, start, end);
    }

    /**
     * Displays the form built by create, full screen, with a transparent background and focusable
     * so its key listener receives Back. The dismiss listener clears the shared instance only if
     * it still points here, so a newer instance is kept.
     */
    public void showPopupWindow() {
        popWindow.setContentView(popupView);
        popWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable pd = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(pd);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        setActivityAlphaAnimation(1.0f, 0.7f);
        popWindow.update();
        popWindow.setOnDismissListener(() -> {
            setActivityAlphaAnimation(0.7f, 1.0f);
            if (instance == this) {
                instance = null;
            }
        });
        // Requested after the window is shown; the presenter was built with handler in setData.
        mailController.getMailInfo();
    }
}

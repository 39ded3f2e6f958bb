/*
 * Builds and shows a full-screen popup where the user enters mailing details and, for auction
 * goods, a bid, then submits an exchange, lottery or auction request for one goods item. The
 * constructor creates the mail controller, inflates and finds the views, then attaches listeners,
 * in that order. showPopupWindow displays the popup, dims the activity and asks MailController for
 * saved mail info. Every result comes back through the one Handler: saved details fill the form, a
 * successful submit posts an EventMessage, and a failed one shows the server's message or a second
 * error popup. The product type string decides which sections, titles and request are used.
 */
package com.huawei.huaweiconnect.jdc.business.mall.component;

import android.animation.ValueAnimator;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.main.manager.AddressPickerHelper;
import com.huawei.huaweiconnect.jdc.business.mall.controller.CommoditiesController;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.mypage.controller.MailController;
import com.huawei.huaweiconnect.jdc.business.mypage.model.AddressChooseCallback;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.security.SecurityUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CommoditiesPopupwindow {
    /**
     * These three values are compared with goods.getProductType(). Any other value leaves the
     * type-specific titles unset, gives an empty error title on failure, and is submitted through
     * submitInvolveMall like exchange and lottery.
     */
    private static final String EXCHANGE = "exchange";
    private static final String LUNKY = "lottery";
    private static final String AUCTION = "auction";
    private Context context;

    /**
     * A single PopupWindow instance is shown by showPopupWindow. It is dismissed by the cancel
     * button, by the menu or back key, or after a valid confirm.
     */
    private final PopupWindow popWindow = new PopupWindow();

    private View parentView;

    private View popupView;

    private MailController mailController;

    private CreditGoods goods;

    private RelativeLayout popupwindowView;

    private TextView operateType;

    private TextView mailInfo;

    /**
     * auction and exchangeOrLottery are the two alternative sections. setTitle shows exactly one
     * of them for each of the three known types and changes neither for any other type.
     */
    private LinearLayout auction;

    private TextView auctionTitle;

    private LinearLayout exchangeOrLottery;

    private EditText price;

    private TextView credit_unit;

    private TextView balance;

    private ImageView reduce;

    private ImageView increase;

    private TextView basePrice;

    private TextView rangePrice;

    private EditText nameEditText;

    private EditText phoneEditText;

    private EditText areaEditText;

    private EditText addressEditText;

    private Button confirm;

    private Button cancel;

    private TextView title;

    private TextView title_score;

    /**
     * Shown in the auction title and the error popup. It is also parsed with Integer.parseInt as
     * the upper bound when the increase button steps by a non-zero delta, so on that path it must
     * hold a plain integer.
     */
    private String totalCredit;

    /**
     * The chosen area parts. They are set either from loaded mail info (the first three of four
     * parts) or from the address picker callback. The field is null until one of those happens,
     * which confirm checks before sending.
     */
    private String[] areaItems;

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread whose Looper was
     * current when this object was created. It is handed to MailController and to each
     * CommoditiesController, and msg.what selects the result: 0 and 1 for mail info, 4 and 5 for
     * the submit outcome.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 获取用户的邮寄信息处理
                case 0 :
                {
                    // msg.obj is cast to a map without a check. A null or empty map means nothing
                    // is saved, so only the hint asking for details is shown.
                    HashMap<String, String> mailMap = (HashMap<String, String>) msg.obj;
                    if (mailMap == null || mailMap.size() <= 0)
                    {
                        mailInfo.setText(context.getResources()
                            .getString(R.string.personal_business_operate_hint));
                    }
                    else
                    {
                        mailInfo.setText(context.getResources()
                            .getString(R.string.personal_business_operate_hint_confirm));
                        // Each stored value is AES-CBC decrypted before use. If any of the three
                        // comes back blank, the form stays empty and the plain hint replaces the
                        // confirm hint set just above.
                        String nameString = SecurityUtil.aesCBCDecrypt(mailMap.get("realName"));
                        String phoneNumString = SecurityUtil.aesCBCDecrypt(mailMap.get("phoneNum"));
                        String addressString = SecurityUtil.aesCBCDecrypt(mailMap.get("address"));

                        if (!StringUtils.isBlank(nameString) && !StringUtils.isBlank(phoneNumString)
                            && !StringUtils.isBlank(addressString))
                        {
                            // 获取数据成功
                            nameEditText.setText(nameString);
                            phoneEditText.setText(phoneNumString);
                            // Only an address with exactly four '-'-separated parts is split: the
                            // first three become areaItems and the area text, and the fourth fills
                            // the detail field. For "P-C-D-Room 5" the area shows "P C D" and the
                            // detail shows "Room 5". Any other count leaves both fields and
                            // areaItems as they were.
                            if (addressString.contains("-"))
                            {
                                String[] addressItems = addressString.split("-");
                                if (addressItems.length == 4)
                                {
                                    areaItems = new String[3];
                                    // The loop copies length - 1 = 3 entries, which matches the
                                    // size of the new array.
                                    for (int i = 0; i < addressItems.length - 1; i++)
                                    {
                                        areaItems[i] = addressItems[i];
                                    }
                                    areaEditText.setText(
                                        addressItems[0] + " " + addressItems[1] + " " + addressItems[2]);
                                    addressEditText.setText(addressItems[3]);
                                }
                            }
                        }
                        else
                        {
                            mailInfo.setText(context.getResources()
                                .getString(R.string.personal_business_operate_hint));
                        }
                    }
                    break;
                }
                // 获取用户的邮寄信息失败处理：
                case 1 :
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.mysetting_get_mail_info_fail));
                    break;
                // Success shows a toast and then broadcasts on the default EventBus.
                case 4 :
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.groupspace_common_succeed));
                    EventMessage<String> entity = new EventMessage<>();
                    // After a successful submit, subscribers receive an EventMessage with code 33.
                    entity.setCode(33);
                    EventBus.getDefault()
                        .post(entity);
                    break;
                case 5 :
                    // msg.obj is read as the server's message, which may be blank. submitFail
                    // falls back to the error popup in that case.
                    String resultmsg = (String) msg.obj;
                    submitFail(resultmsg);
                    break;
            }

        }
    };

    /**
     * The three setup calls must stay in this order, because setListener attaches to widgets that
     * setView finds. The handler that setData passes to the controller already exists as a field
     * initializer. Nothing is visible until showPopupWindow is called.
     */
    public CommoditiesPopupwindow(Context context, View parentView, CreditGoods goods, String totalCredit)
    {
        this.context = context;
        this.parentView = parentView;
        this.goods = goods;
        this.totalCredit = totalCredit;
        setData();
        setView();
        setListener();
    }

    private void setData()
    {
        this.mailController = new MailController(context, handler);
    }

    private void setView()
    {
        popupView = LayoutInflater.from(context)
            .inflate(R.layout.commodities_popup, null);
        popupwindowView = (RelativeLayout) popupView.findViewById(R.id.rl_popupwindow);
        operateType = (TextView) popupwindowView.findViewById(R.id.tv_operate_type);
        if (goods.getProductType()
            .equals(EXCHANGE))
        {
            operateType.setText(context.getResources()
                .getString(R.string.personal_business_exchange_title));
        }
        else if (goods.getProductType()
            .equals(LUNKY))
        {
            operateType.setText(context.getResources()
                .getString(R.string.personal_business_lottery_title));
        }
        else if (goods.getProductType()
            .equals(AUCTION))
        {
            operateType.setText(context.getResources()
                .getString(R.string.personal_business_auction_title));
        }
        mailInfo = (TextView) popupView.findViewById(R.id.tv_mail_info);
        auction = (LinearLayout) popupView.findViewById(R.id.ll_auction);
        auctionTitle = (TextView) popupView.findViewById(R.id.tv_auction_title);
        exchangeOrLottery = (LinearLayout) popupView.findViewById(R.id.ll_exchange_lottery);
        price = (EditText) popupView.findViewById(R.id.et_price);
        title = (TextView) popupView.findViewById(R.id.tv_title);
        title_score = (TextView) popupView.findViewById(R.id.tv_title_score);
        credit_unit = (TextView) popupView.findViewById(R.id.tv_credit_unit);
        balance = (TextView) popupView.findViewById(R.id.tv_balance);
        String balanceText = context.getString(R.string.goods_balance_info);
        // The balance line formats the logged-in member's contribute value into the
        // goods_balance_info string. It does not depend on totalCredit.
        balance.setText(String.format(balanceText, LoginManage.getInstance().contactMember.contribute));
        reduce = (ImageView) popupView.findViewById(R.id.iv_reduce);
        // In the initial state increase is selected and reduce is not. The step listeners then
        // mark the direction that last moved the bid, or the opposite one when a step was refused.
        reduce.setSelected(false);
        increase = (ImageView) popupView.findViewById(R.id.iv_increase);
        increase.setSelected(true);
        basePrice = (TextView) popupView.findViewById(R.id.tv_base_price);
        rangePrice = (TextView) popupView.findViewById(R.id.tv_range_price);
        nameEditText = (EditText) popupView.findViewById(R.id.et_name);
        phoneEditText = (EditText) popupView.findViewById(R.id.et_phone);
        areaEditText = (EditText) popupView.findViewById(R.id.et_area);
        addressEditText = (EditText) popupView.findViewById(R.id.et_address);
        confirm = (Button) popupView.findViewById(R.id.bt_ok);
        cancel = (Button) popupView.findViewById(R.id.bt_cancel);
        final TextView usernameTextView = (TextView) popupView.findViewById(R.id.tv_username_text);
        final TextView phoneTextView = (TextView) popupView.findViewById(R.id.tv_phone_text);
        final TextView areaTextView = (TextView) popupView.findViewById(R.id.tv_area_text);
        final TextView addressTextView = (TextView) popupView.findViewById(R.id.tv_address_text);
        // setTitle runs last because it uses the sections and text views found above.
        setTitle();
    }

    private void popupwindowViewListener()
    {
        // Menu and back key-down events both dismiss the popup. The listener returns true for
        // every key and action, so every key event reaching this view is treated as handled.
        popupwindowView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                    case KeyEvent.KEYCODE_MENU :
                        // 相当于点击取消按钮
                        popWindow.dismiss();
                        break;
                    case KeyEvent.KEYCODE_BACK :
                        // 相当于点击取消按钮
                        popWindow.dismiss();
                        break;
                    default:
                        break;
                    }

                }
                return true;
            }
        });
    }

    private void confirmListener()
    {
        // The address picker is opened on the context cast to Activity, so the popup must be built
        // with an Activity context. The callback replaces areaItems with the picked array and
        // shows its first three entries.
        areaEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddressPickerHelper.getInstance()
                    .onAddressPicker((Activity) context, new AddressChooseCallback()
                    {
                        @Override
                        public void addressChooseCallback(String[] areaArray)
                        {
                            areaItems = areaArray;
                            areaEditText.setText(areaItems[0] + " " + areaItems[1] + " " + areaItems[2]);
                        }
                    });
            }
        });

        confirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Checks run in a fixed order and stop at the first failure with a toast: name,
                // phone, area, detail address, then phone format. The request is sent and the
                // popup closed only when all of them pass.
                String nameInfo = nameEditText.getText()
                    .toString()
                    .trim();
                String phoneInfo = phoneEditText.getText()
                    .toString()
                    .trim();
                String addressInfo = addressEditText.getText()
                    .toString()
                    .trim();
                if (StringUtils.isBlank(nameInfo))
                {
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.mysetting_mail_info_name_error));
                }
                else if (StringUtils.isBlank(phoneInfo))
                {
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.mysetting_mail_info_phone_error));
                }
                else if (areaItems == null || areaItems.length == 0)
                {
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.mysetting_mail_info_area_error));
                }
                else if (StringUtils.isBlank(addressInfo))
                {
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.mysetting_mail_info_address_error));
                }
                else if (phoneInfo.startsWith("1") && phoneInfo.length() == 11)
                {
                    // For auctions, a blank bid stops here with its own toast before any request
                    // is built.
                    if (goods.getProductType().equals(AUCTION) && StringUtils.isBlank(price.getText()
                            .toString()
                            .trim()))
                    {
                        Commons.showMsg(context, context.getResources()
                                .getString(R.string.commodities_auction_bid_null));
                        return;
                    }
                    // 邮寄地址采集成功，开始邮寄信息

                    HashMap<String, String> map = new HashMap<>();
                    map.put("realName", nameInfo);
                    map.put("phoneNum", phoneInfo);
                    // Each area entry is joined with a trailing '-' and the detail is appended, so
                    // {"P","C","D"} plus "Room 5" sends "P-C-D-Room 5". That is the same four-part
                    // shape the handler splits when mail info is loaded.
                    String area = "";
                    for (int i = 0; i < areaItems.length; i++)
                    {
                        area += areaItems[i] + "-";
                    }
                    map.put("address", area + addressInfo);
                    sendRequest(map);
                    // The popup is dismissed as soon as sendRequest returns. The submit outcome is
                    // handled through the handler, not here.
                    popWindow.dismiss();
                }
                else
                {
                    Commons.showMsg(context, context.getResources()
                        .getString(R.string.login_register_phone_rule_error));
                }
            }
        });

    }

    private void reduceListener()
    {
        reduce.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A blank bid field starts from goods.getLatestPrice(). That value and the delta
                // must both parse as int, and a blank delta counts as 0.
                String priceStr = price.getText()
                    .toString()
                    .trim();
                if (!StringUtils.isNoBlank(priceStr))
                {
                    priceStr = goods.getLatestPrice();
                }
                int auctionPrice = Integer.parseInt(priceStr);
                int deltaPrice = Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice()
                    : "0");
                // With no delta, the bid drops by 1 and does not go below 0. Otherwise it drops by
                // delta only if the result stays at least delta. For example, price 100 with delta
                // 10 gives 90, but price 15 would give 5, which is below 10, so it stays at 15 and
                // increase is reselected.
                if (deltaPrice == 0)
                {
                    if (auctionPrice > 0)
                    {
                        auctionPrice--;
                        increase.setSelected(false);
                        reduce.setSelected(true);
                    }
                    else
                    {
                        increase.setSelected(false);
                        reduce.setSelected(true);
                    }
                }
                else if (auctionPrice - deltaPrice >= deltaPrice)
                {
                    auctionPrice = auctionPrice
                        - Integer.parseInt(
                            StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                    reduce.setSelected(true);
                    increase.setSelected(false);
                }
                else
                {
                    reduce.setSelected(false);
                    increase.setSelected(true);
                }
                // The field is rewritten even when a step was refused, so a blank field gets
                // filled with the latest price.
                price.setText(auctionPrice + "");
            }
        });
    }

    private void increaseListener()
    {
        increase.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String priceStr = price.getText()
                    .toString()
                    .trim();
                if (!StringUtils.isNoBlank(priceStr))
                {
                    priceStr = goods.getLatestPrice();
                }
                int auctionPrice = Integer.parseInt(priceStr);
                int deltaPrice = Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice()
                    : "0");
                // With no delta, the bid rises by 1 and totalCredit is never parsed. Otherwise it
                // rises by delta only while the sum stays within totalCredit. For example, with
                // credit 500 and delta 10, price 480 becomes 490, but from 495 the next value 505
                // exceeds 500, so the price stays and reduce is selected.
                if (deltaPrice == 0)
                {
                    auctionPrice++;
                    reduce.setSelected(false);
                    increase.setSelected(true);
                }
                else if (auctionPrice + deltaPrice <= Integer.parseInt(totalCredit))
                {
                    auctionPrice = auctionPrice + deltaPrice;
                    reduce.setSelected(false);
                    increase.setSelected(true);
                }
                else
                {
                    reduce.setSelected(true);
                    increase.setSelected(false);
                }
                price.setText(auctionPrice + "");
            }
        });
    }

    /**
     * Cancel simply dismisses the popup, which also restores the activity's alpha through the
     * dismiss listener.
     */
    private void setListener()
    {
        popupwindowViewListener();
        confirmListener();
        cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popWindow.dismiss();
            }
        });
        reduceListener();
        increaseListener();
    }

    /**
     * Auctions send the trimmed bid text along with the mail map and product id. Every other
     * product type goes through submitInvolveMall. A new CommoditiesController is created for each
     * request and shares the same handler.
     */
    private void sendRequest(HashMap<String, String> map)
    {
        if (goods.getProductType()
            .equals(AUCTION))
        {
            new CommoditiesController(context, handler).submitAuction(map, goods.getProductId(),
                price.getText()
                    .toString()
                    .trim());
        }
        else
        {
            new CommoditiesController(context, handler).submitInvolveMall(map, goods.getProductId());
        }

    }

    /**
     * Exchange and lottery show the fixed-price section with the product price plus the credit
     * unit. Auction shows the bid section instead: base price and delta default to "0" when blank,
     * totalCredit forms its title, and the bid field is prefilled with the latest price.
     */
    private void setTitle()
    {
        if (goods.getProductType()
            .equals(EXCHANGE))
        {
            auction.setVisibility(View.GONE);
            credit_unit.setVisibility(View.GONE);
            exchangeOrLottery.setVisibility(View.VISIBLE);
            operateType.setText(context.getResources()
                .getString(R.string.personal_business_exchange_title));
            title.setText(context.getResources()
                .getString(R.string.commodities_exchange));
            title_score.setText(goods.getProductPrice() + goods.getCreditUnit());
        }
        else if (goods.getProductType()
            .equals(LUNKY))
        {
            auction.setVisibility(View.GONE);
            credit_unit.setVisibility(View.GONE);
            exchangeOrLottery.setVisibility(View.VISIBLE);
            operateType.setText(context.getResources()
                .getString(R.string.personal_business_lottery_title));
            title.setText(context.getResources()
                .getString(R.string.commodities_lottery));
            title_score.setText(goods.getProductPrice() + goods.getCreditUnit());
        }
        else if (goods.getProductType()
            .equals(AUCTION))
        {
            exchangeOrLottery.setVisibility(View.GONE);
            auction.setVisibility(View.VISIBLE);
            credit_unit.setVisibility(View.VISIBLE);
            basePrice.setText((StringUtils.isNoBlank(goods.getBasePrice()) ? goods.getBasePrice() : "0")
                + goods.getCreditUnit());
            rangePrice.setText((StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0")
                + goods.getCreditUnit());
            credit_unit.setText(goods.getCreditUnit());
            operateType.setText(context.getResources()
                .getString(R.string.personal_business_auction_title));
            auctionTitle.setText(totalCredit + goods.getCreditUnit());
            price.setText(goods.getLatestPrice());
        }
    }

    public void showPopupWindow()
    {
        // 设置popupWindow的View
        popWindow.setContentView(popupView);
        // 设置popupWindow弹出窗体的宽
        popWindow.setWidth(LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体的高
        popWindow.setHeight(LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体动画效果
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置popupWindow弹出窗体可点击
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        // 点击外部其他位置时不会消失popupWindow
        popWindow.setOutsideTouchable(false);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(-0x000000);
        // 设置popupWindow弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // Dims the activity from full alpha to 0.7 while the popup is up. The dismiss listener set
        // just after animates it back to 1 whichever way the popup closes.
        setActivityAlphaAnimation(1f, 0.7f);
        popWindow.update();
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setActivityAlphaAnimation(0.7f, 1f);
            }
        });
        // Saved mail info is requested only after the popup is on screen. Its result fills the
        // form through handler case 0 or shows a failure toast through case 1.
        mailController.getMailInfo();
    }

    /**
     * A non-blank server message is shown as a toast unchanged. Otherwise an error popup is built
     * with a title chosen by product type (empty for any other type), the product price as the
     * needed score and totalCredit as the held score.
     */
    private void submitFail(String resultmsg)
    {
        // 兑换失败弹窗提示
        if (!StringUtils.isBlank(resultmsg))
        {
            Commons.showMsg(context, resultmsg);
        }
        else
        {
            String str = "";
            if (goods.getProductType()
                .equals(EXCHANGE))
            {
                str = context.getResources()
                    .getString(R.string.commodities_exchange_fail);
            }
            else if (goods.getProductType()
                .equals(LUNKY))
            {
                str = context.getResources()
                    .getString(R.string.commodities_lottery_fail);
            }
            else if (goods.getProductType()
                .equals(AUCTION))
            {
                str = context.getResources()
                    .getString(R.string.commodities_auction_fail);
            }
            showErrorPopupWindow(str, goods.getProductPrice(), totalCredit);
        }
    }

    private void showErrorPopupWindow(String title, String needScore, String haveScore)
    {
        // The error popup uses its own PopupWindow and layout. The local popupView and cancel
        // shadow the fields with the same names, so the main popup's views are not touched. Unlike
        // showPopupWindow it does not dim the activity.
        final PopupWindow erroePopupWindow = new PopupWindow();
        View popupView = LayoutInflater.from(context)
            .inflate(R.layout.commodities_error_popup, null);
        View popupwindowView = (View) popupView.findViewById(R.id.rl_popupwindow);
        ImageView cancel = (ImageView) popupView.findViewById(R.id.iv_cancel);
        TextView titleText = (TextView) popupView.findViewById(R.id.tv_title);
        titleText.setText(title);
        TextView need_score = (TextView) popupView.findViewById(R.id.tv_need_score);
        // Both scores get the goods credit unit appended, so needScore "200" with unit "pts" shows
        // as "200pts".
        need_score.setText(needScore + goods.getCreditUnit());
        TextView have_score = (TextView) popupView.findViewById(R.id.tv_have_score);
        have_score.setText(haveScore + goods.getCreditUnit());
        // 设置popupWindow的View
        erroePopupWindow.setContentView(popupView);
        // 设置popupWindow弹出窗体的宽
        erroePopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体的高
        erroePopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体动画效果
        erroePopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置popupWindow弹出窗体可点击
        erroePopupWindow.setFocusable(true);
        erroePopupWindow.setTouchable(true);
        // 点击外部其他位置时不会消失popupWindow
        erroePopupWindow.setOutsideTouchable(false);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(-0x000000);
        // 设置popupWindow弹出窗体的背景
        erroePopupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        erroePopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        erroePopupWindow.update();
        // Only the menu and back key-down events close this popup, besides the cancel image below.
        // The listener returns true for every key so each one is treated as handled.
        popupwindowView.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                    case KeyEvent.KEYCODE_MENU :
                        // 相当于点击取消按钮
                        erroePopupWindow.dismiss();
                        break;
                    case KeyEvent.KEYCODE_BACK :
                        // 相当于点击取消按钮
                        erroePopupWindow.dismiss();
                        break;
                    default:
                        break;
                    }

                }
                return true;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                erroePopupWindow.dismiss();
            }
        });
    }

    /**
     * Animates the host window's alpha from begin to end over 300 ms by writing each frame's value
     * into the window's LayoutParams. With a non-Activity context nothing happens, so the dimming
     * is skipped while the popups still show.
     */
    protected void setActivityAlphaAnimation(float begin, float end)
    {
        // 获取当前Activity
        if (context instanceof Activity)
        {
            // The same params object is fetched once and changed on every frame. It is then passed
            // back through setAttributes each time, because changing the field alone does not
            // update the window.
            final WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
            // ValueAnimator是根据值做动画，这里做背景的渐变动画
            ValueAnimator animator = ValueAnimator.ofFloat(begin, end);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float alpha = (float) animation.getAnimatedValue();
                    params.alpha = alpha;
                    ((Activity) context).getWindow()
                        .setAttributes(params);
                }
            });
            animator.start();
        }
    }
}

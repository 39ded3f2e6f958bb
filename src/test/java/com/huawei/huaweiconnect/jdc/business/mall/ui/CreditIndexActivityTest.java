/*
 * Tests the credit mall. CreditIndexActivity lists goods and the user's credit balances, filters
 * the goods by type, and redeems or bids through RedeemPopup; OperateRecordActivity and
 * PersonalBusinessRecordActivity list the resulting trades. setUp gives user 7 two credits and two
 * goods, an exchange item priced 100 and an auction with base price 50. The coins object is the
 * one placed in the user's credit list, so its value shows the balance after the server charges
 * it. buy follows the real path of a row tap and the topic page's web bridge, while redeem opens
 * the popup directly; pullUp drives load-more paging.
 */
package com.huawei.huaweiconnect.jdc.business.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.TimeUnit;

import app.database.BaseDao;
import app.discovery.PlatformBitmapFactory;
import app.mall.entity.TradeRecord;
import app.discovery.Screens;
import app.trade.popup.RedeemPopup;
import standin.DiscoveryHandlers;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformBitmapFactory.class)
public class CreditIndexActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private JSONObject coins;

    private CreditIndexActivity mall;

    @Before
    public void setUp() throws Exception {
        server.signIn(7, "alice");
        // creditId "1" is the credit both goods are priced in, so every purchase here charges this
        // 120.
        coins = new JSONObject().put("creditId", "1").put("name", "Contribution").put("value", "120");
        server.user("7").put("creditlist", new JSONArray().put(coins)
            .put(new JSONObject().put("creditId", "3").put("name", "Beans").put("value", "8")));
        server.table("goods").add(new JSONObject().put("itemId", "801").put("productId", "801").put("title", "Mouse")
            .put("productType", "exchange").put("type", "0").put("productPrice", "100").put("price", "100")
            .put("creditId", "1").put("creditUnit", " contribution").put("stock", 3).put("endTime", System.currentTimeMillis() + 7200000));
        server.table("goods").add(new JSONObject().put("itemId", "802").put("productId", "802").put("title", "Speaker")
            .put("productType", "auction").put("type", "2").put("basePrice", "50").put("deltaPrice", "10")
            .put("creditId", "1").put("creditUnit", " contribution").put("endTime", System.currentTimeMillis() + 3600000));
        mall = Robolectric.buildActivity(CreditIndexActivity.class).setup().get();
        // Setup waits until both goods rows and the balance strip's children are in place, so no
        // test starts before the lists have loaded.
        assertTrue(ForumServer.await(() -> mall.adapter.getItemCount() == 2 && mall.horizontalListView.getChildCount() == 3));
    }

    /**
     * Searches the adapter's list in order for the product id; a missing id throws AssertionError,
     * which fails the test at once.
     */
    private CreditGoods goods(String productId) {
        for (CreditGoods goods : mall.adapter.goodsList) {
            if (productId.equals(goods.getProductId())) {
                return goods;
            }
        }
        throw new AssertionError("no goods " + productId);
    }

    /** The goods list is scrolled to its end, then pulled up. */
    private void pullUp() {
        // Scrolls to the last row and idles 25 ms before the pull, so the list is at its end when
        // the pull gesture starts.
        mall.creditListView.scrollToPosition(mall.adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        Screens.pullUp(mall.refreshLayout);
    }

    /** Taps the goods row, as a finger does, then the buy link of the topic page it opens. */
    private RedeemPopup buy(int position) throws Exception {
        ContactMember alice = new ContactMember();
        alice.setUid("7");
        alice.setRegistrationStatus("completed");
        // Saves a local profile for uid 7 with a completed registration before the tap, so that
        // record exists when the buy path runs.
        BaseDao.with(ContactMember.class).getDao().createOrUpdate(alice);
        assertTrue(ForumServer.await(() -> mall.creditListView.getChildCount() == 2));
        View row = mall.creditListView.getChildAt(position);
        // A down and an up at the same point and time make a tap that the row's click handling
        // receives.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        BBSTopicDetailActivity topic = Screens.next(mall, BBSTopicDetailActivity.class);
        WebView page = topic.mWebView;
        // The shadow web view runs no page, so the test calls onPageFinished itself; the topic
        // screen then answers by loading a javascript:respData( URL, which the wait looks for.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(ForumServer.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:respData(")));
        // The prompt text is "nativeJS:" followed by JSON with actionId openBuy, the form the
        // chrome client's onJsPrompt handles; the JsPromptResult listener ignores any reply.
        String buy = "nativeJS:" + new JSONObject().put("actionId", "openBuy").put("dataOpt", new JSONObject());
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "", buy, new JsPromptResult(result -> { }));
        // RedeemPopup is a singleton, so getInstance returns the popup that openBuy just created.
        return RedeemPopup.getInstance();
    }

    private RedeemPopup redeem(String productId) {
        // as the topic page's bridge opens it (TopicDetailJsBridge.openBuy)
        RedeemPopup popup = RedeemPopup.getInstance().create(mall, mall.titleBar, goods(productId), coins.optString("value"));
        popup.showPopupWindow();
        return popup;
    }

    @Test
    public void theMallShowsGoodsAndCoinsFiltersAndRedeemsForThePostalAddress() throws Exception {
        assertEquals("120", ((TextView) mall.horizontalListView.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        assertTrue(ForumServer.await(() -> mall.creditListView.getChildCount() == 2));
        TextView speaker = mall.creditListView.getChildAt(1).findViewById(R.id.goods_dh);
        // The auction row shows its base price of 50 as the auction price.
        assertTrue(speaker.getText().toString(), speaker.getText().toString().startsWith("Auction price: 50 "));
        assertTrue(((TextView) mall.creditListView.getChildAt(0).findViewById(R.id.goods_time)).getText().toString().startsWith("1:59:"));

        Screens.tap(mall.titleBar.getRightButton());
        mall.popwindow.optionContainers.get(0).optionItems.get(3).performClick(); // type: auction
        mall.popwindow.tvConfirm.performClick();
        assertTrue(ForumServer.await(() -> mall.adapter.getItemCount() == 1 && "Speaker".equals(mall.adapter.goodsList.get(0).getTitle())));
        mall.popwindow.show();
        mall.popwindow.optionContainers.get(0).optionItems.get(0).performClick(); // type: all
        mall.popwindow.tvConfirm.performClick();
        assertTrue(ForumServer.await(() -> mall.adapter.getItemCount() == 2));

        CreditGoods mouse = goods("801");
        RedeemPopup popup = buy(0);
        assertEquals("Mouse", popup.goods.getTitle());
        // totalCredit holds the 120 balance that the bridge passed.
        assertEquals("120", popup.totalCredit);
        popup.nameEditText.setText("Alice Li");
        popup.phoneEditText.setText("13800000000");
        // areaItems is set directly instead of being picked in the area picker.
        popup.areaItems = new String[] {"Guangdong", "Shenzhen", "Nanshan"}; // as the area picker gives them
        popup.addressEditText.setText("1 Keji Road");
        popup.confirm.performClick();
        // The trade charges 100 of 120, so both coins and the first balance view fall to "20".
        assertTrue(ForumServer.await(() -> "20".equals(coins.optString("value"))));
        assertTrue(ForumServer.await(() -> "20".equals(((TextView) mall.horizontalListView.getChildAt(0).findViewById(R.id.tv_value))
            .getText().toString())));
        // The stored address joins the three area parts and the street with '-'.
        assertEquals("Guangdong-Shenzhen-Nanshan-1 Keji Road", server.table("addresses").get(0).getString("address"));
        // The Mouse's stock goes from 3 to 2.
        assertEquals(2, server.table("goods").get(0).getInt("stock"));

        Bundle item = new Bundle();
        item.putParcelable("goods", mouse);
        // OperateRecordActivity gets the goods in a Bundle under "goods" and lists one trade,
        // whose buyer is shown by the name the user signed in with.
        OperateRecordActivity history = Robolectric.buildActivity(OperateRecordActivity.class, new Intent().putExtras(item)).setup().get();
        assertTrue(ForumServer.await(() -> history.adapter.getCount() == 1));
        assertEquals("alice", ((TradeRecord) history.adapter.getItem(0)).nickName);

        Screens.tap(mall.titleBar.getRightViceButton());
        // The title bar's second right button opens the user's own records, which list the one
        // Mouse trade.
        PersonalBusinessRecordActivity mine = Screens.next(mall, PersonalBusinessRecordActivity.class);
        assertTrue(ForumServer.await(() -> mine.adapter.getCount() == 1));
        assertEquals("Mouse", ((CreditGoods) mine.adapter.getItem(0)).getTitle());
    }

    @Test
    public void tooFewCoinsShowThePriceAgainstTheBalanceAndTakeNothing() throws Exception {
        // With 30 against a price of 100, confirm shows the error popup with both amounts and
        // leaves the balance and the trades table unchanged.
        coins.put("value", "30");
        RedeemPopup popup = redeem("801");
        // The popup fills mailInfo after it opens, so the form is only typed into once that text
        // is present.
        assertTrue(ForumServer.await(() -> popup.mailInfo.getText().length() > 0));
        popup.nameEditText.setText("Alice Li");
        popup.phoneEditText.setText("13800000000");
        popup.areaItems = new String[] {"Guangdong", "Shenzhen", "Nanshan"};
        popup.addressEditText.setText("1 Keji Road");
        popup.confirm.performClick();
        assertTrue(ForumServer.await(() -> {
            PopupWindow shown = shadowOf(mall.getApplication()).getLatestPopupWindow();
            return shown != null && shown.getContentView().findViewById(R.id.tv_need_score) != null;
        }));
        View error = shadowOf(mall.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("100 contribution", ((TextView) error.findViewById(R.id.tv_need_score)).getText().toString());
        assertEquals("30 contribution", ((TextView) error.findViewById(R.id.tv_have_score)).getText().toString());
        assertEquals("30", coins.optString("value"));
        assertTrue(server.table("trades").isEmpty());
    }

    @Test
    public void aBidTakesItsCoinsAndALowerBidIsRefused() throws Exception {
        // A bid of 60 on the auction with base 50 is accepted: the balance goes from 120 to 60 and
        // the goods row's latestPrice becomes "60".
        RedeemPopup popup = redeem("802");
        popup.nameEditText.setText("Alice Li");
        popup.phoneEditText.setText("13800000000");
        popup.areaItems = new String[] {"Guangdong", "Shenzhen", "Nanshan"};
        popup.addressEditText.setText("1 Keji Road");
        popup.price.setText("60");
        popup.confirm.performClick();
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(mall.getString(R.string.groupspace_common_succeed))));
        assertEquals("60", coins.optString("value"));
        assertEquals("60", server.table("goods").get(1).getString("latestPrice"));

        popup = redeem("802");
        RedeemPopup bid = popup;
        // The second popup fills the name from the address saved by the first bid; the test waits
        // for that before it edits the price.
        assertTrue(ForumServer.await(() -> "Alice Li".equals(bid.nameEditText.getText().toString())));
        // A bid of 65 exceeds the 60 left, and the same need-and-have popup appears; the balance
        // stays 60 and the trades table keeps its single row.
        popup.price.setText("65");
        popup.confirm.performClick();
        assertTrue(ForumServer.await(() -> shadowOf(mall.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.tv_need_score) != null));
        assertEquals("60", coins.optString("value"));
        assertEquals(1, server.table("trades").size());
    }

    @Test
    public void theGoodsOfAFailedLoadMoreComeWithTheNextOne() throws Exception {
        // Nine more goods make 11 in all; the first page holds 10 of them, so one is left for load
        // more.
        for (int i = 0; i < 9; i++) {
            server.table("goods").add(new JSONObject().put("itemId", "90" + i).put("productId", "90" + i).put("title", "Pen " + i)
                .put("productType", "exchange").put("type", "0").put("productPrice", "5").put("price", "5")
                .put("creditId", "1").put("creditUnit", " contribution").put("stock", 3).put("endTime", System.currentTimeMillis() + 7200000));
        }
        mall = Robolectric.buildActivity(CreditIndexActivity.class).setup().get();
        assertTrue(ForumServer.await(() -> mall.adapter.getItemCount() == 10));
        // Every MALL_COMMODITY_LIST call now fails with code 30500, and its message is shown as a
        // toast.
        server.on("MALL_COMMODITY_LIST", call -> {
            throw new ForumServer.Fail(30500, "network error");
        });
        pullUp();
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("network error")));
        // register puts the usual handlers back, so the second pull loads normally and the list
        // reaches 11.
        DiscoveryHandlers.register(server);
        pullUp();
        assertTrue(ForumServer.await(() -> mall.adapter.getItemCount() == 11));
    }
}

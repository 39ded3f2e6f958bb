/*
 * Static helpers for the Android app: full-width and half-width text conversion, activity
 * navigation with slide or fade transitions, showing and hiding the soft keyboard after a timer
 * delay, toasts, list pop-ups and option dialogs, HTML stripping and keyword highlighting, and
 * sign-out teardown. Several helpers cast the passed Context to Activity, so callers must hand
 * them an Activity. Teardown is layered: cleanDaoAndRelease clears caches, connections, session
 * and stored credentials; switchAccount runs it, stops services, sends the logout request and
 * opens the login screen; exitApp removes the password first and then cancels notifications.
 * syncCookie copies chosen entries of the stored session id string into the WebView cookie store.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.BounceScrollView;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;

import androidx.core.content.ContextCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.base.AppConfig;
import log.FileLogger;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropHelper;
import app.image.ImageLoader;
import app.login.HomeNewsManager;
import app.login.LoginManager;
import app.mqtt.client.MqttManager;
import app.database.BaseDao;
import app.net2.OkHttpManager;
import app.net2.RetrofitFactory;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.picker.PrefsHelper;
import app.userfollow.api.FollowApi;
import app.social.follow.ApiObserver;
import app.web.bridge.ExtWebViewClient;
import app.wechat.share.WeChatManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields; every member is a static method, plus one nested listener interface.
 */
public class AppUtils {


    /**
     * 半角转全角
     */
    public static String ToSBC(String input) {
        // Space (U+0020) maps to the ideographic space U+3000, and every other char below U+007F
        // moves up by 65248 (0xFEE0) into the fullwidth block, e.g. 'A' U+0041 becomes U+FF21.
        // Chars at or above U+007F are kept, and a null input throws.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // Reverses ToSBC for U+FF01..U+FF5E, shifting each down by 65248 so U+FF21 returns to 'A';
        // U+3000 becomes a space and everything else, U+FF5F upward included, is kept.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * Delegates with a null bundle, so the intent carries no extras.
     */
    public static void changeActivity(Context context, Class<?> cls) {
        changeActivity(context,cls,null);
    }
    /**
     * The context must be an Activity: the cast comes after startActivity, so a non-Activity
     * context fails only once the new activity has been launched.
     */
    public static void changeActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same as changeActivity but with the platform fade animations and no extras; the context
     * again has to be an Activity.
     */
    public static void changeActivityWithFade(Context context, Class<?> cls){
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Read from the resources' display metrics, so width and height swap when the orientation
     * changes.
     */
    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The request code is passed through unchanged, so the caller's onActivityResult must check
     * for the same value.
     */
    public static void startActivityForResult(Context context, Class<?> cls, int code) {
        Intent intent = new Intent(context, cls);
        ((Activity) context).startActivityForResult(intent, code);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Focus is checked when the 300 ms timer fires, not at call time. The task runs on the Timer's
     * own thread, and each call creates a new Timer that ends once the task has run.
     */
    public static void closeInputMethod(final Context activity) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (((Activity) activity).getCurrentFocus() != null) {
                    if (((Activity) activity).getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager f = (InputMethodManager) ((Activity) activity).getSystemService(Context.INPUT_METHOD_SERVICE);
                        f.hideSoftInputFromWindow(((Activity) activity).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Cancelling inside run ends the Timer thread once this one-shot task has run.
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Shows the keyboard for edt 300 ms after the call, from the Timer's thread; flag 0 asks for a
     * plain show without SHOW_IMPLICIT or SHOW_FORCED.
     */
    public static void openInputMethod(final EditText edt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager f = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                f.showSoftInput(edt, 0);
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Uses a shorter 100 ms delay, then posts the scroll to the bottom through handler 300 ms
     * later, so the scroll lands about 400 ms after the call and runs on the handler's thread
     * rather than the Timer's.
     */
    public static void openInputMethod(final EditText edt,final Handler handler,final BounceScrollView scrollview) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager f = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                f.showSoftInput(edt, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                    }
                },300);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Usable without an Activity, because it resolves against the application context's resources.
     */
    public static String getString(int id) {
        return GroupSpaceApplication.getCtx().getResources().getString(id);
    }

    /**
     * Replaces whatever is on the clipboard with a plain-text clip labelled "text".
     */
    public static void clipToboard(String message) {
        ClipboardManager clipboard = (ClipboardManager) GroupSpaceApplication.getCtx()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", message);
        clipboard.setPrimaryClip(clip);
    }


    /**
     * Builds a new formatter on each call, using the device's default locale and time zone; the
     * pattern gives zero-padded 24-hour time.
     */
    public static String currentTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * 检测服务是否启动
     */
    public static boolean isServiceRunning(Context mContext, String serviceClass) {
        // serviceClass must be the fully qualified class name, since it is compared with
        // ComponentName.getClassName(); only the first 200 running services returned are searched.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        if (services.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断app是否在前台
     */
    @SuppressLint("NewApi")
    public static boolean isAppOnForeground(Context context) {
        // A process matches only when its name, after NFKC normalisation, equals the package name
        // exactly and it is at IMPORTANCE_FOREGROUND; secondary processes named package:suffix
        // never match.
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (Normalizer.normalize(appProcess.processName, Normalizer.Form.NFKC).equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChinese(char c) {
        // Only the CJK Unified Ideographs, CJK Compatibility Ideographs and Extension A blocks
        // count; CJK punctuation, fullwidth forms and later extensions return false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    public static boolean isMaxLengthOfVideoFile(String path) {
        // File.length() is 0 for a missing path, so a missing file is reported as within the
        // limit; a size exactly equal to the maximum is also within it.
        File file = new File(path);
        long maxSize = AppConfig.getContext().getVideoUploadMaxSize();
        return file.length() > maxSize;
    }

    public static void loadLocaleConfig(Context context) {
        // Forces Simplified Chinese on this context's resources, whatever the system locale is.
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = Locale.SIMPLIFIED_CHINESE;
        resources.updateConfiguration(config, dm);
    }

    public static LinkedHashMap<String, String> readAearCode() {
        // Reads option elements from the areacode.xml asset into an insertion-ordered map, with
        // the first attribute value as key and the element text as value. A repeated key keeps its
        // first position but takes the later text. On a parse or I/O error the message is logged
        // and the entries read so far are returned, possibly an empty map.
        LinkedHashMap<String, String> locales = new LinkedHashMap<>();
        InputStream in = null;
        try {
            in = GroupSpaceApplication.getCtx().getAssets().open("areacode.xml",
                    AssetManager.ACCESS_STREAMING);
            XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
            XmlPullParser parser = fac.newPullParser();
            parser.setInput(in, "utf-8");
            // next() visits both start and end tags, and getName() is "option" for both, but an
            // end tag reports -1 attributes, so only start tags are read.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if ("option".equals(parser.getName())) {
                    if (parser.getAttributeCount() > 0) {
                        String key = parser.getAttributeValue(0);
                        // nextText consumes everything up to the closing tag, so the loop resumes
                        // after this element.
                        String name = parser.nextText();
                        locales.put(key, name);
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            FileLogger.getInstance().addLog(e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    FileLogger.getInstance().addLog(e.getMessage());
                }
            }
        }
        return locales;
    }

    /**
     * 判断是否为字母和数字符号下划线
     *
     * @param input 字符
     */
    public static boolean isWord(char input) {
        // Without UNICODE_CHARACTER_CLASS, \w covers only ASCII letters, digits and underscore, so
        // a Chinese character returns false.
        Pattern pat = Pattern.compile("[\\w]");
        String str = input + "";
        Matcher matcher = pat.matcher(str);
        return matcher.matches();
    }

    public static boolean isAssignSymbol(char c) {
        // True only for '.' or '_'; on a one-char string, find() gives the same result as a full
        // match.
        Pattern pat = Pattern.compile("[._]");
        Matcher mat = pat.matcher(c + "");
        return mat.find();
    }

    /**
     * Null passes through as null; any other text goes through clearHtml.
     */
    public static CharSequence getSignText(String text) {
        if (text == null) {
            return null;
        }
        return AppUtils.clearHtml(text);
    }

    /**
     * Builds a full-width list pop-up from datas. A row tap reports its position and text to
     * listener but leaves the window open, while the cancel view only dismisses it. The caller
     * must show the returned window.
     */
    public static PopupWindow initSampleWindow(Context context, String[] datas, OptionSelectListener listener) {
        View priorityview = LayoutInflater.from(context).inflate(R.layout.commons_popwindow_listview, null);
        ListView priority_listview = (ListView) priorityview.findViewById(R.id.popListView);
        priority_listview.setSelector(R.drawable.common_but_item_bg);
        priority_listview.setCacheColorHint(0);
        priority_listview.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        priority_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listener.click(position,adapterView.getItemAtPosition(position) + "");
            }

        });
        priority_listview.setAdapter(new ArrayAdapter<String>(GroupSpaceApplication.getCtx(), R.layout.compoent_simple_text, datas));
        TextView cannel = (TextView) priorityview.findViewById(R.id.popwindow_but_cancel);
        final PopupWindow sample_window = new PopupWindow(priorityview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sample_window.setContentView(priorityview);
        // A background drawable is set so that, with outside touch enabled, taps outside the
        // window dismiss it.
        sample_window.setBackgroundDrawable(new BitmapDrawable());
        sample_window.setOutsideTouchable(true);
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sample_window.dismiss();
            }
        });
        // Focusable, so the list receives key events and the back key closes the window.
        sample_window.setFocusable(true);
        return sample_window;
    }

    public static void richText(TextView tv, String full, String query) {
        // If either string is blank per StringUtils.isNoBlank, full is shown unhighlighted (or
        // empty text if it is blank too) and no pattern is built.
        if (!StringUtils.isNoBlank(full) || !StringUtils.isNoBlank(query)) {
            tv.setText(StringUtils.isNoBlank(full) ? full : "");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(full);
        String key = HtmlTextUtils.forHTML(query);
        // The query, after HtmlTextUtils.forHTML, is compiled as a regex and matched
        // case-insensitively against the unconverted full text. Each match gets its own colour
        // span: for full "Java and java" and a query that forHTML leaves as "java", the spans
        // cover 0..4 and 9..13.
        Pattern p = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(full);
        while (m.find()) {
            int start = m.start(0);
            int end = m.end(0);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    ContextCompat.getColor(GroupSpaceApplication.getCtx(), R.color.title_bar_base_color));
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges from taking on the colour.
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(builder);
    }

    public static String clearHtml(String source) {
        // Null passes through. Otherwise tags are removed, img tags become the
        // groupspace_common_image string, and four entities are decoded.
        if (source == null)
            return null;
        // Tags other than img go first, one at a time because of the lazy match. The lazy img
        // pattern then replaces each img tag separately. '.' does not cross newlines, so a tag
        // split over lines survives.
        String result = source.replaceAll("<(?!img).*?>", "");
        result = result.replaceAll("<img.*?>", GroupSpaceApplication.getCtx().getResources()
                .getString(R.string.groupspace_common_image));
        // Entities are decoded only after tag stripping, so "&lt;b&gt;" is shown as "<b>" rather
        // than being removed. "&amp;" is decoded last, so "&amp;lt;" yields "&lt;" and not "<".
        result = result.replaceAll("&lt;", "<");
        result = result.replaceAll("&gt;", ">");
        result = result.replaceAll("&amp;", "&");
        // Each &nbsp; becomes a plain space, so runs of them stay as separate spaces.
        result = result.replaceAll("&nbsp;", " ");
        return result;
    }

    /**
     * In initSampleWindow, selected is the row position and result is the row text; in
     * showAlertDialog, selected is the clicked view's id and result is empty.
     */
    public interface OptionSelectListener {
        void click(int selected,String result);
    }



    /**
     * Tears down the signed-in state: caches, the MQTT connection, in-flight HTTP calls, the
     * session id, the current user id and cookies, then the preferences for the login type. It
     * neither stops services nor navigates; switchAccount does both.
     */
    public static void cleanDaoAndRelease(Context c) {
        // 清空缓存
        BaseDao.clear();
        HomeNewsManager.getInstance().clear();
        // 关闭mqtt
        MqttManager.getInstance().disconnect();
        // 关闭okhttp
        OkHttpManager.getInstance().cancelAllCall();
        // 清空session
        SessionUtil.getInstanse(c).removeSessionId();
        // 清空当前用户id
        GroupSpaceApplication.removeCurrentUserId();
        // 清除cookie
        CookieUtils.removeAllCookie();
        // 清空sp
        if (PrefsHelper.getString(c, "logintype", "uniportal").equals("uniportal")) {
            PrefsHelper.remove("pwd");
            LoginManager.getInstance().logout();
            SessionUtil.getInstanse(c).removeSessionId();
        } else {
            PrefsHelper.remove("openid");
            PrefsHelper.remove("unionid");
        }
        // logintype is removed last, after it has been read to choose the branch above.
        PrefsHelper.remove("logintype");
        // Runs for every login type, after the preference cleanup.
        WeChatManager.getInstance().unregisterApp();
    }

    /**
     * Lighter than switchAccount: it clears cookies, the session id and the password, cancels this
     * app's notifications, opens LoginActivity and finishes activities through the app's activity
     * manager. It does not call cleanDaoAndRelease and does not stop services.
     */
    public static void returnLogin(Context c) {
        CookieUtils.removeAllCookie();
        SessionUtil.getInstanse(c).removeSessionId();
        PrefsHelper.remove("pwd");
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Intent i = new Intent(c, LoginActivity.class);
        c.startActivity(i);
        com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager.getInstance().finish();
    }
    /**
     * Reads the activity's default display, so it needs an Activity rather than just any Context.
     */
    public static float getDensity(Activity ac){
        DisplayMetrics metrics = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public static String getSystemLanguageParam(Context context) {
        return getSystemLanguage(context)? "zh":"en";
    }

    public static boolean getSystemLanguage(Context context) {
        return true;
    }

    /**
     * Logout request that no caller waits on: it runs on the io scheduler, and both the success
     * and failure callbacks are empty, so the caller never learns the outcome.
     */
    public static void logoutService(){
               RetrofitFactory.createRetrofit().create(FollowApi.class).logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject response) {

                    }

                    @Override
                    public void onFailed(String status) {

                    }
                });
    }


    /**
     * Clears WebView cookies asynchronously, with no completion callback.
     */
    public static void removeCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static void switchAccount(Context c) {

        // The order is: pause image requests, clear all state, stop both services, send the logout
        // request, start LoginActivity, then close every tracked activity.
        Glide.with(c).pauseRequests();
        // 清空所有缓存
        cleanDaoAndRelease(c);
        // 结束推送服务GSMessageService
        c.stopService(new Intent(c, GSMessageService.class));
        // 结束LoginOnlineService
        Intent i = new Intent(c, LoginActivity.class);
        c.stopService(new Intent(c, LoginOnLineService.class));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        logoutService();
        c.startActivity(i);
        // When called from an Activity, it also slides the login screen in and finishes itself, on
        // top of closeAllActivity below.
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_right, 0);
            ((Activity) c).finish();
        }
        com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager.getInstance().closeAllActivity();
    }

    /**
     * Removes the password before switchAccount. cleanDaoAndRelease removes it only for the
     * uniportal login type, so for other types this is the only removal.
     */
    public static void exitApp(Context ctx) {
        // 清空pwd
        PrefsHelper.remove("pwd");
        // 跳转登录页面
        AppUtils.switchAccount(ctx);
        // 结束所有notification
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are cancelled after navigation to the login screen has started.
        manager.cancelAll();
        // 结束所有acitivity
        com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager.getInstance().finish();
    }

    public static boolean isLockScreen(Context ctx) {
        KeyguardManager mKeyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns the keyguard's restricted-input state as reported by KeyguardManager.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    public static void setMaxWidth(TextView tx, float max) {
        // max is a fraction of the screen width: 0.6 on a 1080 px wide screen gives 648 px. Longer
        // text is kept to one line ending in an ellipsis.
        tx.setMaxWidth((int) (tx.getContext().getResources().getDisplayMetrics().widthPixels * max));
        tx.setSingleLine(true);
        tx.setEllipsize(TextUtils.TruncateAt.END);
        tx.setMarqueeRepeatLimit(1);
        tx.setHorizontallyScrolling(true);
    }

    /**
     * 用户信息界面
     *
     * @param UserId
     *            用户id
     */
    public static void openContactPersonActivity(Context ctx, String UserId) {
        // The id goes under the key "uid", which ContactPersonInfoActivity must read under that
        // name; navigation uses changeActivity, so ctx must be an Activity.
        Bundle bundle = new Bundle();
        bundle.putString("uid", UserId);
        changeActivity(ctx, ContactPersonInfoActivity.class, bundle);
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension in the system resources, not the
        // app's, and returns it in pixels for the current density.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void openPhoto(Activity a, CropParams cropParams) {
        // cropParams is updated through refreshUri and enable before CropHelper builds the intent,
        // so the intent sees the updated values.
        cropParams.refreshUri(a);
        cropParams.enable = true;
        Intent intent = CropHelper.buildGalleryIntent(cropParams);
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P){
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        // Request codes CropHelper.REQUEST_PICK (gallery) and REQUEST_CAMERA (camera) must match the
        // caller's onActivityResult.
        a.startActivityForResult(intent, CropHelper.REQUEST_PICK);
    }

    public static void openCamara(Activity a, CropParams cropParams) {
        // Prepares cropParams the same way as openPhoto, but launches with the camera request
        // code.
        cropParams.refreshUri(a);
        cropParams.enable = true;
        Intent intent = CropHelper.buildCameraIntent(cropParams);
        a.startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
    }

    public static Intent openCrop(Uri mImageCaptureUri, CropParams cropParams) {
        // Uses the implicit camera crop action. The result is written to cropParams.uri and,
        // because return-data is false, is not returned as a bitmap extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropParams.aspectY);
        intent.putExtra("aspectY", cropParams.aspectY);
        intent.putExtra("outputX", cropParams.outputX);
        intent.putExtra("outputY", cropParams.outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropParams.uri);
        return intent;
    }

    public static void sendMessage(Handler h, int messageType, Bundle data) {
        // obtainMessage takes a pooled Message already targeted at h; data is attached only when
        // it is non-null.
        Message msg = h.obtainMessage(messageType);
        if (data != null) {
            msg.setData(data);
        }
        h.sendMessage(msg);
    }

    /**
     * Overload without a ValueCallback, so cancelling or dismissing notifies nobody.
     */
    public static AlertDialog showAlertDialog(Context activity, int tag, int[] strid, OptionSelectListener listener){
        return showAlertDialog(activity,tag,strid,listener,null);
    }

    public static AlertDialog showAlertDialog(Context activity, int tag, int[] strid, OptionSelectListener listener,
                                              ValueCallback<Uri[]> valueCallback) {

        // Inflated without a parent; it becomes the dialog's content after show() below.
        View v = LayoutInflater.from(activity).inflate(R.layout.commons_popwindow_personal_photo, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // A back-key or outside cancel hands null to the file-chooser callback, just as the cancel
        // view and background tap below do.
        dialog.setOnCancelListener(d -> {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
        });
        // An empty ColorDrawable is transparent, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // show() comes before setContentView because AlertDialog installs its own layout on first
        // show and would replace content set earlier.
        dialog.show();
        TextView title_tx_photo = (TextView) v.findViewById(R.id.popwindow_photo);
        TextView title_tx_album = (TextView) v.findViewById(R.id.popwindow_album);
        TextView title_tx_save = (TextView) v.findViewById(R.id.popwindow_save);
        TextView title_tx_cannel = (TextView) v.findViewById(R.id.popwindow_but_cancel);
        // A tag of -1 hides the save option; any other value shows it.
        if (tag == -1) {
            title_tx_save.setVisibility(View.GONE);
        } else {
            title_tx_save.setVisibility(View.VISIBLE);
        }

        // Tapping the full-screen root outside the options dismisses the dialog the same way
        // cancel does.
        v.setOnClickListener((view)->{
            dialog.dismiss();
            if(valueCallback!=null){
                valueCallback.onReceiveValue(null);
            }
        });

        // Option taps pass the view id but leave the dialog open and the ValueCallback unanswered,
        // so the listener must dismiss the dialog and respond itself.
        title_tx_photo.setOnClickListener(v1 -> listener.click(v1.getId(),""));
        title_tx_album.setOnClickListener(v2 -> listener.click(v2.getId(),""));
        title_tx_save.setOnClickListener(v3 -> listener.click(v3.getId(),""));

        title_tx_cannel.setOnClickListener((view)->{
            dialog.dismiss();
            if(valueCallback!=null){
                valueCallback.onReceiveValue(null);
            }
        });

        Window window = dialog.getWindow();
        // MATCH_PARENT in both directions makes the root view cover the screen, so background taps
        // land on it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(v);
        return dialog;
    }
    /**
     * Uses the application context, so it works without an Activity.
     */
    public static void showMsg(String msg) {
        showMsg(GroupSpaceApplication.getCtx(),msg);
    }
    public static void showMsg(Context context, String msg) {
       showMsg(context,msg, Toast.LENGTH_SHORT);
    }

    public static void showMsg(String msg, int dur) {
       showMsg(GroupSpaceApplication.getCtx(),msg,dur);
    }

    /**
     * A null context is ignored. The toast uses a custom layout at bottom centre, raised by a
     * quarter of the screen height, e.g. 500 px on a 2000 px tall screen.
     */
    public static void showMsg(Context context, String msg, int dur) {
        if(context==null){
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View layout = LayoutInflater.from(context).inflate(R.layout.component_toast, null, false);
        TextView hint = (TextView) layout.findViewById(R.id.component_toast_msg);
        hint.setText(msg);
        // makeText supplies only the context and duration; its default view is replaced by the
        // custom layout.
        Toast toast = Toast.makeText(context, msg, dur);
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dm.heightPixels / 4);
        toast.show();
    }

    public static void saveImage(final Context context, String url) {
       // ImageLoader delivers the downloaded file asynchronously. A copy named "down_" plus the
       // current milliseconds and ".jpg" is written to the picture directory and handed to the
       // media scanner.
       ImageLoader.getBitmapFile(context, url, new SimpleTarget<File>() {
          @Override
          public void onResourceReady(final File resource, Transition<? super File> transition) {
             if (resource == null) {
                return;
             }
             // Any exception while copying or scanning is caught and dropped, so no toast appears
             // in that case.
             try {
                String fileName = "down_" + System.currentTimeMillis();
                File file = new File(FileUtils.mkDir(GroupSpaceConstants.SD_PIC_DIR), fileName + ".jpg");
                FileUtils.copy(resource, file);
                FileUtils.scanPhotos(file, context);
                // The saved file's path is substituted into the groupspace_common_file_saved
                // format string.
                showMsg(context, String.format(getString(R.string.groupspace_common_file_saved), file));
             } catch (Exception e) {

             }
          }
       });
    }

    /**
     * Passes both arguments straight to syncCookie.
     */
    public static void syncUipsidCookie(Context context, final String domian) {
        syncCookie(context,domian);
    }

    /**
     * Copies the uipsid and logFlag parts of the stored session id string into the WebView cookie
     * store for the domian URL. Any exception, including a null session id reaching split, is
     * logged, and the cookie store stays as far as the steps got.
     */
    public static void syncCookie(Context context, final String domian) {
        try {
            CookieSyncManager.createInstance(context).startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            SessionUtil session = SessionUtil.getInstanse(context);
            String cookieStr = session.getSessionId();
            String[] cookies = cookieStr.split(";");
            StringBuilder sb = new StringBuilder();
            // Matching is by substring and the parts are kept untrimmed: "uipsid=a; x=b;
            // logFlag=1" keeps "uipsid=a;" and " logFlag=1;". A part containing both names is
            // appended twice.
            for (String cookie : cookies) {
                if (cookie.contains("uipsid")) {
                    sb.append(cookie).append(";");
                }
                if (cookie.contains("logFlag")) {
                    sb.append(cookie).append(";");
                }
            }
            // Flushes pending cookie changes before session cookies are removed; before Lollipop,
            // CookieSyncManager.sync is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context).sync();
            }
            cookieManager.setAcceptCookie(true);
            // Session cookies are removed before the new cookies are set, so the cookies set here
            // are not cleared.
            cookieManager.removeSessionCookie();
            // Each kept name=value pair is set as its own cookie string, followed by the path and
            // domain attributes.
            for (String pair : sb.toString().split(";")) {
                StringBuilder newDomian = new StringBuilder(pair.trim()).append(";path=/;domain=.portal.example");
                cookieManager.setCookie(domian, newDomian.toString());
            }
            // This second flush persists the cookies just set; before Lollipop no explicit sync
            // follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        } catch (Exception e) {
            LogUtils.getIns(ExtWebViewClient.class).e(e.getMessage());
        }
    }
}

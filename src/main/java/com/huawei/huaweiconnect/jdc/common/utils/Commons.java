/*
 * Static helpers shared by the app's screens: they start activities with slide or fade
 * transitions, build a list popup and a photo-choice dialog, show a custom toast, read screen
 * metrics, convert between full-width and half-width characters, strip HTML tags, query running
 * processes, services and tasks, and copy the stored session into the WebView cookie store.
 * returnLogin, exitApp and switchAccount each clear cookies, the session id and stored login data
 * before finishing or closing activities, and switchAccount also stops services, connections and
 * pending HTTP calls. The activity-launching helpers and closeInputMethod cast the passed Context
 * to Activity, so they need an Activity rather than the application context. The toast and string
 * helpers fall back to the application context from GroupSpaceApplication. No state is kept
 * between calls.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hae.mcloud.bundle.base.Lark;
import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.hae.mcloud.bundle.base.util.SPUtils;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.login.ui.LoginActivity;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.MqttManager;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.WebViewClientExt;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.BounceScrollView;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropHelper;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.wxapi.WechatShareManager;
import com.zhy.autolayout.utils.AutoUtils;

import app.common.GroupSpaceConstants;
import app.common.HtmlTextUtils;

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

@SuppressWarnings("rawtypes")
public class Commons {

	/**
	 * 页面跳转
	 * */
	public static void changeActivity(Context ctx, Class<?> activity) {
		// Passes a null bundle, so the target starts with no extras but still gets the
		// slide-in-from-right transition.
		changeActivity(ctx, activity, null);
	}
	
	/**
	 * The activity is started first and the transition is overridden on the caller afterwards, so
	 * ctx must be an Activity or the cast throws ClassCastException after the new screen has
	 * already been launched.
	 */
	public static void changeActivity(Context ctx, Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(ctx, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		ctx.startActivity(intent);
		((Activity)ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Works like changeActivity without extras but uses the platform fade animations; ctx must be
	 * an Activity.
	 */
	public static void changeActivityWithFade(Context ctx, Class<?> activity) {
		Intent intent = new Intent(ctx, activity);
		ctx.startActivity(intent);
		((Activity)ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * The result comes back to the caller's onActivityResult with responeCode as the request code;
	 * ctx must be an Activity.
	 */
	public static void startActivityForResult(Context ctx, Class<?> activity, int responeCode) {
		Intent intent = new Intent(ctx, activity);
		Activity curActivity = (Activity)ctx;
		curActivity.startActivityForResult(intent, responeCode);
		curActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Callback used by the popup and dialog helpers: initSampleWindow passes the row position and
	 * its text, while showAlertDialog passes the clicked view's id and an empty string.
	 */
	public static interface ClickListener {
		public void click(int index, String content);
	}

	/**
	 * 显示筛选条件
	 * 
	 * @param mContext
	 * @param res
	 * @return
	 */
	public static PopupWindow initSampleWindow(Context mContext,
			String[] res, final ClickListener listener) {
		// Inflated with no parent, so its size comes from the PopupWindow constructor below: full
		// width, with the height wrapping the list.
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.commons_popwindow_listview, null);
		ListView listView = (ListView) contentView.findViewById(R.id.popListView);
		listView.setSelector(R.drawable.common_but_item_bg);
		listView.setCacheColorHint(0);
		listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Concatenating with "" turns the adapter item into its string. The popup is not
				// dismissed on an item click, so the listener must dismiss it if needed.
				listener.click(position, parent.getItemAtPosition(position)
						+ "");
			}
		});
		// The adapter is built on the application context rather than mContext; each entry of res
		// becomes one row.
		listView.setAdapter(new ArrayAdapter<String>(GroupSpaceApplication
				.getCtx(), R.layout.compoent_simple_text, res));
		TextView but_cancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);
		final PopupWindow popWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setContentView(contentView);
		// Giving the window a background drawable, even an empty one, together with
		// setOutsideTouchable lets touches outside the popup dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		but_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		// Focusable lets the popup receive key events such as back. The window is returned without
		// being shown, so the caller must call showAsDropDown or showAtLocation.
		popWindow.setFocusable(true);
		return popWindow;
	}
	
	/**
	 * 
	 * 加载语言环境
	 * @param ctx
	 */
	public static void loadLocaleConfig(Context ctx) {
		Resources resources = ctx.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Forces simplified Chinese regardless of the system setting. updateConfiguration changes
		// this Resources object, so strings loaded through it afterwards resolve to zh-CN
		// resources.
		config.locale = Locale.SIMPLIFIED_CHINESE;
		resources.updateConfiguration(config, dm);
	}
	
	/**
	 * 消息提示框
	 * @param ctx
	 * @param message
	 */
	public static void showMsg(final Context ctx, final String message) {
		// Defaults the duration to Toast.LENGTH_SHORT.
		showMsg(ctx, message, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 消息提示框
	 * @param message
	 * @param time
	 */
	public static void showMsg(String message, int time) {
		// Uses the application context, so a toast can be shown without holding an Activity.
		showMsg(GroupSpaceApplication.getCtx(), message, time);
	}
	
	/**
	 * 消息提示框
	 * @param message
	 */
	public static void showMsg(String message) {
		showMsg(GroupSpaceApplication.getCtx(), message);
	}

	/**
	 * 消息提示框
	 * @param ctx
	 * @param message
	 */
	public static void showMsg(final Context ctx, final String message, final int times) {
		// A null context shows nothing and raises no error.
		if (ctx != null) {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			View toastView = LayoutInflater.from(ctx).inflate(R.layout.component_toast, null, false);
			TextView tv = (TextView) toastView.findViewById(R.id.component_toast_msg);
			tv.setText(message);
			AutoUtils.autoTextSize(tv);
			// makeText only supplies the toast object and duration; its default view is replaced
			// next by the inflated layout, which already holds the message.
			Toast toast = Toast.makeText(ctx, message, times);
			toast.setView(toastView);
			// Offset upward from the bottom by a quarter of the screen height, e.g. on a
			// 1920-pixel-tall screen the toast sits 480 pixels above the bottom edge.
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dm.heightPixels / 4);
			toast.show();
		}
	}
	
	/**
	 * max is a fraction of screen width: with max 0.6 on a 1080-pixel-wide display, the view is
	 * capped at 648 pixels (the cast truncates). Text is forced onto one line with a trailing
	 * ellipsis.
	 */
	public static void setMaxWidth(TextView tv, float max){
		DisplayMetrics dm = tv.getContext().getResources().getDisplayMetrics();
		tv.setMaxWidth((int) (dm.widthPixels * max));
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setMarqueeRepeatLimit(1);
		tv.setHorizontallyScrolling(true);
	}
	
	/**
	 * Ignores the context and returns true, so getSystemLanguageParam yields "zh" on every call.
	 */
	public static boolean getSystemLanguage(Context context) {
		return true;
	}
	
	public static String getSystemLanguageParam(Context context) {
		return getSystemLanguage(context)?"zh":"en";
	}

	public static int getWidthPixels(Context context) {
		final DisplayMetrics currentDisplay = context.getResources()
				.getDisplayMetrics();
		return currentDisplay.widthPixels;
	}

	public static int getHeightPixels(Context context) {
		final DisplayMetrics currentDisplay = context.getResources()
				.getDisplayMetrics();
		return currentDisplay.heightPixels;
	}

	/**
	 * Unlike getWidthPixels, reads the metrics from the activity's default display through its
	 * window manager.
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
	
	/**
	 * 获取状态栏高度
	 * @return
	 */
	public static int getStatusBarHeight() {
		// Looks up the platform dimension named status_bar_height in system resources. If no such
		// resource exists, the identifier is 0 and getDimensionPixelSize throws
		// Resources.NotFoundException.
		return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
	}

	public static AlertDialog showAlertDialog(Context context,final int titltId, final int[] resId,
			final ClickListener listener) {
		// No chooser callback is passed, so a cancel reports nothing back.
		return showAlertDialog(context, titltId, resId, listener, null);
	}

	/**
	 * filePathCallback receives null on every close path set up here: dialog cancel, a tap on the
	 * backdrop and the cancel button. The photo, album and save items only call the listener,
	 * which then owns any reporting and dismissal.
	 */
	public static AlertDialog showAlertDialog(Context context,final int titltId, final int[] resId,
			final ClickListener listener, final ValueCallback<Uri[]> filePathCallback) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.commons_popwindow_personal_photo, null, false);
		final AlertDialog photoWindow = new AlertDialog.Builder(context).create();
		photoWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
			}
		});
		photoWindow.getWindow().setBackgroundDrawable(new ColorDrawable());
		// The dialog is shown before its window content is replaced at the end, because an
		// AlertDialog installs its own layout when first shown, and that layout would overwrite
		// content set earlier.
		photoWindow.show();
		TextView popwindow_photo = (TextView) contentView.findViewById(R.id.popwindow_photo);
		TextView popwindow_album = (TextView) contentView.findViewById(R.id.popwindow_album);
		TextView popwindow_save = (TextView) contentView.findViewById(R.id.popwindow_save);
		TextView but_cancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);
		// titltId serves only as a flag here: -1 hides the save item and any other value shows it.
		if (titltId == -1) {
			popwindow_save.setVisibility(View.GONE);
		} else {
			popwindow_save.setVisibility(View.VISIBLE);
		}
		// The content view fills the whole window, so a tap anywhere outside the item views lands
		// here and closes the dialog.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoWindow.dismiss();
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
			}
		});
		popwindow_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives the view id (e.g. R.id.popwindow_photo) as its index. The
				// dialog stays open.
				listener.click(v.getId(), "");
			}
		});
		popwindow_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.click(v.getId(), "");
			}
		});
		popwindow_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.click(v.getId(), "");
			}
		});
		but_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photoWindow.dismiss();
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
			}
		});
		Window window = photoWindow.getWindow();
		// A full-screen window with a transparent background lets the content view act as a
		// dimming backdrop that catches taps.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setContentView(contentView);
		return photoWindow;
	}

    public static void setTranslucent(Activity context, View view) {
    }
    
    /** 全角字符变半角字符 */
    public static String ToDBC(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) //全角空格
                c[i] = (char) 32;
            else if (c[i] > 65280 && c[i] < 65375) //其他全角字符
                c[i] = (char) (c[i] - 65248);
        }
        String returnString = new String(c);
        return returnString;
    }
    
    /** 半角字符变全角字符 */
    public static String ToSBC(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) { //半角空格
                c[i] = (char) 12288;
            } else if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
    
    /** 根据Unicode编码判断中文汉字 */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }
    
    /** 判断输入的是否是英文、数字、下划线 (全角的不算) */
    public static boolean isWord(char c) {
        String regEx = "[\\w]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(c + "");
        return m.matches();
    }
    
    /** 判断是否是点号或下划线 (全角的不算) */
    public static boolean isAssignSymbol(char c) {
        String regEx = "[._]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(c + "");
        return m.find();
    }
    
    /**
     * 开启软键盘
     * 
     * @param editText
     */
    public static void openInputMethod(final EditText editText, final Handler handler, final BounceScrollView scroll) {
        // After 100 ms the keyboard is requested from the Timer's background thread. The scroll to
        // the bottom is then posted through handler and runs on that handler's thread 300 ms
        // later, giving the keyboard time to resize the layout.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, 300);
                // Cancelling after the single run ends the Timer's thread. Without this, each call
                // would leave an idle Timer thread alive.
                timer.cancel();
            }
        }, 100);
    }
    
    /**
     * 开启软键盘
     *
     * @param editText
     */
    public static void openInputMethod(final EditText editText) {
        // Same as the three-argument version but with a 300 ms delay and no scrolling.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 300);
    }
    
    /**
     * 关闭软键盘
     * 
     * @param context
     */
    public static void closeInputMethod(final Context context) {
        // context must be an Activity. The focused view is read on the timer thread after 300 ms;
        // if nothing has focus, or the focused view has no window token, nothing is hidden.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                timer.cancel();
            }
        }, 300);
    }
    
    /**
     * Returns the cleaned text typed as CharSequence. Image tags become the localized placeholder
     * string from the app resources.
     */
    public static CharSequence getSignText(String personalSign) {
        if (personalSign == null) {
            return null;
        }
        
        // Tags other than img are removed lazily, one tag at a time. The img pattern is lazy too, so
        // each img tag becomes its own placeholder and text between two images stays. Entities are
        // decoded in this order, so "&amp;lt;" ends up as "&lt;" rather than "<". Null input
        // returns null.
        CharSequence signText = personalSign.replaceAll("<(?!img).*?>", "").replaceAll("<img.*?>", GroupSpaceApplication.getCtx().getResources().getString(R.string.groupspace_common_image)).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&nbsp;", " ");
        return signText;
    }
    
    /**
     * Applies exactly the same transformation as getSignText but returns a String.
     */
    public static String clearHtml(String str) {
    	if (str == null) {
            return null;
        }
        
        // Same rules as getSignText: lazy removal of non-img tags, lazy img replacement, then
        // entity decoding in this order. Null input returns null.
        String signText = str.replaceAll("<(?!img).*?>", "").replaceAll("<img.*?>", GroupSpaceApplication.getCtx().getResources().getString(R.string.groupspace_common_image)).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&nbsp;", " ");
        return signText;
    }
    
    /**
     * Puts uid under the key "uid" and opens the contact screen with the slide transition; context
     * must be an Activity.
     */
    public static void openContactPersonActivity(Context context, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        Commons.changeActivity(context, ContactPersonInfoActivity.class, bundle);
    }

    /**
     * 检查当前应用是否处于前台运行状态
     * 
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
	public static boolean isAppOnForeground(Context context) {
        // The app counts as foreground only when a process name, after NFKC normalization, equals
        // the package name exactly and its importance is IMPORTANCE_FOREGROUND. Secondary
        // processes such as "pkg:push" do not match. A null process list gives false.
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            	if (Normalizer.normalize(appProcess.processName, Normalizer.Form.NFKC).equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = true;
                    break;
                }
            }
        }
		return result;
    }
    
    /**
     * 判断服务是否开启
     * 
     * @return
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean result = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 200 running services are checked. serviceName must equal the component's full
        // class name, e.g. "com.example.FooService" rather than "FooService".
        List<ActivityManager.RunningServiceInfo> serviceInfoList = myManager.getRunningServices(200);
        if (serviceInfoList.size() > 0) {
            for (ActivityManager.RunningServiceInfo info : serviceInfoList) {
                if (info.service.getClassName().equals(serviceName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * 判断activity是否正在运行
     * @param context
     * @param className
     * @return
     */
    public static boolean isForeground(Context context,String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested and its top activity compared by full class name. Newer
        // platforms report only the caller's own tasks here.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                result = true;
            }
        }
        return result;
    }
    
    public static boolean isLockScreen(Context context) {
    	KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    	// True while the keyguard restricts input, that is, while the lock screen is showing.
    	return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
    
    /**
     * 给handler发送消息，带数据
     * @param handler
     * @param what
     * @param bundle
     */
    public static void sendMessage(Handler handler, int what, Bundle bundle) {
		// obtainMessage takes a message from the shared pool already targeted at handler. A null
		// bundle leaves the message with no data.
		Message msg = handler.obtainMessage(what);
		if (bundle != null) {
			msg.setData(bundle);
		}
		handler.sendMessage(msg);
	}
    
    /**
     * 跳转到登录界面
     * @param context
     */
    public static void returnLogin(Context context) {
        // Clears cookies, the session id, the saved "pwd" preference and all notifications, starts
        // login, and then finishes activities through the app's own ActivityManager rather than
        // android.app.ActivityManager. No FLAG_ACTIVITY_NEW_TASK is added, so context should be an
        // Activity.
        CookieUtils.removeAllCookie();
        SessionUtil.getInstanse(context).removeSessionId();
        SPUtils.remove("pwd");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent login = new Intent(context, LoginActivity.class);
        context.startActivity(login);
        com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager.getInstance().finish();
    }
    
    public static boolean isMaxLengthOfVideoFile(String path) {
    	File file = new File(path);
        // File.length returns 0 for a missing path, so a nonexistent file never counts as too
        // large. The limit comes from HttpContext.
        long maxSize = HttpContext.getContext().getVideoUploadMaxSize();
    	return file.length() > maxSize;
    }
    
    /**
     * Clears the same login state as returnLogin but opens no login screen. Lark.logout runs only
     * when the stored logintype is "uniportal", which is also the default when none is stored.
     */
    public static void exitApp(Context context) {
        SPUtils.remove("pwd");
        CookieUtils.removeAllCookie();
        SessionUtil.getInstanse(context).removeSessionId();
        if (SPUtils.getString(context, "logintype", "uniportal").equals("uniportal")) {
            Lark.logout();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager.getInstance().finish();
    }
    
    /** 手动添加WebView加载需要的Cookie */
    public static void syncCookie(String url){  
    	// Writes the whole stored session id string as the cookie for url. Any exception is only
    	// logged, leaving the WebView without the cookie.
    	try {
            CookieSyncManager.createInstance(GroupSpaceApplication.getCtx());  
            CookieManager cookieManager = CookieManager.getInstance();  
            if (Build.VERSION.SDK_INT >= 21){
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(GroupSpaceApplication.getCtx()).sync();
            }
            cookieManager.setAcceptCookie(true);
            String cookie = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch(Exception e){
            LogUtils.getIns(WebViewClientExt.class).e(e.getMessage());
        }
    }

    /** 手动添加WebView加载需要的Cookie */
    public static void syncCookie(Context context, String url){
        // Unlike the one-argument version, only the ';'-separated parts that contain
        // "logged_status" or "logFlag" are kept, each followed by ';', and then fixed path and
        // domain attributes are appended. E.g. "a=1;logged_status=1; logFlag=y" gives
        // "logged_status=1; logFlag=y;path=/;domain=...". A part containing both names is added
        // twice. A null session throws NullPointerException, which is caught and logged.
        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= 21){
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context).sync();
            }
            cookieManager.setAcceptCookie(true);
            String cookie = SessionUtil.getInstanse(context).getSessionId();
            String[] strings = cookie.split(";");
            String cookieString = "";
            for (String string : strings) {
                if (string.contains("logged_status")) {
                    cookieString = cookieString + string + ";";
                }
                if (string.contains("logFlag")) {
                    cookieString = cookieString + string + ";";
                }
            }
            cookieString = cookieString + "path=/;domain=.company.example";
            GroupSpaceLog.getInstance().addLog(cookieString);
            cookieManager.setCookie(url, cookieString);
            cookieSyncManager.sync();
            cookieSyncManager.stopSync();
        } catch(Exception e){
            LogUtils.getIns(WebViewClientExt.class).e(e.getMessage());
        }
    }
    
    /** 获取当前系统时间 */
    public static String currentTime() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }
    
    /**
     * Colours every case-insensitive match of regExp in str with the title bar colour. The pattern
     * is first passed through HtmlTextUtils.forHTML before compiling. If either argument is blank,
     * the plain text is shown, with a blank str shown as "". An invalid pattern throws
     * PatternSyntaxException.
     */
    public static void richText(TextView tv, String str, String regExp) {
        if (StringUtils.isNoBlank(str) && StringUtils.isNoBlank(regExp)) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            Pattern p = Pattern.compile(HtmlTextUtils.forHTML(regExp),Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(str);
            while (m.find()){
                int start = m.start(0);
                int end = m.end(0);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GroupSpaceApplication.getCtx(), R.color.title_bar_base_color)), start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        } else {
            tv.setText(!StringUtils.isNoBlank(str) ? "" : str);
        }
        
    }
    
    public static String getString(int resId) {
        return GroupSpaceApplication.getCtx().getResources().getString(resId);
    }

	/**
	 * 打开相机
	 * @param ctx
	 * @param cropParams
	 */
	public static void openCamara(final Activity ctx, final CropParams cropParams) {
		// Camera and gallery prepare CropParams the same way: refresh the uri, enable cropping,
		// disable compression. Then the CropHelper intent starts with request code 128 here and
		// 129 for the gallery.
		cropParams.refreshUri();
		cropParams.enable = true;
		cropParams.compress = false;
		Intent intent = CropHelper.buildCameraIntent(cropParams);
		ctx.startActivityForResult(intent, 128);
	}

	/**
	 * 打开相册
	 * @param ctx
	 * @param cropParams
	 */
	public static void openPhoto(final Activity ctx, final CropParams cropParams) {
		cropParams.refreshUri();
		cropParams.enable = true;
		cropParams.compress = false;
		Intent intent = CropHelper.buildGalleryIntent(cropParams);
		// On API levels above 28, the gallery intent is pointed at the external images collection
		// with an image MIME type.
		if (Build.VERSION.SDK_INT > 28) {
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		ctx.startActivityForResult(intent, 129);
	}

	/**
	 * 保存图片
	 * @param context
	 * @param imagePath
	 */
	public static void saveImage(final Context context, String imagePath) {
		// Glide resolves imagePath to a local file. When it is ready, the file is copied to the
		// picture directory as "down_<current millis>.jpg", passed to FileUtils.scanPhotos, and a
		// toast reports the destination path. A null file does nothing.
		SimpleTarget simpleTarget = new SimpleTarget<File>() {
			@Override
			public void onResourceReady(File file, @Nullable Transition<? super File> transition) {
				if (file != null) {
					String name = "down_" + System.currentTimeMillis();
					File destFile = new File(FileUtils.mkDir(GroupSpaceConstants.SD_PIC_DIR), name + ".jpg");
					FileUtils.copy(file, destFile);
					FileUtils.scanPhotos(destFile, context);
					Commons.showMsg(context, String.format(Commons.getString(R.string.groupspace_common_file_saved), destFile));
				}
			}
		};
		GlideUtils.getBitmapFile(context, imagePath, simpleTarget);
	}

	/**
     * 裁剪功能
     */
	public static Intent openCrop(Uri fileUri, CropParams params) {
		// Builds a crop intent for the platform crop action. Because return-data is false, the
		// cropped image is written to params.uri instead of being returned in the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(fileUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", params.aspectY);
		intent.putExtra("aspectY", params.aspectY);
		intent.putExtra("outputX", params.outputX);
		intent.putExtra("outputY", params.outputY);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}
	
	/**
	 * Reads assets/areacode.xml into a map in document order. Each option element with at least
	 * one attribute maps its first attribute value to its text. A duplicate code overwrites the
	 * value but keeps its first position. Parse or read errors are logged and the entries read so
	 * far are returned; the stream is closed in every case.
	 */
	public static LinkedHashMap<String, String> readAearCode() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InputStream is = null;
		try {
			is = GroupSpaceApplication.getCtx().getAssets().open("areacode.xml", AssetManager.ACCESS_STREAMING);
			
			XmlPullParserFactory pullParserFactory;
			XmlPullParser parser;

			pullParserFactory = XmlPullParserFactory.newInstance();
			parser = pullParserFactory.newPullParser();

			parser.setInput(is, "utf-8");
			// The first next() moves past START_DOCUMENT, so the loop only sees content events.
			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("option".equals(name)) {
						if (parser.getAttributeCount() > 0) {
							String code = parser.getAttributeValue(0);
							// nextText consumes the element's text and leaves the parser on its
							// end tag, so the following next() continues after this option.
							map.put(code, parser.nextText());
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			GroupSpaceLog.getInstance().addLog(e.getMessage());
		} catch (IOException e) {
			GroupSpaceLog.getInstance().addLog(e.getMessage());
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					GroupSpaceLog.getInstance().addLog(e.getMessage());
				}
			}
		}
		return map;
	}
	
	/**
     * 切换账号，清除所有缓存
     * @param context
     */
    public static void switchAccount(final Context context) {
        // Pauses image loading, clears the local database and login data, disconnects MQTT and
        // cancels pending HTTP calls before the session and cookies are removed. Uniportal logins
        // drop the password and log out through Lark; other logins drop openid and unionid.
        // Services are stopped and activities closed. The login screen opens only if the app is in
        // the foreground, with FLAG_ACTIVITY_NEW_TASK added when context is not an Activity, since
        // a non-activity context needs that flag to start an activity.
        Glide.with(context)
                .pauseRequests();
        BaseDao.clear();
        LoginManage.getInstance().clear();
        MqttManager.getInstance().disconnect();
        OkhttpControl.getInstance().cancelAllCall();
        SessionUtil.getInstanse(context).removeSessionId();
        CookieUtils.removeAllCookie();
        if (SPUtils.getString(context,"logintype", "uniportal").equals("uniportal")) {
            SPUtils.remove("pwd");
            Lark.logout();
        } else {
            SPUtils.remove("openid");
            SPUtils.remove("unionid");
        }
        WechatShareManager.getInstance().unregisterApp();
        Intent intent = new Intent(context, GSMessageService.class);
		context.stopService(intent);
		intent = new Intent(context, LoginOnLineService.class);
		context.stopService(intent);
        com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager.getInstance().closeAllActivity();
        if (Commons.isAppOnForeground(context)) {
            Intent login = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(login);
        }
    }
    
    /**
     * Replaces the current system clipboard content with msg as plain text labelled "text", using
     * the application context.
     */
    public static void clipToboard(String msg) {
        // 获取ClipboardManager实例
        ClipboardManager cmb = (ClipboardManager) GroupSpaceApplication.getCtx()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 通过其ClipData类管理类
        ClipData clip = ClipData.newPlainText("text", msg);
        cmb.setPrimaryClip(clip);
    }
}

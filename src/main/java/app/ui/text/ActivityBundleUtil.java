/*
 * Packs result messages and codes into Bundles and shows them as user messages, and reads an
 * Activity's launch extras. Bundles use the keys "resultmsg" for non-blank text and "code" for an
 * int, with -1 meaning no code, so putDataToBundle only writes keys that carry a value. Both
 * showErrorMessage paths prefer the text over the code, and both fall back to the application
 * context when given null.
 */
package app.ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.common.AppUtils;
import app.common.ErrorCode;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**读取Activity参数、生成和展示错误消息Bundle的工具类
 * 
 */
public class ActivityBundleUtil {
    /**
     * Returns the extras of the Activity's launch intent, or null when the activity, its intent or
     * its extras are missing.
     */
    public static Bundle getExtrasFromActivity(Activity acitvity){
        if(isActivityHasExtras(acitvity)){
            return acitvity.getIntent().getExtras();
        }
        return null;
    }
    
    public static boolean isActivityHasExtras(Activity acitvity){
        if(acitvity != null){
            Intent intent = acitvity.getIntent();
            if(intent != null && intent.getExtras() != null){
                return true;
            }
        }
        return false;
    }
    /**
     * 返回不含错误码和消息的空bundle
     * @return
     */
    public static Bundle  putDataToBundle(){
        // With code -1 and a null message neither key is written, so the result is a new empty
        // Bundle.
        return putDataToBundle(-1,null, null) ; 
    }
    public static void showErrorMessage(Bundle bundle){
        showErrorMessage(null, bundle) ;
    }
    
    public static Bundle putDataToBundle(int code,String resultMsg){
        return putDataToBundle(code,resultMsg, null) ; 
    }

    /**依赖ErrorCode 展示错误消息
     * @param context
     * @param bundle
     */
    public static void showErrorMessage(Context context, Bundle bundle){
        if( bundle == null ){
            return ;
        }
        if(context == null){
            context = GroupSpaceApplication.getCtx() ;
        } 
        // A non-blank message wins; the code is turned into a message through ErrorCode only when
        // there is no text and the code is not the -1 sentinel.
        if(bundle.containsKey("resultmsg") && StringUtils.isNoBlank(bundle.getString("resultmsg"))){
            AppUtils.showMsg(context, bundle.getString("resultmsg")) ;
        }else if(bundle.containsKey("code") && bundle.getInt("code") != -1){
            ErrorCode.toastMsg(context, bundle.getInt("code")) ;
        }
    }
    /**
     * 生成动态类型的Bundle
     * @param code
     * @param resultMsg
     * @param bundle
     * @return
     */
    public static Bundle  putDataToBundle(int code,String resultMsg, Bundle bundle){
        // Writes into the given Bundle when one is passed, so a result can be added to existing
        // extras; for example (404, "") adds only "code" = 404.
        if(bundle == null ){
            bundle = new Bundle() ;
        }
        if(StringUtils.isNoBlank(resultMsg)){
            bundle.putString("resultmsg", resultMsg) ;
        }
        if(code != -1){
            bundle.putInt("code", code) ;
        }
        return bundle ;
    }

    /**依赖ErrorCode显示错误消息
     *
     * @param resultCode
     * @param resultMsg
     */

    public static void showErrorMessage(int resultCode, String resultMsg) {
        showErrorMessage(null, resultCode, resultMsg);
    }

    /**依赖ErrorCode显示错误消息
     *
     * @param context
     * @param resultCode
     * @param resultMsg
     */

    public static void showErrorMessage(Context context, int resultCode, String resultMsg) {
        if(context == null){
            context = GroupSpaceApplication.getCtx() ;
        }
        if(StringUtils.isNoBlank(resultMsg)){
            AppUtils.showMsg(context, resultMsg) ;
        }else if(resultCode != -1){
            ErrorCode.toastMsg(context, resultCode) ;
        }
    }
}

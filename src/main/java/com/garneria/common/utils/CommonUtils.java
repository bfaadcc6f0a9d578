/*
 * Static helpers for JSON-to-map conversion, clipboard, dial and browser intents, UTF-8 Base64,
 * input checks, WebView teardown and keyboard hiding. Most helpers that touch system services or
 * start activities catch errors and log them instead of throwing. The Base64 and regex helpers do
 * throw on null input.
 */
package com.garneria.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.garneria.common.constant.CharsetCs;
import com.garneria.loading.ILoading;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * Json转换为map
     */
    public static Map<String,String> jsonToMap(JSONObject jsonObject){
        Map<String, String> map = new HashMap<>();
        Iterator keyIter = jsonObject.keys();
        String key;
        while (keyIter.hasNext()) {
            key = String.valueOf(keyIter.next());
            // optString turns non-string values into text, so a nested object becomes its JSON
            // text.
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

    public static void closeLoadingDlg(ILoading loadingDlg){
        if(loadingDlg != null){
            // Errors thrown by dismiss are swallowed, so a dialog that is already gone causes no
            // crash.
            try {
                loadingDlg.dismiss();
            }catch (Throwable e){}
        }
    }

    /**
     * 复制到剪切板
     * @param ctx
     * @param text
     */
    public static void copyText(Context ctx,String text){
        try {
            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null){
                // The text is trimmed first; null text throws inside the try block and is only
                // logged.
                ClipData textCd = ClipData.newPlainText(null, text.trim());
                clipboard.setPrimaryClip(textCd);
            }
        }catch(Exception e){
            Log.e(TAG,"复制到剪切板异常--" + e);
        }
    }


    /**
     * 产生6位随机数(100000到999999)
     * @return
     */
    public static int randomSixNumber(){
        // Math.random() is in [0,1), so the value is in [100000, 1000000) before truncation. For
        // example, 0.5 gives 5.5 * 100000 = 550000.
        return (int)((Math.random()*9 + 1) * 100000);
    }


    /**
     * webView销毁
     * @param webView
     */
    public static void webviewDestroy(WebView webView) {
        if(webView != null){
            try {
                // Blanks the page, clears history, detaches the view from its parent, then
                // destroys it. A failure at any step is logged and the later steps are skipped.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup)webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }catch (Throwable e){
                Log.e(TAG,"webviewDestroy error：" + e);
            }
        }
    }

    /**
     * Base64加密
     * @param value
     * @return
     */
    public static String strBase64Encode(String value){
        // NO_WRAP emits no line breaks; strBase64Decode uses the same flag, so the two round-trip.
        return Base64.encodeToString(value.getBytes(CharsetCs.CHARSET_UTF8),Base64.NO_WRAP);
    }

    /**
     * Base64解密
     * @param value
     * @return
     */
    public static String strBase64Decode(String value){
        return new String(Base64.decode(value, Base64.NO_WRAP), CharsetCs.CHARSET_UTF8);
    }


    /**
     * 打电话
     * @param ctx
     * @param phone
     */
    public static void call(Context ctx,String phone){
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Uri data = Uri.parse("tel:" + phone.trim());
            intent.setData(data);
            ctx.startActivity(intent);
        }catch (Exception e){
            Log.e(TAG,"跳转打电话异常" + e);
        }
    }

    public static void jumpBrowsable(Context ctx,String uri){
        try {
            // A context that is not an Activity has no task, so it needs FLAG_ACTIVITY_NEW_TASK to
            // start one.
            if(ctx instanceof Activity){
                ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(uri.trim())));
            }else {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(uri.trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }catch (Exception e){
            Log.e(TAG,"跳转浏览器异常" + e);
        }
    }

    /**
     * 查询sd卡读写权限
     * @return
     */
    public static boolean haveSdPermission(Context context) {
        try {
            // Probes write access by creating and deleting 1.txt at the root of external storage.
            // The result is true whenever no exception occurs, including when the file already
            // existed.
            File file = new File(Environment.getExternalStorageDirectory(), "1.txt");
            file.createNewFile();
            file.delete();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * 判断手机号码是否合法
     *
     * @param username 号码
     * @return 正确返回true
     */
    public static boolean isMobileNO(String username) {
        // Matches exactly eleven digits with a leading 1; null input throws.
        return username.matches("[1]\\d{10}");
    }

    /**
     * 判断输入是否为数字
     * @param input
     * @return
     */
    public static boolean isNumeric(String input){
        // The star allows zero digits, so an empty string returns true; only ASCII 0 to 9 count.
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(input).matches();
    }

    /**
     * 屏蔽掉android p
     */
    public static void disableAPIDialog() {
        // 小于28可不处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below Android P this returns immediately.
            return;
        }

        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 反射ActivityThread获取当前ActivityThread的方法currentActivityThread，并执行拿到sCurrentActivityThread
        // 反射ActivityThread内的mHiddenApiWarningShown字段,设置为true,阻止弹窗
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver. Any failure
            // here is printed and swallowed.
            Object activityThread = method.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制关闭软键盘
     * @param activity 当前activity
     */
    public static void forceHideSoftInput(Activity activity) {
        try {
            // 通过系统服务获取输入法管理器  
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if ( imm != null ) {
                CLU.i(TAG,"软键盘：" + imm.isActive());
                // With no focused view, getCurrentFocus returns null; the exception is logged and
                // the keyboard stays open.
                CLU.i(TAG,"软键盘关闭成功？：" + imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0));
          }
        }catch (Exception e){
            Log.e(TAG,"关闭软键盘异常" + e);
        }
    }


    /** 
     * 给TextView控件添加下划线 
     * @param tv 
     */  
    public static void addUnderLine(TextView tv){  
        // setFlags replaces every existing paint flag with underline only, which is why
        // antialiasing is set again next.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);//抗锯齿
    }

    public static String hidePhoneNumber(String pn){
        // Keeps the first three and last four of an eleven-digit run: 13812345678 becomes
        // 138****5678. Inputs without such a run come back unchanged.
        return pn.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }

}

/*
 * Hosts a browser game inside a full-screen WebView and connects it to the DaltaBex game SDK.
 * onCreate sets up the wake lock and mainHandler. When the permission step finishes it posts
 * message 0, which runs initSdk, and only a successful SDK init builds the WebView and loads the
 * start page. Page script calls JavaScriptInterface methods on a background bridge thread, and the
 * ones that reach the SDK hop back to the main thread through mainHandler or runOnUiThread. SDK
 * callbacks push login data into the page as a javascript: URL, and the lifecycle overrides
 * forward pause, restart, resume and destroy to the SDK.
 */
package com.fendatra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SdkEventCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Base address of the game page. LoadDefaultUrl appends its argument to this, so every page
     * load made by this class starts from this prefix.
     */
    private static final String DEFAULT_URL = "https://pass.game.example/pass4/master/pass/110025/index";

    /**
     * 内部变量
     */
    public static String TAG = "h5gamecnApp_TAG";
    public String temp_gamecn_device_imei = "";

    private Button btn_charger;
    private Button btn_login;
    private Button btn_logout;
    private Button btn_tuichu;
    private Button btn_save;
    private EditText et_appid;
    private EditText et_gameid;
    private EditText et_money;
    private TextView tv_msg;
    private ProgressBar myProgressBar; //h5游戏进度条
    public WebView webview;    //Html 展示页面
    public PowerManager.WakeLock powerlock;  //保持屏幕唤醒
    public SharedPreferences gsp;
    /**
     * Taken once in onCreate and never updated, so it does not follow rotation. addLayoutListener
     * compares it with the bottom of the visible frame to estimate how tall the soft keyboard is.
     */
    private int mScreenHeight;//屏幕高度
    /**
     * Y position, in webview coordinates, of the most recent ACTION_DOWN. The touch listener
     * writes it and the global layout listener reads it.
     */
    private int touchPosition;//手指按下时的触屏位置
    private MkSharedHelper sh;//保存和读取文件的工具类

    /**
     * Runs work on the main thread by message code: 0 starts SDK init and 11 starts SDK login. It
     * is created in onCreate before anything can post to it, so the permission callbacks and SDK
     * callbacks always find it set.
     */
    Handler mainHandler;

    /**
     * 加载网页链接
     *
     * @param url_data
     */
    public void LoadDefaultUrl(String url_data) {
        Log.d(TAG, "==开始加载url==");
        try {
            // Posting to the view queues the load on the UI thread, so SDK callbacks can call this
            // from any thread. If it is called before initX5WebView has created the view, webview
            // is null and the resulting exception only shows as a toast.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    // Every caller in this class passes an empty suffix, so this always loads
                    // DEFAULT_URL unchanged.
                    webview.loadUrl(DEFAULT_URL + url_data);
                }
            });
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 申请权限
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Log.d(MainActivity.TAG, "权限通过，可以做其他事情!");
            // Both outcomes post message 0, so SDK init goes ahead whether or not permissions were
            // granted. The result only changes the log line.
            mainHandler.sendEmptyMessage(0);
        }

        @Override
        public void forbitPermissons() {
            mainHandler.sendEmptyMessage(0);
            Log.d(MainActivity.TAG, "权限不通过!");
        }
    };

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "==onCreate==");

        //        保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen fully on while it is held. The tag is only a label.
        powerlock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock:");
        // 常亮是开关，不计次数：重复开启或关闭都不会出错
        powerlock.setReferenceCounted(false);
        // The stored preference defaults to true, so on the first launch the lock is acquired and
        // true is written back. A stored false leaves the lock unheld.
        Boolean ifOn = this._getScreenOn();
        if (ifOn) {
            this._setScreenOn(ifOn);
        }

        // 将要执行操作写在其他执行方法中，也就是Handler中的handleMessage方法中，是UI线程，那么就可以执行更改UI的操作了
        mainHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Code 0 comes from the permission step. Code 11 comes from onLogOut and from the
                // page's logIn call. Any other code only shows a toast.
                switch (msg.what) {
                    case 0:
                        initSdk();
                        break;
                    case 11:
                        sdkLogin();
                        break;
                    default:
                        Toast.makeText(MainActivity.this, "未知消息：" + msg.what, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        Log.e(TAG, "T初始化");
        // The layout is resolved by name at runtime instead of through R. It must still contain
        // the ids activity_main, myProgressBar and welcom, which later code finds with
        // findViewById.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        Log.e(TAG, "初始化");


        //        获取简单信息,现在主要是用来获取手机屏幕的宽高H
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = wm.getDefaultDisplay().getHeight() ;//整体高度，不包含返回或主页之类的底部标签

        // 以下代码动态申请权限,这释行代码用于设置需要动态申请的权限
        String[] permissions = new String[]{
        };

        //首先要判断是不是已经拒绝过申请主动权限,总是禁止弹申请动态权限的流程,就不要再弹了,直接初始化就可以了
        sh = new MkSharedHelper(this);
        // read() puts an empty string under the key when nothing is stored, so isCancellStr is
        // never null below.
        Map<String, String> data = sh.read(); // 获取文件中的所有数据
        String isCancellStr = data.get("isCancellPermissions");
        Log.d(TAG, "---->onCreate isCancellStr:" + isCancellStr);
        // Only the exact string yesCancell skips the permission request. An empty or any other
        // value goes through PermissionsUtils, whose callbacks then post message 0.
        if (isCancellStr.equals("yesCancell")) {
            Log.d(TAG, "已经拒绝权限,不要再弹申请主动权限,直接初始化");
//            不要再弹了,直接初始化
            mainHandler.sendEmptyMessage(0);
        } else {
            Log.d(TAG, "没有拒绝,走默认申请权限的流程");
//          以下代码动态申请权限
            PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
//          初始化放在了回调的方法中
        }
    }

//    初始化
    public void initSdk() {
        Log.d(TAG, "initSdk: 初始化000000");
        // The callback object passed here receives every later SDK event for the session,
        // including init, login, logout, pay and exit. It is registered once, from message 0.
        DaltaBex.init(this, new SdkEventCallback() {
            @Override
            public void onInitSuccess() {
                // The WebView is created only after a successful init. If init fails, no page is
                // loaded and the activity keeps showing its static layout.
                initWebViewLoadUrl();
                Log.d(TAG, "初始化成功！");
            }

            @Override
            public void onInitFailure(String msg) {
                Log.e(TAG, "初始化失败: " + msg);
            }

            @Override
            public void onLoginSuccess(String userId, String token) {
                Log.d(TAG, "用户唯一标识,userId: " + userId);
                Log.d(TAG, "登录状态标识，登录验签需要,token: " + token);
                Log.d(TAG, "是否实名: " + DaltaBex.getRealNameInfo().isRealName());

                /**
                 * 登录成功事件
                 * @param userId 用户唯一标识
                 * @param token 登录状态标识，登录验签需要
                 */
                findViewById(R.id.welcom).setVisibility(View.INVISIBLE);
//                   为了传递给h5游戏正确的数据,设置一个协议头:loginCallbackData
                JSONObject jo = new JSONObject();
                try {
                    jo.put("userId", userId);
                    jo.put("token", token);
                    // The JSON text is spliced in as the literal argument of loginCallbackData, so
                    // the page must define a global function with that name. For userId u1 and
                    // token t1, the evaluated URL is
                    // javascript:loginCallbackData({"userId":"u1","token":"t1"}).
                    webview.loadUrl("javascript:loginCallbackData(" + jo.toString() + ")");
                    Log.d(TAG, "doAutoLogin: " + jo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailure(String msg) {
                Log.e(TAG, "登录失败: " + msg);
            }

            @Override
            public void onLogOut() {
                    /**
                     * 退出登录
                     */
                Log.d(TAG, "onLogOut:");
                //                    跳回登录界面
                LoadDefaultUrl("");

//                    直接进入登录界面
                mainHandler.sendEmptyMessage(11);

            }

            @Override
            public void onPaySuccess() {
//                支付成功事件
                Log.d(TAG, "支付成功！");
            }

            @Override
            public void onPayFailure(String msg) {
//                支付失败事件
                Log.e(TAG, "支付失败: " + msg);
            }

            @Override
            public void onExitGame() {
//                退出游戏
                finish();//直接关闭app
                // finish only schedules teardown, while System.exit(0) ends the process
                // immediately.
                System.exit(0);
            }

        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionsUtils finish the request that onCreate started
        // with permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //    加载网址
    private void initWebViewLoadUrl() {
        Log.d(TAG, "==initWebViewLoadUrl: webview初始化开始==");
        // Must run before LoadDefaultUrl, because LoadDefaultUrl posts to the webview field that
        // this call assigns.
        this.initX5WebView();  //initX5WebView  这里初始化页面
        Log.d(TAG, "==initWebViewLoadUrl: webview初始化结束==");
        //加载自定义的url(直接加载编辑好的url,做打包)
        LoadDefaultUrl("");
    }

    //    读取屏幕缓存,如果都没读到,默认进行屏幕常亮
    public Boolean _getScreenOn() {
        // Also stores the preferences handle in gsp. _setScreenOn reads gsp, so this method must
        // have run before it; onCreate guarantees that.
        gsp = this.getSharedPreferences("screenOn", MODE_PRIVATE);
        return gsp.getBoolean("ifOn", true);
    }

    //    设置保持屏幕常亮的方法
    public void _setScreenOn(Boolean set) {
        SharedPreferences.Editor editor = gsp.edit();
        editor.putBoolean("ifOn", set);
        editor.commit();
        // Because reference counting is off, one release undoes any number of earlier acquires, so
        // repeated toggling from the page never piles up holds.
        if (set) {
            this.powerlock.acquire();
        } else {
            this.powerlock.release();
        }
    }

    //    加载html的一些方法
    @SuppressLint({"NewApi", "JavascriptInterface"})
    private void initX5WebView() {
        // A new WebView is created on each call and added at index 0 of the root RelativeLayout,
        // so it is drawn behind the other children such as the progress bar.
        webview = new WebView(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        webview.setLayoutParams(lp2);
        Log.d(TAG, "initX5WebView webview: " + webview);

        RelativeLayout lo = findViewById(R.id.activity_main);
        Log.d(TAG, "initX5WebView lo" +  lo);
        lo.addView(webview, 0);
        WebSettings webSetting = webview.getSettings();
        // LOAD_NO_CACHE sends every load to the network and ignores the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        // 设置 web 访问的缓存为8M
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mediaPlaybackRequiresUserGesture(webSetting);
        // setWebContentsDebuggingEnabled is static, so remote debugging is turned on for every
        // WebView in the process, not just this one.
        setDebugWebview(webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs return false, so the WebView loads them itself. The payment
                // prefix on the next line is handed to another app through ACTION_VIEW. Every
                // other scheme is handled in the else branch.
                if ((!url.startsWith("http:")) && (!url.startsWith("https:"))) {
                    if (url.startsWith("weixin://wap/pay?")) {
                        Log.d(TAG, "==shouldOverrideUrlLoading: 2222==");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else {
                        Log.d(TAG, "==shouldOverrideUrlLoading: 3333==");
                        if (isLocalOrScriptScheme(url)) {
                            return true;
                        }
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    Log.d(TAG, "==shouldOverrideUrlLoading: 1111==");
                    return false;
                }
            }
        });
//        自己创建的进度条用于替换系统的webview进度条
        myProgressBar = findViewById(R.id.myProgressBar);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a new navigation
                // after a finished one brings the bar back.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else { //如果进度条没显示出来  且进度条进度 还没走完，进行判断

                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        //        下载监听和下载操作
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are not saved inside the app. The URL is handed to whichever activity
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

//        触屏监听,主要用以弹起键盘的滚动操作计算
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //手指放下时记录当时的位置
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only the finger-down position is recorded. Returning false lets the WebView
                    // handle the event as usual, so scrolling and taps keep working.
                    touchPosition = (int) event.getY();
                }
                return false;
            }
        });

        //   activity的根布局,键盘弹起时滚动布局,详细操作查看addLayoutListener方法
        addLayoutListener(findViewById(R.id.activity_main));

        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // 参数1：将java交给js
        // 参数2：js通过什么方式来获取
        webview.addJavascriptInterface(jsi, "X5App");
    }

    //    本地文件、内容提供者和脚本链接不在页面跳转中加载
    private static boolean isLocalOrScriptScheme(String url) {
        // Trimming before parsing stops leading spaces from hiding the scheme. A URL without a
        // scheme gives null and counts as not local.
        String scheme = Uri.parse(url.trim()).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(java.util.Locale.ROOT);
        // Case does not matter because of the lowercasing above. For example, "
        // JavaScript:alert(1)" gives the scheme javascript and returns true.
        return scheme.equals("file") || scheme.equals("content") || scheme.equals("javascript");
    }

    //定义软键盘的弹起和隐藏对应的高度操作
    public void addLayoutListener(final View main) {
        //给主布局注册ViewTreeObserver,监听布局变化
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Recomputed on every global layout pass, so both opening and closing the keyboard
                // trigger a new scroll decision.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //判断窗口可见区域大小
                int screenHeight=mScreenHeight;
                //获取屏幕的高度
                int heightDifference = screenHeight - r.bottom;
                //输入法高度
                int controlHeight=screenHeight-touchPosition;
                // Example: screen height 2000 and visible bottom 1200 give a keyboard height of
                // 800. A touch at y 1500 leaves 500 below it, and 500 < 800, so the view scrolls
                // to 800 - 500 + 115 = 415. A touch at y 600 leaves 1400, which is not less than
                // 800, so the view scrolls back to 0.
                if(controlHeight<heightDifference){ //触屏位置被键盘挡住时,将布局上移
                    main.scrollTo(0, heightDifference-controlHeight +115);
                }else{
                    //回到原本位置
                    main.scrollTo(0,0);
                }
            }
        });
    }

    //    开启H5调试工具
    private void setDebugWebview(WebView webview) {
        webview.setWebContentsDebuggingEnabled(true);
    }

    //    视频播放时不需要用户操作
    @SuppressLint("ObsoleteSdkInt")
    private void mediaPlaybackRequiresUserGesture(WebSettings webSetting) {
        // The guard limits the call to API 17 and above, where setMediaPlaybackRequiresUserGesture
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    //退出程序时，调用的方法
    public void quitApp() {
        //退出SDK
        DaltaBex.showExitUI();
    }


    //向前端提供一个本地获取android唯一性识别码的接口,供h5游戏调用
    public String getOnlyId() {
        String onlyId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or one equal to the fixed value checked here, is replaced by a
        // name-based UUID built from its bytes. Any other value, including null, is returned
        // unchanged.
        if ("".equals(onlyId) || "9774d56d682e549c".equals(onlyId)) {
//            为部分缺陷硬件填补虚假的识别码
            UUID uuid;
            try {
                uuid = UUID.nameUUIDFromBytes(onlyId.getBytes("utf8"));
            } catch (UnsupportedEncodingException e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
                throw new RuntimeException(e);
            }
            onlyId = uuid.toString();
        }
        return onlyId;
    }

    //    定义一个H5调用JAVA的类,所有H5函数在这调用对应JAVA方法
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }


        /**
         * 下面是js调用本地的接口
         */
        @JavascriptInterface
        public void logOut() {
//            默认提供,空实现
        }

        /**
         * 登录到游戏
         */
        @JavascriptInterface
        public void logIn() {
//            点击登录会跳转登录界面
            mainHandler.sendEmptyMessage(11);
        }

        /**
         * 获取唯一标识
         *
         * @return
         */
        @JavascriptInterface
        public String getOnlyId() {
            // Runs on the bridge thread. It only reads system settings, so it needs no hop to the
            // UI thread.
            return MainActivity.this.getOnlyId();
        }

        /**
         * 支付操作
         *
         * @param value
         */
        @JavascriptInterface
        public void pay(String value) {
            try {
                // Parsing happens on the bridge thread, so malformed JSON fails here. Missing
                // fields fail only later, inside sdkPay on the UI thread.
                final JSONObject jsonObj = new JSONObject(value);
                //执行结果要在UI线程中使用，然后用runOnUiThread回到UI线程操作
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sdkPay(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (final Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * 设置保持屏幕常量的值
         *
         * @param set
         */
        @JavascriptInterface
        public void setScreenOn(Boolean set) {
            // Saves the choice as well as applying it, so the stored value decides whether
            // onCreate acquires the lock on the next launch.
            MainActivity.this._setScreenOn(set);
        }

        @JavascriptInterface
        public Boolean getScreenOn() {
            return MainActivity.this._getScreenOn();
        }

        /**
         * 客户端的数据上报
         * @param value
         */
        @JavascriptInterface
        public void clientReportData(String value) {
            try {
                // Same two-stage handling as pay: syntax is checked here, and required keys are
                // checked inside reportData on the UI thread.
                final JSONObject jsonObj = new JSONObject(value);
                //执行结果要在UI线程中使用，然后用runOnUiThread回到UI线程操作
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reportData(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (final Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 创建角色,只校验参数格式
         * @param value
         */
        @JavascriptInterface
        public void createRole(String value){
            try {
                // Only checks that the text is valid JSON. The parsed object is thrown away and
                // nothing reaches the SDK.
                new JSONObject(value);
            }
            catch (final Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }

        /**
         *游戏登录角色,只校验参数格式
         */
        @JavascriptInterface
        public void loginRole(String value){
            try {
                // Same validation-only behaviour as createRole.
                new JSONObject(value);
            } catch (final Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
//      退出游戏
        @JavascriptInterface
        public void quit() {
            // Same exit path as a second back press within the time window.
            MainActivity.this.quitApp();
        }


    }

    /**
     * All eleven keys are required: getString and getInt throw JSONException for a missing key, so
     * pay is never called with a partial object. getInt also accepts numeric strings such as "6",
     * and getString accepts numbers.
     */
    public void sdkPay(JSONObject jo) throws JSONException {
        Log.d(TAG, "sdkPay: " + jo.toString());
        K9GamePayParams params = new K9GamePayParams();
        params.setGameOrderId(jo.getString("gameOrderId"));
        params.setProductName(jo.getString("productName"));
        params.setBuyNum(jo.getInt("buyNum"));
        params.setPrice(jo.getInt("price"));
        params.setServerName(jo.getString("serverName"));
        params.setServerId(jo.getString("serverId"));
        params.setRoleName(jo.getString("roleName"));
        params.setRoleId(jo.getString("roleId"));
        params.setRoleLevel(jo.getString("roleLevel"));
        params.setVip(jo.getString("vip"));
        params.setExtension(jo.getString("extension"));

        DaltaBex.pay(params);
    }

    /**
     * The bare getString only checks that action exists. optInt then converts it: 3 or "3" gives
     * 3, and a non-numeric value such as "enter" falls back to 1. The server id comes from the key
     * server and the level from level, not from the names used in sdkPay.
     */
    public void reportData(JSONObject jo) throws JSONException {
        Log.d(TAG, "reportData: " + jo.toString());
        //上报玩家游戏角色信息
        //游戏内需要在开始游戏、角色升级等关键节点调用
        K9GameRoleParams params = new K9GameRoleParams();

        // action 必须存在,否则抛出异常
        jo.getString("action");
        //上报类型取自数字的action,其他值按创建角色(1)上报
        params.setDataType(jo.optInt("action", 1));
        //区服名称 必填
        params.setServerName(jo.getString("serverName"));
        //区服id 必填
        params.setServerId(jo.getString("server"));
        //角色名称
        params.setRoleName(jo.getString("roleName"));
        //角色id 必填
        params.setRoleId(jo.getString("roleId"));
        //角色等级
        params.setRoleLevel(jo.getString("level"));
        //角色当前金额
        params.setBalance(jo.getString("balance"));
        //vip等级
        params.setVip(jo.getString("vip"));
        //公会信息
        params.setPartyName(jo.getString("partyName"));
        // Reached only when every getString above succeeded. Any missing key throws before this
        // call.
        DaltaBex.reportRoleInfo(params);
    }


    /**
     * 双击关闭程序
     */
    private long firstTime = 0;

    //    重写onBackPressed()函数添加点击两次才能关闭游戏方法
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // firstTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms opens the exit UI, and a later press restarts the window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            quitApp();
        }
    }

    //判断沉浸式全屏级别的判断值
    final int uiFlag19 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Used only on API 14 to 18, where the sticky immersive flags in uiFlag19 do not exist. It
     * hides just the navigation bar.
     */
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    //处理异形屏:有刘海时取消全屏标志,否则隐藏状态栏和导航栏
    public void doAdapter() {
        //对于华为刘海屏的适配
        if (MainActivity.hasNotchInHuawei(MainActivity.this)) {
            // When any of the three vendor checks finds a cutout, fullscreen is cleared so content
            // sits below the status bar. None of the system UI flags are applied in that case.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //对于OPPO刘海屏的适配
        else if (MainActivity.hasNotchInOppo(MainActivity.this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //对于VIVO刘海屏的适配
        else if (MainActivity.hasNotchInVivo(MainActivity.this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // On API 19 and above, the sticky immersive flags hide both bars and keep them hidden
            // after a swipe. On 14 to 18, only the navigation bar is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 防止状态栏导航栏消失后，然后又重新显示
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //隐藏虚拟按键
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }

    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // On devices without this class, loadClass throws. The exception is caught and the
            // method returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                // The method is static, so the receiver argument given to invoke is ignored.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasNotchInOppo(Context context) {
        // Returns false on any device that does not declare this system feature name.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchInVivo(Context context) {
        boolean bHasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The first declared method whose name matches case-insensitively is invoked
            // statically with the mask. If the class or the method is missing, the result stays
            // false.
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method[] method = ftFeature.getDeclaredMethods();
            if (method != null) {
                for (int i = 0; i < method.length; i++) {
                    Method temp = method[i];
                    if (temp == null) {
                        continue;
                    }
                    if (temp.getName().equalsIgnoreCase("isFeatureSupport")) {
                        //板U凹屏Mask ：  0x00000020
                        bHasNotch = (boolean) temp.invoke(ftFeature, 0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bHasNotch;
    }


    /**
     * 获得焦点时重新适配屏幕
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied only when focus is gained. Losing focus leaves the window as it is.
        if (hasFocus) {
            doAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback is forwarded to the SDK after the platform call.
        DaltaBex.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DaltaBex.onReStart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        powerlock.release();
        DaltaBex.onDestroy();
    }

    //    沉浸状态栏重新取消的方法的使用
    @Override
    protected void onResume() {
        super.onResume();

        // 防止状态栏和导航栏显示者后又自动出现
        doAdapter();
        // The setter replaces the listener registered on the previous resume, so only one exists
        // at a time. Any system bar visibility change, such as the user swiping the bars in, runs
        // doAdapter again.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                doAdapter();
            }
        });

        DaltaBex.onResume();
    }

    public void sdkLogin() {
        Log.d(TAG, "==sdkLogin 问天修仙录开始登陆==");
        // Reached on the main thread through message 11. Results are expected through the callback
        // that initSdk registered.
        DaltaBex.login();
        Log.d(TAG, "sdkLogin: =========");
    }

}

/*
 * Single host activity for plugin screens. It reads a fragment type from the launching intent,
 * gets the matching fragment from PluginManager and shows it full screen in a container it builds
 * itself. Resources, assets and the class loader all come from PluginManager, so the fragment's
 * views resolve against plugin resources. The static cacheFgmtType records the type on screen: a
 * second launch of that type finishes at once, and onDestroy clears the record. Results,
 * permission callbacks, back presses and focus changes are forwarded to the current fragment.
 */
package com.garneria.bgsdk.plugin;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garneria.sdk.PluginManager;
import com.garneria.extra.K9FragmentActivity;

public class ProxyAct extends K9FragmentActivity {
    public static final String TAG = ProxyAct.class.getSimpleName();
    public static final String KEY_FGMT_TYPE = "fgmtType";
    /**
     * Shared by every instance: the type of the fragment on screen, or 0 when none is shown.
     * onCreate compares against it and onDestroy resets it.
     */
    public static int cacheFgmtType = 0;
    /**
     * Fixed id given to the container so the fragment transaction in onCreate can target it.
     */
    public static final int ID = 96659665;

    @Override
    public Resources getResources() {
        return PluginManager.getInstance().getResources();
    }

    @Override
    public AssetManager getAssets() {
        return PluginManager.getInstance().getAssetManager();
    }

    @Override
    public ClassLoader getClassLoader() {
        return PluginManager.getInstance().getClassLoader();
    }

    /**
     * Set only in onCreate. It stays null when the activity finishes early, and then every
     * forwarding method falls back to the default behavior.
     */
    KWSdkFragment currentFgmt;

    /**
     * Builds a title-less, full-screen window with a transparent background that touches outside
     * it cannot dismiss. Window features must be requested before any content is set, which is why
     * onCreate calls this first.
     */
    protected void helpDialogAct() {
        setFinishOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "Bundle3：" + savedInstanceState);
        helpDialogAct();
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity. The activity closes
        // instead of rebuilding the screen.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Reads -1 when the intent carries no type.
        int fgmtType = getIntent().getIntExtra(KEY_FGMT_TYPE, -1);
        // Example: if type 3 is on screen and another launch asks for 3, cacheFgmtType equals 3
        // and this new instance finishes, so only one copy of the screen is shown.
        if (cacheFgmtType == fgmtType) {
            Log.w(TAG, "相同：" + cacheFgmtType);
            finish();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(ID);
        setContentView(frameLayout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // currentFgmt keeps this fragment so the forwarding methods below can reach it.
        currentFgmt = PluginManager.getInstance().getFragment(fgmtType);
        getSupportFragmentManager().beginTransaction().replace(ID, currentFgmt).commit();
        // The type is recorded only after the fragment is committed, so the early finishes above
        // leave the previous value in place.
        cacheFgmtType = fgmtType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While a fragment is hosted it gets the result; the activity's default handling runs only
        // when no fragment is hosted.
        if (currentFgmt != null) {
            currentFgmt.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (currentFgmt != null) {
            currentFgmt.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFgmt != null) {
            // While a fragment is shown, back is left entirely to it, and the activity closes only
            // if the fragment finishes it.
            currentFgmt.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Runs after the launch so that the default transition is replaced with none; finish does
        // the same on close.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (currentFgmt != null) {
            currentFgmt.onWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Resetting the cached type lets a later launch show any type again, including the one
        // just closed. Only the instance showing the cached type resets it, so a finished
        // duplicate or an old instance replaced by a newer type leaves it alone.
        if (currentFgmt != null && cacheFgmtType == getIntent().getIntExtra(KEY_FGMT_TYPE, -1)) {
            cacheFgmtType = 0;
        }
        currentFgmt = null;
        super.onDestroy();
    }
}

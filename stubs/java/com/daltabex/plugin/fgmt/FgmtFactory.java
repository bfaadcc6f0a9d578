// 替身：插件的界面工厂（FgmtFactory）。每个类型给一个 KWSdkFragment，布局取自替身插件 APK 的资源（stubs/plugin/res）。
package com.daltabex.plugin.fgmt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daltabex.plugin.R;
import com.garneria.bgsdk.plugin.KWSdkFragment;

public class FgmtFactory {

    public static KWSdkFragment getFgmt(int type) {
        PluginFgmt fgmt = new PluginFgmt();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fgmt.setArguments(args);
        return fgmt;
    }

    public static class PluginFgmt extends KWSdkFragment {

        @Override
        public int getLayoutResId() {
            return R.layout.kw_fgmt;
        }

        @Override
        public void initView() {
            ((TextView) findViewById(R.id.kw_title)).setText("插件界面 " + getArguments().getInt("type"));
            findViewById(R.id.kw_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    that.finish();
                }
            });
        }

        @Override
        public void onBackPressed() {
            that.finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i("stub_FgmtFactory", "onActivityResult " + requestCode + " " + resultCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Log.i("stub_FgmtFactory", "onRequestPermissionsResult " + requestCode + " " + permissions[0]);
        }
    }
}

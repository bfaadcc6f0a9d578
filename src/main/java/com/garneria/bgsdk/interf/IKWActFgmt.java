/*
 * Plugin screen hosted by ProxyAct, giving its layout id, its view setup and Activity-like calls.
 */
package com.garneria.bgsdk.interf;

import android.content.Intent;
import android.view.View;

/**
 * ProxyAct中插件界面需要实现的接口
 */
public interface IKWActFgmt {
    int getLayoutResId();

    void initView();

    View findViewById(int id);

    Intent getIntent();

    void onBackPressed();
}

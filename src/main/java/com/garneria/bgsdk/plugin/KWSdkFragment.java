/*
 * Base fragment for SDK screens hosted by ProxyAct. Its layout comes from getLayoutResId, and
 * initView runs once after that layout is inflated. Moving to another screen relaunches ProxyAct
 * with a fragment-type extra and finishes the current host. The host activity is captured in
 * onCreate, so startActivity, findViewById and getIntent must not be called before then.
 */
package com.garneria.bgsdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneria.bgsdk.interf.IKWActFgmt;
import com.garneria.extra.K9Fragment;

public abstract class KWSdkFragment extends K9Fragment implements IKWActFgmt {
    protected Activity that;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once and then reused, so when the view is recreated the same
        // root comes back and initView does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initView();
        }
        return rootView;
    }

    public void startActivity(int fgmtType) {
        // Finishing the host right after the launch makes each screen change replace the current
        // ProxyAct instead of stacking on top of it.
        that.startActivity(new Intent(that, ProxyAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE, fgmtType));
        that.finish();
    }

    public void startActivity(int fgmtType, Intent intent) {
        intent.putExtra(ProxyAct.KEY_FGMT_TYPE, fgmtType);
        intent.setClass(that, ProxyAct.class);
        that.startActivity(intent);
        that.finish();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }


    @Override
    public View findViewById(int id) {
        // Searches this fragment's layout first and falls back to the host activity's views.
        // rootView must already be inflated by onCreateView, or this line throws.
        View view = rootView.findViewById(id);
        if (view == null) {
            view = that.findViewById(id);
        }
        return view;
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

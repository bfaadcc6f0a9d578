/*
 * Sets up the xUtils framework with the Application and installs a hostname verifier that defers
 * to HttpsURLConnection's default. It then applies the hidden-API exemptions. getContext returns
 * the Application held by xUtils, so init must run before it.
 */
package com.garneria.common.utils;

import android.app.Application;

import com.garneria.c.HiddenApiExemptions;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class AppContext {
    public static void init(Application application){
        x.Ext.init(application);
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });

        HiddenApiExemptions.exemptAll();
        CommonUtils.disableAPIDialog();
    }

    public static Application getContext(){
        return x.app();
    }

}

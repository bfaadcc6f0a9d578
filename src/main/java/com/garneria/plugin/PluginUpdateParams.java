/*
 * Request parameters for the plugin version check; the signature is the MD5 of the defVer value
 * joined to a fixed key by a hyphen.
 */
package com.garneria.plugin;

import com.garneria.common.utils.MD5;
import com.garneria.sdk.SignedParams;

/**
 * 插件更新接口的请求参数
 */
public class PluginUpdateParams extends SignedParams {

    public PluginUpdateParams(String intro) {
        super(intro);
    }

    @Override
    public String computeSign() {
        // For example, defVer 5 hashes the text 5- followed by the key.
        String defVer = (String) params.get("defVer");
        String definition = defVer + "-" + "YOUR_SIGN_KEY";
        return MD5.getStringMd5(definition);
    }
}

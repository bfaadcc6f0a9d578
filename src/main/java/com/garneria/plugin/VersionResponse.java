/*
 * Result of the plugin version request, filled by its nested xUtils ResponseParser from the JSON
 * body. The fields have getters only, so parse is the only place that sets them.
 */
package com.garneria.plugin;

import org.json.JSONObject;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 插件版本接口的返回：code为1时有新版本，type为2时强制更新，url为插件下载地址
 */
@HttpResponse(parser = VersionResponse.JsonParser.class)
public class VersionResponse {
    private int code;
    private int type;
    private String url;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "VersionResponse{code=" + code + ", type=" + type + ", url='" + url + "'}";
    }

    public static class JsonParser implements ResponseParser<String> {

        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            JSONObject jo = new JSONObject(result);
            VersionResponse response = new VersionResponse();
            // The opt accessors do not throw for missing keys: an absent code or type becomes 0
            // and an absent url becomes an empty string. Only malformed JSON throws, from the
            // constructor.
            response.code = jo.optInt("code");
            response.type = jo.optInt("type");
            response.url = jo.optString("url");
            return response;
        }
    }
}

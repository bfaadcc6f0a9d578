/*
 * Reads a flat XML config from assets into a map from element name to trimmed text. Any error
 * returns null, and the finally block closes the stream in every case.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class XmlParseUtil {
    private static final String TAG = XmlParseUtil.class.getSimpleName();

    /**
     * 解析assets下的配置xml：根节点下每个子节点名为key，文本为value；失败返回null
     */
    public static Map<String, String> parseAssetsSdkXml(Context context, String assetsPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetsPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Map<String, String> map = new HashMap<>();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Depth 2 means direct children of the root, so deeper elements are skipped and a
                // repeated name keeps its last value. For example, <r><a> 1 </a></r> gives a=1.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String key = parser.getName();
                    // nextText throws if the child holds its own elements, and that fails the
                    // whole parse with null.
                    map.put(key, parser.nextText().trim());
                }
                event = parser.next();
            }
            return map;
        } catch (Throwable e) {
            Log.e(TAG, "解析" + assetsPath + "异常：" + e);
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}

/*
 * Saves and reads a single string, isCancellPermissions, in the private preferences file mysp1.
 * MainActivity reads it at startup to decide whether to skip the permission request.
 */
package com.fendatra;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MkSharedHelper {

    /**
     * Set only by the Context constructor. The no-argument constructor leaves it null, so save and
     * read need the other constructor.
     */
    private Context mContext;
    public MkSharedHelper()
    {

    }
    //为保存和读取准备一个上下文
    public MkSharedHelper(Context mContext)
    {
        this.mContext=mContext;
    }
    public void save(String string_temp) {

//   保存到本地名字为mysp1的文件里,键值为“isCancellPermissions”
        SharedPreferences sp = mContext.getSharedPreferences("mysp1",Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isCancellPermissions", string_temp);
        editor.commit();

    }

    public Map<String, String> read() {
        Map<String, String> data = new HashMap<String, String>();
        SharedPreferences sp = mContext.getSharedPreferences("mysp1", Context.MODE_PRIVATE);
        data.put("isCancellPermissions", sp.getString("isCancellPermissions", ""));    // 文件中不存在，返回空值
        return data;
    }

}

/*
 * Reads and writes SharedPreferences in two ways. Static get and put use the file named by
 * SPConstant.PREFERENCE_NAME, through the context stored by init, which must run before either. An
 * instance opens a named file and stores a list as a Gson JSON string, plus a companion key
 * holding the element class name. getDataList uses that class name to rebuild each element.
 */
package com.sytatec.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sytatec.driver.constants.SPConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 读写。静态方法用应用的默认文件，实例用指定文件（存对象列表）。
 */
public class SPUtils {
    /**
     * Application context rather than the caller's, so keeping it in a static field does not hold
     * an Activity.
     */
    private static Context appContext;
    private final SharedPreferences preferences;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return appContext.getSharedPreferences(SPConstant.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** 按默认值的类型读取；Double 等其它类型按字符串存取 */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // The default's type picks the getter, so a key must be read with the same kind of default
        // it was written with. Example: after put("n", 5), get("n", 0) returns 5, but get("n", "")
        // throws ClassCastException.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Doubles and other objects are stored through toString(), so they come back only as
            // strings. A null object stores null, which SharedPreferences treats as removing the
            // key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    public SPUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 保存对象列表（JSON），连同元素类型，读回时还原为同类对象 */
    public <T> void setDataList(String key, List<T> list) {
        // An empty list stores an empty type, which getDataList treats as nothing saved. Only the
        // first element's class is recorded, and every element is read back as that class.
        String type = list.isEmpty() ? "" : list.get(0).getClass().getName();
        preferences.edit().putString(key, new Gson().toJson(list)).putString(key + "_type", type).apply();
    }

    public List getDataList(String key) {
        List<Object> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        String type = preferences.getString(key + "_type", "");
        // Missing JSON or a missing type gives an empty list, never null.
        if (json == null || type.isEmpty()) {
            return list;
        }
        try {
            Class<?> cls = Class.forName(type);
            Gson gson = new Gson();
            // Each array element is converted into cls on its own, so callers get instances of the
            // saved class.
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (ClassNotFoundException e) {
            // If the class cannot be loaded, the list returned is empty, because the loop never
            // runs.
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Reads and writes single values in one private SharedPreferences file, choosing the typed getter
 * or putter from the runtime class of the value. put maps Integer, Boolean and Long to their typed
 * entries and stores anything else as its toString text. get picks the type from defaultValue, so
 * a value must be read back with a default of the same type it was written with.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，全部保存在一个文件里
 */
public class SPUtil {

    private static final String FILE_NAME = "doctor_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores Integer, Boolean, Long or String by its type; null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type becomes text; for example, a Float 1.5f is stored as "1.5" and must
            // be read back with a String default.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, so the change is persisted by the time put returns.
        editor.commit();
    }

    /**
     * Reads the key as the type of defaultValue and returns that boxed type.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }

    public static void clear(Context context) {
        sp(context).edit().clear().commit();
    }
}

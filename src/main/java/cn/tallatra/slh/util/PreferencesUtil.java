/*
 * Mirrors each public instance field of UserInfo, inherited ones included, into one
 * SharedPreferences file keyed by field name. save and loadData handle the same four types and
 * skip every other field type.
 */
package cn.tallatra.slh.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tallatra.slh.base.data.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Saves, loads and clears UserInfo's public fields in SharedPreferences.
 */
public class PreferencesUtil {

	private static final String NAME = "userInfo";

	public static void save(UserInfo userInfo, Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		try {
			for (Field field : UserInfo.class.getFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Class<?> type = field.getType();
				String key = field.getName();
				if (type == long.class) {
					editor.putLong(key, field.getLong(userInfo));
				} else if (type == int.class) {
					editor.putInt(key, field.getInt(userInfo));
				} else if (type == boolean.class) {
					editor.putBoolean(key, field.getBoolean(userInfo));
				} else if (type == String.class) {
					// A null String goes to putString, which removes the key, so a later loadData
					// leaves that field at its current value.
					editor.putString(key, (String) field.get(userInfo));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the values are on disk when save returns.
		editor.commit();
	}

	public static void loadData(UserInfo userInfo, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		try {
			for (Field field : UserInfo.class.getFields()) {
				String key = field.getName();
				// Absent keys are skipped, so those fields keep whatever value the object already
				// holds.
				if (Modifier.isStatic(field.getModifiers()) || !sp.contains(key)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == long.class) {
					field.setLong(userInfo, sp.getLong(key, 0));
				} else if (type == int.class) {
					field.setInt(userInfo, sp.getInt(key, 0));
				} else if (type == boolean.class) {
					field.setBoolean(userInfo, sp.getBoolean(key, false));
				} else if (type == String.class) {
					field.set(userInfo, sp.getString(key, null));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void clear(UserInfo userInfo, Context ctx) {
		// Only the stored file is emptied; the fields of userInfo in memory stay as they are.
		ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}

/*
 * Maps a JSON object onto a new instance of a given class by reflection, one declared field at a
 * time. Primitive and String fields take the JSON value of the same name. List fields are filled
 * by parsing each array element recursively as the list's element type, and any other field type
 * is parsed recursively from a nested object. Each value is written through setProperty, which
 * logs rather than throws when the value does not fit the field.
 */
package com.cmcm.cn.loginsdk.commonlogin.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private final static String TAG = "JsonParser";

	/**
	 * Parses the text into a JSONObject first, so malformed text fails with JSONException before
	 * any instance is created.
	 */
	public static <T>T parseJson2Object(Class<T> cls,String jsonStr) throws ClassNotFoundException, SecurityException, IllegalAccessException, InvocationTargetException, InstantiationException, JSONException{
		JSONObject jsonObj= new JSONObject(jsonStr);
		return parseJson2Object(cls,jsonObj);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T parseJson2Object(Class<T> cls, JSONObject jsonObj)
			throws ClassNotFoundException, SecurityException, IllegalAccessException, InvocationTargetException, InstantiationException, JSONException{
		// Needs an accessible no-argument constructor, and only fields declared by cls itself are
		// read, not inherited ones.
		T entity = cls.newInstance();
		Field[] fields = cls.getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			Class fieldType = f.getType();
			if (fieldType.isPrimitive()) {
				// opt returns null for an absent key; writing null into a primitive field throws
				// IllegalArgumentException, which setProperty catches and logs, leaving the field
				// at its default.
				setProperty(entity, f, jsonObj.opt(f.getName()));
			} else {
				// The declared type is instantiated only so instanceof can pick the branch, so
				// every non-primitive field type needs a no-argument constructor.
				Object fieldEntity = fieldType.newInstance();
				if (fieldEntity instanceof List<?>) {
					ParameterizedType lt = (ParameterizedType) f.getGenericType();
					// The first generic argument is the element type, so a field declared as
					// ArrayList<UserInfoBean> parses each element as UserInfoBean.
					Class beanCls = (Class) lt.getActualTypeArguments()[0];
					// getJSONArray throws JSONException when the key is missing or is not an
					// array, which aborts the whole parse.
					JSONArray jsonArr = jsonObj.getJSONArray(f.getName());
					for (int i = 0; i < jsonArr.length(); i++) {
						((List<Object>) fieldEntity).add(parseJson2Object(
								beanCls, jsonObj.getJSONArray(f.getName()).getJSONObject(i)));
					}
					setProperty(entity, f, fieldEntity);
				} else if (fieldEntity instanceof String) {
					// Strings are copied as they are; a missing key leaves the field null.
					setProperty(entity, f, jsonObj.opt(f.getName()));
				} else {
					// Nested beans recurse, and a missing or non-object value throws JSONException
					// out of the whole parse.
					setProperty(entity, f, parseJson2Object(fieldType,jsonObj.getJSONObject(f.getName())));
				}

			}
		}
		return entity;
	}

	/**
	 * Only IllegalArgumentException is swallowed; the logged text names a setter built from the
	 * field name, for example set plus NickName for nickName, though the field itself is written
	 * directly.
	 */
	private static void setProperty(Object obj, Field f, Object value)
			throws SecurityException, IllegalAccessException, InvocationTargetException {
			try {
				f.setAccessible(true);
				f.set(obj, value);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "method [set" + f.getName().substring(0, 1).toUpperCase(Locale.getDefault()) + f.getName().substring(1) + "] illegal argument:" + value
							+ "," + e.getMessage());
			}
	}
}

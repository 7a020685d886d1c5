/*
 * Reads and writes single values in the app's default shared preferences, choosing the typed
 * getter or putter by an int code; a value must be read back with the code it was written with.
 */
package com.quasavan.imagetextreader.prefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharPrefrance {
	/**
	 * Type codes; any other code makes reads return null and writes store nothing.
	 */
	public static final int TYPE_BOOLEAN = 10000001;
	public static final int TYPE_INTEGER = 10000002;
	public static final int TYPE_STRING = 10000003;
	public static final int TYPE_FLOT = 10000004;
	public static final int TYPE_LONG = 10000005;

	public static Object getStoreValus(int type, String key, Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Missing keys yield false, 0, an empty string, 0L, or 1 for floats.
		if (type == TYPE_BOOLEAN)
			return prefs.getBoolean("" + key, false);
		else if (type == TYPE_INTEGER)
			return prefs.getInt("" + key, 0);
		else if (type == TYPE_STRING)
			return prefs.getString("" + key, "");
		else if (type == TYPE_FLOT)
			return prefs.getFloat("" + key, 1);
		else if(type == TYPE_LONG)
			return prefs.getLong("" + key, 0);
		else
			return null;
	}

	public static void setValueInPrefranseStroe(Object StoreValue, int Type, Context context, String Key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// StoreValue must match the boxed class for its type code, or the cast throws.
		if (Type == TYPE_BOOLEAN)
			editor.putBoolean("" + Key, (Boolean) StoreValue);
		else if (Type == TYPE_INTEGER)
			editor.putInt("" + Key, (Integer) StoreValue);
		else if (Type == TYPE_STRING)
			editor.putString("" + Key, (String) StoreValue);
		else if (Type == TYPE_FLOT)
			editor.putFloat("" + Key, (Float) StoreValue);
		else if (Type == TYPE_LONG)
			editor.putLong("" + Key, (Long) StoreValue);
		// commit writes synchronously before returning.
		editor.commit();
	}
}

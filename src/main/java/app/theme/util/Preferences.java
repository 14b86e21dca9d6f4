/*
 * Static wrapper around one named private SharedPreferences store. init builds a throwaway
 * instance whose constructor fills the static fields, so every getter and setter acts on the store
 * most recently passed to init. Each write uses commit, which is synchronous.
 */
package app.theme.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences 
{
	private static Context appContext;
	private static SharedPreferences prefs;
	public static String prefsName;
	
	private Preferences(Context context, String name)
	{
        appContext = context;
        
        prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static void init(Context context, String name)
	{
		new Preferences(context, name);
	}
	
	/**
	 * Needs init to have run first; prefs is not checked here.
	 */
	public static int getInt(String key,int defValue)
	{
		return prefs.getInt(key, defValue);
	}
	
	public static void putInt(String key,int value)
	{
		// commit writes before returning, so the caller blocks until the store is saved.
		prefs.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key,boolean defValue)
	{
		return prefs.getBoolean(key, defValue);
	}
	
	public static void putBoolean(String key,boolean value)
	{
		prefs.edit().putBoolean(key, value).commit();		
	}

	public static String getString(String key,String defValue)
	{
		// Before init this returns the default instead of reading.
		if(prefs == null) return defValue;
		
		return prefs.getString(key,defValue);
	}	
	
	public static void putString(String key,String value)
	{
		if(prefs == null) return;
		
		prefs.edit().putString(key, value).commit();		
	}
	
	/**
	 * Removes every key in the store, not only keys written through this class.
	 */
	public static void clear()
	{
		if(prefs == null) return;
		
		prefs.edit().clear().commit();		
	}

}

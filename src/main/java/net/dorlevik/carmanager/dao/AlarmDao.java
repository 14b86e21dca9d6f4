package net.dorlevik.carmanager.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.dao.bean.AlarmAddress;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.dao.bean.UnreadAlarm;
import net.dorlevik.carmanager.dao.bean.UserLoginInfo;

/**
 * Local store of the login record, the alarm categories with the user's type choices, resolved
 * alarm addresses and per-car read times, in an SQLite database of the application.
 */
public class AlarmDao {

    private static final String DB_NAME = "car_manager.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_LOGIN = "user_login_info";
    private static final String TABLE_CATEGORY = "alarm_category";
    private static final String TABLE_ADDRESS = "alarm_address";
    private static final String TABLE_UNREAD = "unread_alarm";

    private static final Gson gson = new Gson();

    private static DbHelper helper;
    private static Context helperContext;

    private static synchronized SQLiteDatabase getDatabase() {
        // A new application instance (a restart, or a test) gets its own helper.
        if (helper == null || helperContext != App.getInstance()) {
            if (helper != null) {
                helper.close();
            }
            helperContext = App.getInstance();
            helper = new DbHelper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    /**
     * The stored login record, or null if there is none.
     */
    public static synchronized UserLoginInfo getUserLoginInfo() {
        Cursor cursor = getDatabase().query(TABLE_LOGIN, new String[]{"_id", "username", "password"},
                null, null, null, null, "_id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserLoginInfo info = new UserLoginInfo();
            info.setId(cursor.getLong(0));
            info.setUsername(cursor.getString(1));
            info.setPassword(cursor.getString(2));
            return info;
        } finally {
            cursor.close();
        }
    }

    public static synchronized void saveLoginInfo(UserLoginInfo info) {
        ContentValues values = new ContentValues();
        if (info.getId() != null) {
            values.put("_id", info.getId());
        }
        values.put("username", info.getUsername());
        values.put("password", info.getPassword());
        info.setId(getDatabase().replace(TABLE_LOGIN, null, values));
    }

    public static synchronized void clearLoginInfo() {
        getDatabase().delete(TABLE_LOGIN, null, null);
    }

    public static synchronized void clearAlarmCategories() {
        getDatabase().delete(TABLE_CATEGORY, null, null);
    }

    /**
     * Inserts the category, or replaces the stored one with the same id.
     */
    public static synchronized void saveAlarmCategory(AlarmCategory category) {
        ContentValues values = new ContentValues();
        values.put("_id", category.getId());
        values.put("category", category.getCategory());
        values.put("category_name", category.getCategoryName());
        values.put("alarm_types", gson.toJson(category.getAlarmTypes()));
        getDatabase().replace(TABLE_CATEGORY, null, values);
    }

    /**
     * All categories in id order; empty if none is stored.
     */
    public static synchronized List<AlarmCategory> getAlarmCategories() {
        List<AlarmCategory> categories = new ArrayList<>();
        Cursor cursor = getDatabase().query(TABLE_CATEGORY, new String[]{"_id", "category", "category_name", "alarm_types"},
                null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                categories.add(readCategory(cursor));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    /**
     * The category with the given category number, or null if it is not stored.
     */
    public static synchronized AlarmCategory getAlarmCategory(int category) {
        Cursor cursor = getDatabase().query(TABLE_CATEGORY, new String[]{"_id", "category", "category_name", "alarm_types"},
                "category = ?", new String[]{String.valueOf(category)}, null, null, "_id ASC", "1");
        try {
            return cursor.moveToFirst() ? readCategory(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored address of the alarm, or null if there is none.
     */
    public static synchronized AlarmAddress findAlarmAddressById(long alarmId) {
        Cursor cursor = getDatabase().query(TABLE_ADDRESS, new String[]{"_id", "alarm_id", "start_address", "end_address"},
                "alarm_id = ?", new String[]{String.valueOf(alarmId)}, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new AlarmAddress(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3));
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the address (replacing any stored one of the same alarm) and returns it with its id.
     */
    public static synchronized AlarmAddress saveAlarmAddress(AlarmAddress address) {
        ContentValues values = new ContentValues();
        if (address.getId() != null) {
            values.put("_id", address.getId());
        }
        values.put("alarm_id", address.getAlarmId());
        values.put("start_address", address.getStartAddress());
        values.put("end_address", address.getEndAddress());
        address.setId(getDatabase().replace(TABLE_ADDRESS, null, values));
        return address;
    }

    /**
     * The read record of the car (upper-case car number), or null if there is none.
     */
    public static synchronized UnreadAlarm findUnreadAlarm(String carNo) {
        Cursor cursor = getDatabase().query(TABLE_UNREAD, new String[]{"car_no", "last_time"},
                "car_no = ?", new String[]{carNo}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? new UnreadAlarm(cursor.getString(0), cursor.getLong(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public static synchronized void saveUnreadAlarm(UnreadAlarm unreadAlarm) {
        ContentValues values = new ContentValues();
        values.put("car_no", unreadAlarm.getCarNo());
        values.put("last_time", unreadAlarm.getLastTime());
        getDatabase().replace(TABLE_UNREAD, null, values);
    }

    /**
     * Wipes everything, the login record included.
     */
    public static synchronized void clearAll() {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_LOGIN, null, null);
            db.delete(TABLE_CATEGORY, null, null);
            db.delete(TABLE_ADDRESS, null, null);
            db.delete(TABLE_UNREAD, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static AlarmCategory readCategory(Cursor cursor) {
        AlarmCategory category = new AlarmCategory();
        category.setId(cursor.getInt(0));
        category.setCategory(cursor.getInt(1));
        category.setCategoryName(cursor.getString(2));
        List<AlarmType> types = gson.fromJson(cursor.getString(3), new TypeToken<List<AlarmType>>() {
        }.getType());
        category.setAlarmTypes(types != null ? types : new ArrayList<AlarmType>());
        return category;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (_id INTEGER PRIMARY KEY, category INTEGER, category_name TEXT, alarm_types TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_ADDRESS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, alarm_id INTEGER UNIQUE, start_address TEXT, end_address TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_UNREAD + " (car_no TEXT PRIMARY KEY, last_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

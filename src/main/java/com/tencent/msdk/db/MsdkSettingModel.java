/*
 * Stores string settings as key-value rows in one SQLite table reached through the shared
 * DbManager. The public helpers copy their arguments into the mKey and mValue fields and then call
 * the row methods, which read those fields, so an instance carries state from one call to the
 * next. save() chooses between update and insert by first checking whether the key already has a
 * row, while firstTimeSave() only ever inserts. On a database exception the methods close the
 * helper, log, and return a failure value instead of throwing.
 */
package com.tencent.msdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.msdk.tools.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class MsdkSettingModel implements ITbl {
    public static final String TBL_NAME = "msdk_setting";
    private static final String COL_KEY = "key";
    private static final String COL_VALUE = "value";
    
    // 主键
    public String mKey = "";
    // 值
    public String mValue = "";
    
    /**
     * Taken from DbManager.gDefault in the constructor; every database method here synchronizes on
     * it, so their queries run one at a time.
     */
    private DbManager helper;

    public MsdkSettingModel() {
        helper = DbManager.gDefault.get();
    }
    
    /**
     * 根据key获取value值
     * @param key String
     * @return String
     */
    public String getValueByKey(String key) {
        // A null or empty key returns an empty string without touching the database, which is the
        // same result as a missing row.
        if(TextUtils.isEmpty(key)) return "";

        return query(key);
    }
    
    public boolean setValue(String key, String value) {
        
        // Both key and value must be non-empty, so an empty value is rejected here even though
        // getUsableContentValues would store one as empty text.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }

        mKey = key;
        mValue = value;
        Logger.d("set value:" + value);

        return save();
    }
    
    public int deleteBykey(String key) {
        if (TextUtils.isEmpty(key)) {
            // -1 marks rejected input and is distinct from 0, which delete() returns when no row
            // matched or an error occurred.
            return -1;
        }

        mKey = key;
        return delete();
    }
    
    /**
     * 查询表中是否存在当前key，如果存在，则取出value，不存在则返回空字符串
     * @param key String
     * @return String
     */
    private String query(String key) {
        synchronized (helper) {
            String ret = "";
            do {
                // The key is bound as a selection argument rather than concatenated into the SQL,
                // so any characters in it are matched literally.
                String selection = " `key` = ? ";
                String [] selectionArgs = {key};
                
                try {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    String limit = "1";
                    String orderby = null;
                    String groupby = null;
                    String having = null;
                    String [] columns = null;
                    Cursor c = db.query(TBL_NAME, columns, selection, selectionArgs, groupby, having, orderby, limit);
                    
                    // Only the first row is read, and because key is the primary key at most one
                    // can exist; a missing row leaves ret as an empty string.
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        int col = c.getColumnIndex("value");
                        ret = c.getString(col);
                    }
                    
                    c.close();
                } catch (Exception e) {
                    // On error the helper is closed and ret keeps its empty string, so a failed
                    // read looks the same to callers as a missing key.
                    helper.close();
                    Logger.d("Query of " + " SettingTable error");
                    e.printStackTrace();
                }
                
            } while(false);
            return ret;
        } // sync
        
    }

    /** 建表 SQL
     * @return String
     */
    public static String getCreateTblSql() {
        // Builds a table with key as a VARCHAR(256) primary key and value as nullable TEXT; IF NOT
        // EXISTS makes running it again harmless.
        String createTblSQL = "";
        createTblSQL = createTblSQL + "CREATE TABLE IF NOT EXISTS [" + TBL_NAME + "] (";               // 表名
        createTblSQL = createTblSQL + "["+COL_KEY+"] "+"VARCHAR(256)  PRIMARY KEY NOT NULL,";         // key
        createTblSQL = createTblSQL + "["+COL_VALUE+"] "+"TEXT  NULL)";                                // value
        return createTblSQL;
    }

    /** 删表 SQL
     * @return String
     */
    public static String getDropTblSql() {
        return "DROP TABLE IF EXISTS " + TBL_NAME;
    }

    @Override
    public String getTableName() {
        return TBL_NAME;
    }
    @Override
    public ArrayList<BaseUserInfo> findAll() {
        return null;
    }
    @Override
    public boolean create() {

        synchronized (helper) {
            do {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues content = getUsableContentValues();
                    // A null content comes from an empty mKey; in that case the insert is skipped
                    // but the method still returns true.
                    if (null != content) {
                        db.insert(TBL_NAME, null, content);
                    }
                    return true;
                } catch (Exception e) {
                    helper.close();
                    Logger.e("Insert into set error");
                    e.printStackTrace();
                }
            } while (false);
            return false;
        }
    }
    @Override
    public BaseUserInfo find() {
        return null;
    }
    
    @Override
    public boolean isExisted() {
        synchronized (helper) {
            boolean ret = false;
            do {
                String selection = " `key` = ? ";
                String [] selectionArgs = {mKey};
                
                try {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    String limit = "1";
                    String orderby = null;
                    String groupby = null;
                    String having = null;
                    String [] columns = null;
                    Cursor c = db.query(TBL_NAME, columns, selection, selectionArgs, groupby, having, orderby, limit);
                    if (c.getCount() > 0) {
                        ret = true;
                    }
                    c.close();
                } catch (Exception e) {
                    helper.close();
                    Logger.d("false of " + " SettingTable error");
                    e.printStackTrace();
                }
                
            } while(false);
            return ret;
        } // sync
    }

    /**
     * @Description 返回 ContentValues
     * @return ContentValues
     */
    private ContentValues getUsableContentValues() {
        // Returns null when mKey is empty; otherwise an empty or null mValue is turned into an
        // empty string before both columns are put.
        ContentValues ret = null;
        do {
            if(TextUtils.isEmpty(mKey)) {
                break;
            }
            
            ret = new ContentValues();
            if(TextUtils.isEmpty(mValue)) {
                mValue = "";
            }
            ret.put(COL_VALUE, mValue);
            
            ret.put(COL_KEY, mKey);
            
        } while(false);
        return ret;
    }
    
    @Override
    public int update() {
        synchronized (helper) {
            int ret = -1;
            do {
                String selection = " `key` = ? ";
                // Only the value column is updated, and the row is found by mKey. Returns the
                // number of affected rows, 0 when no row matched, or -1 after an exception.
                String [] selectionArgs = {mKey};
                
                try {
                    ContentValues content = new ContentValues();
                    content.put(COL_VALUE, mValue);
                    
                    ret = helper.getWritableDatabase().update(TBL_NAME, content, selection, selectionArgs);
                } catch (Exception e) {
                    helper.close();
                    Logger.d("Update of " + " SettingTable error");
                    e.printStackTrace();
                }
                
            } while(false);
            return ret;
        } // sync
    }
    @Override
    public int delete() {
        synchronized (helper) {
            int ret = 0;
            do {
                String selection = " `key` = ? ";
                String [] selectionArgs = {mKey};
                
                try {
                    // Returns the number of rows removed, or 0 if none matched or the call failed.
                    ret = helper.getWritableDatabase().delete(TBL_NAME, selection, selectionArgs);
                } catch (Exception e) {
                    helper.close();
                    Logger.d("Delete error, Selection: " + selection + " " + Arrays.toString(selectionArgs));
                    e.printStackTrace();
                }
                
            } while(false);
            return ret;
        } // sync
    }
    
    @Override
    public boolean save() {
        boolean ret = false;
        do {

            // An empty key yields false without any query.
            if(TextUtils.isEmpty(mKey)) {
                break;
            }
            /**
             * 如果已存在则更新信息，否则创建
             */
            if (isExisted()) {
                Logger.d("updata permission");
                if (update() > 0) {
                    ret = true;
                }

            } else {
                Logger.d("save permission");
                ret = create();
            }

        } while (false);
        return ret;
    }
    
    /**
     * 第一次保存key-value
     */
    public boolean firstTimeSave(String key, String value) {
        boolean ret = false;
        do {
            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                break;
            }
            mKey = key;
            mValue = value;
            // An existing row is left as it is and still counts as success, so the first value
            // saved for a key is kept, whereas setValue would overwrite it.
            if(isExisted()) {// 如果存在则就不更新
                ret = true;
            } else {
                ret = create();
            }
        } while(false);
        return ret;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

}

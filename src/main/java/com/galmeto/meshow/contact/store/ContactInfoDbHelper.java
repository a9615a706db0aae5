/*
 * SQLite cache of chat user profiles with one row per user id, kept in its own database file at
 * schema version 1. updateContactInfo writes a ChatUserInfo as an update-then-insert upsert and
 * stores the per-group nicknames as a JSON object keyed by group id. getContactInfoByUserId reads
 * the row back into a new ChatUserInfo and rebuilds that map, keeping only groups the logged-in
 * user is still in. Both methods serialize on the private lock, and each opens the database, does
 * its work and closes it before releasing the lock.
 */
package com.galmeto.meshow.contact.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoDbHelper extends SQLiteOpenHelper {
    private static final String logTag = ContactInfoDbHelper.class.getSimpleName();
    private Context context;
    /**
     * Serializes the two public methods within this helper instance. Java monitors are re-entrant,
     * so the nested synchronized blocks on this same object do not block themselves.
     */
    private Object lock = new Object();
   
    public ContactInfoDbHelper(Context context) {
    	super(context, "contact_info.db", null, 1);
    	this.context = context;    
    }

    @Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {  
        	
            // user_id is the primary key, so at most one row exists per user. A failed CREATE is
            // only logged and does not make onCreate throw.
            String sql = "CREATE TABLE IF NOT EXISTS " + CONTACT_INFO_TABLE_NAME + " (" + CONTACT_INFO_FIELD_USER_ID + " INTEGER(64) PRIMARY KEY," +
                    CONTACT_INFO_FIELD_USER_NAME + " TEXT," +
                    CONTACT_INFO_FIELD_USER_AVATAR + " TEXT," +
                    CONTACT_INFO_FIELD_USER_GENDER + " INTEGER," +
                    CONTACT_INFO_FIELD_USER_ANCHOR_LEVEL + " INTEGER," +
                    CONTACT_INFO_FIELD_USER_WEALTH_LEVEL + " INTEGER," +
                    CONTACT_INFO_FIELD_USER_LUCKY_ID + " INTEGER(64)," +
                    CONTACT_INFO_FIELD_USER_DATA + " INTEGER," +
                    CONTACT_INFO_FIELD_USER_TEXT + " TEXT);";
            Logger.debug(logTag, "sql =" + sql); 
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debug(logTag, e.toString());
        }
    }
    
    /**
     * No migration runs here: raising the version would call this empty hook and leave the table
     * exactly as it was created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
    
    /**
     * Returns false for a null argument, a null database or an SQLException, and true otherwise.
     * The update and the possible insert share one transaction.
     */
    public final boolean updateContactInfo(ChatUserInfo uInfo) {
    	if (uInfo == null) {
            return false;
        }

    	boolean flag = true;
    	synchronized (lock) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Logger.error(logTag, "updateContactInfoByUserId but getWritableDatabase null");
            flag = false;
        }else{
	    	// getWritableDatabase, the transaction and the close all run while holding the
	    	// lock.
	    	synchronized (lock) {
		        db.beginTransaction();
		        try {
		        	ContentValues mValue = new ContentValues();
					mValue.put(CONTACT_INFO_FIELD_USER_ID, uInfo.getUserId());
					mValue.put(CONTACT_INFO_FIELD_USER_NAME, uInfo.getNickname());
					mValue.put(CONTACT_INFO_FIELD_USER_AVATAR, uInfo.getAvatar());
					mValue.put(CONTACT_INFO_FIELD_USER_GENDER, uInfo.getGender());
					mValue.put(CONTACT_INFO_FIELD_USER_ANCHOR_LEVEL, uInfo.getActorLevel());
					mValue.put(CONTACT_INFO_FIELD_USER_WEALTH_LEVEL, uInfo.getRichLevel());
					mValue.put(CONTACT_INFO_FIELD_USER_LUCKY_ID, uInfo.getLuckId());
					// Group nicknames become one JSON object keyed by the group id as a decimal
					// string, so group 12 with nickname Ann is stored as {"12":"Ann"}.
					Map<Long, String> groupNicks = uInfo.getGroupNicks();
					JSONObject jsonObject =  new JSONObject();
					if (groupNicks != null) {
						for (long groupId : groupNicks.keySet()) {
							String nick = groupNicks.get(groupId);
							try {
								jsonObject.put(String.valueOf(groupId), nick);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// When the map is null, user_text is absent from the values, so an update
						// keeps the old column and an insert leaves it null.
						mValue.put(CONTACT_INFO_FIELD_USER_TEXT, jsonObject.toString());
					}
					String whereClause = CONTACT_INFO_FIELD_USER_ID + "=?";
					String [] whereArgs = new String[]{ String.valueOf(uInfo.getUserId()) };
					// update returns the number of changed rows. A result of 0 means this user has
					// no row yet, so the same values, including the id, are inserted.
					if (db.update(CONTACT_INFO_TABLE_NAME, mValue, whereClause, whereArgs) <= 0) {
						db.insert(CONTACT_INFO_TABLE_NAME, null, mValue);
					}
		            db.setTransactionSuccessful();
		        } catch (SQLException e) {
		            // setTransactionSuccessful was skipped, so endTransaction rolls the write
		            // back.
		            flag = false;
		        } finally {
		            db.endTransaction();
		        }
		        db.close();
	    	}
        }
    	}
        return flag;
    }
    
    /**
     * Returns null when the database cannot be opened or when no row has this id. Otherwise every
     * profile column is copied into a new ChatUserInfo.
     */
    public final ChatUserInfo getContactInfoByUserId(long userId) {
    	ChatUserInfo uInfo = null;
    	synchronized (lock) {
    	SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            Logger.error(logTag, "getContactInfoByUserId but getReadableDatabase null");
        } else {
            synchronized (lock) {
                String sql=" SELECT * FROM "+CONTACT_INFO_TABLE_NAME+" WHERE "+CONTACT_INFO_FIELD_USER_ID+" = "+ userId;
                Cursor cur  = db.rawQuery(sql, null);
                if (cur.moveToFirst()) {
                    uInfo = new ChatUserInfo();
                    uInfo.setUserId(MeshowUtil.getLongColumn(cur, CONTACT_INFO_FIELD_USER_ID));
                    uInfo.setNickname(MeshowUtil.getStringColumn(cur, CONTACT_INFO_FIELD_USER_NAME));
                    uInfo.setAvatar(MeshowUtil.getStringColumn(cur, CONTACT_INFO_FIELD_USER_AVATAR));
                    uInfo.setGender(MeshowUtil.getIntColumn(cur, CONTACT_INFO_FIELD_USER_GENDER));
                    uInfo.setActorLevel(MeshowUtil.getIntColumn(cur, CONTACT_INFO_FIELD_USER_ANCHOR_LEVEL));
                    uInfo.setRichLevel(MeshowUtil.getIntColumn(cur, CONTACT_INFO_FIELD_USER_WEALTH_LEVEL));
                    uInfo.setLuckId(MeshowUtil.getIntColumn(cur, CONTACT_INFO_FIELD_USER_LUCKY_ID));
                    String text = MeshowUtil.getStringColumn(cur, CONTACT_INFO_FIELD_USER_TEXT);
					// A null or empty user_text leaves the nickname map at ChatUserInfo's default.
					// Malformed JSON is only printed, and the other fields stay set.
					if(!TextUtils.isEmpty(text)){
						try {
							JSONObject groupSObj = new JSONObject(text);
							Map<Long, String> groupsObj = new HashMap<Long, String>();
							Iterator<String> iterator = groupSObj.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								try {
									// A key that is not a long throws NumberFormatException. The
									// inner catch prints it and moves on, so a bad key drops only
									// that entry. While logged out, every entry is dropped and an
									// empty map is set.
									long groupId = Long.parseLong(key);
									// keep only nicknames of groups the logged-in user still belongs to
									if(XmppManager.getInstance().isLogined()
											&& XmppManager.getInstance().getGroupManager().getGroupCache().containsGroup(groupId)){
										String value = groupSObj.getString(String.valueOf(groupId));
										groupsObj.put(groupId, value);
									}
								} catch (Exception e) {  
									e.printStackTrace();
								}
							}
							uInfo.setGroupNicks(groupsObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
                }
                cur.close();
                db.close();
            }
        }
        
    	}
        return uInfo;
    }
    
    /**
     * These column names are shared by onCreate, the writer and the reader. With onUpgrade empty,
     * renaming one changes the schema only in newly created database files.
     */
    private static final String CONTACT_INFO_TABLE_NAME = "contact_info";  
    private static final String CONTACT_INFO_FIELD_USER_ID = "user_id";//user id
    private static final String CONTACT_INFO_FIELD_USER_NAME = "user_name";//user nick name
    private static final String CONTACT_INFO_FIELD_USER_AVATAR = "avatar";//user avatar
    private static final String CONTACT_INFO_FIELD_USER_GENDER = "gender";//user gender
    private static final String CONTACT_INFO_FIELD_USER_ANCHOR_LEVEL = "actorLevel";//user level
    private static final String CONTACT_INFO_FIELD_USER_WEALTH_LEVEL = "richLevel";//user richLevel
    private static final String CONTACT_INFO_FIELD_USER_LUCKY_ID = "lucky_id";
    private static final String CONTACT_INFO_FIELD_USER_DATA = "user_data";
    private static final String CONTACT_INFO_FIELD_USER_TEXT = "user_text";//群昵称
}

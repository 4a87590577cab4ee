/*
 * Stores recent-chat entries in the "recentFriends" table of the "QuickMessageDB" database, keyed
 * by the pair of user_id and friendId. insert first asks checkExist whether that pair already has
 * a row and hands off to update if it does, so repeated inserts for one pair keep a single row.
 * Reads go through select, which returns every row ordered by friendTime descending. The list
 * methods walk that cursor and map each row onto a RecentRoster; the per-user variant filters by
 * user_id in Java rather than in SQL.
 */
package com.renvitia.quickMessage.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvitia.quickMessage.model.RecentRoster;
import com.obveLin.ngn.utils.NgnDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *	最近联系人管理 
 * 
 */
public class RosterStoreManager extends NgnDataBaseHelper {
	/**
	 * Table used by every query and write in this class.
	 */
	private final static String TABLE_NAME="recentFriends";
	

	/**
	 * Opens database "QuickMessageDB" at version 1, the same name and version UserStoreManager
	 * uses; TABLE_ST is passed through to the base helper unchanged.
	 */
	public RosterStoreManager(Context context) {
		super(context, "QuickMessageDB", 1,TABLE_ST);
	}

	/**
	 * 插入数据，已存在则更新
	 * @param info  最近联系人实体
	 * @return  插入时为新行ID（-1：插入错误），更新时为更新的行数
	 */
	public long insert(RecentRoster info){
		  // Upsert step: inserting the same user/friend pair twice leaves one row, and the second
		  // call returns update's row count (1) instead of a new row id.
		  if(checkExist(info)){
			return update(info);
		  }
		
	      SQLiteDatabase db = this.getSQLiteDatabase();
	      // When the helper's shared handle is null, a writable database is opened from the open
	      // helper instead.
	      if(db==null){
	    	  db =this.getmDataBaseOpenHelper().getWritableDatabase();
	      }
	      //用ContentValues存储要插入的内容
			ContentValues cv = new ContentValues();
			cv.put("user_id", info.getUserId());
			cv.put("friendId", info.getFriends());
			// The column key is spelled "firendsName" in every read and write here, so any rename
			// must change all of them together.
			cv.put("firendsName", info.getFriendsName());
			cv.put("message", info.getRecentMessage());
			//这里如果没有给定时间
			long atime = info.getLastTime();
			// A missing or non-positive time is replaced by the current clock, e.g. lastTime 0
			// becomes System.currentTimeMillis(), so the row still sorts as newest in select.
			if(atime<=0){
				atime = System.currentTimeMillis();
			}
			cv.put("friendTime", atime);
			cv.put("newMsgNum", info.getNewmsgnum());
	     // Returns the new row id, or -1 if SQLite rejects the insert.
	     return db.insert(TABLE_NAME, null, cv);
		
	}
	
	/**
	 * 删除某条数据
	 * @param userId
	 * @param friendId
	 */
	public long delete(String userId,String friendId){
		SQLiteDatabase db = this.getSQLiteDatabase();
		// Deletes only the row for this exact user/friend pair and returns how many rows were
		// removed (0 when none match).
		String  where="user_id=? AND friendId=?";
		String[] whereValue = {userId,friendId};
		
		return db.delete(TABLE_NAME, where, whereValue);
	}
	
	/**
	 * 删除该用户下的联系人数据
	 * @param userId
	 */
	public long delete(String userId){
		SQLiteDatabase db = this.getSQLiteDatabase();
		// Removes every recent entry owned by this user, whatever the friend.
		String  where="user_id=?";
		String[] whereValue = {userId};
		return db.delete(TABLE_NAME, where, whereValue);
	}
	
	
	//更新最近联系人信息
	public long update(RecentRoster info){
		SQLiteDatabase db = this.getSQLiteDatabase();
		if(db==null){
	    	  db =this.getmDataBaseOpenHelper().getWritableDatabase();
	      }
		// The pair is only matched, never rewritten; message, name, time and unread count are
		// replaced, and 0 is returned if no row has this pair.
		String  where="user_id=? AND friendId=?";
		String[] whereValue = { info.getUserId(),info.getFriends()  };
		//用ContentValues存储要更新的内容
		ContentValues cv = new ContentValues();
		cv.put("message", info.getRecentMessage());
		cv.put("firendsName", info.getFriendsName());
		//这里如果没有给定时间
		long atime = info.getLastTime();
		if(atime<=0){
			atime = System.currentTimeMillis();
		}
		cv.put("friendTime", atime);
		cv.put("newMsgNum", info.getNewmsgnum());
		return db.update(TABLE_NAME, cv, where, whereValue);
		
	}
	
	/**
	 * 返回cursor
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getmDataBaseOpenHelper().getReadableDatabase();
		// No filter, so rows of all users come back, newest friendTime first; the caller must
		// close the cursor.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,"friendTime desc");
		return cursor;
	}
	
	/**
	 * 获取最近联系人列表
	 */
	public List<RecentRoster> getUserList(){
		 List<RecentRoster> userlist = new ArrayList<RecentRoster>();
		 Cursor cur = select();
			//游标移到第一条记录准备
			cur.moveToFirst();
			// The getCount check ends the loop at once on an empty table.
			while (cur.isAfterLast() == false&&cur.getCount()>0) {
				RecentRoster user = new RecentRoster();
				user.setUserId(cur.getString(cur.getColumnIndex("user_id")));
				String friendId = cur.getString(cur.getColumnIndex("friendId"));
				String friendsName = cur.getString(cur.getColumnIndex("firendsName"));
				String message = cur.getString(cur.getColumnIndex("message"));
				long lasttime = cur.getLong(cur.getColumnIndex("friendTime"));
				int msgnum = cur.getInt(cur.getColumnIndex("newMsgNum"));
				user.setFriends(friendId);
				user.setFriendsName(friendsName);
				user.setRecentMessage(message);
				user.setNewmsgnum(msgnum);
				user.setLastTime(lasttime);
				userlist.add(user);
				cur.moveToNext();
			}
			cur.close();
			return userlist; 
	}
	
	
	/**
	 * 根据userid获取联系人列表
	 */
	public List<RecentRoster> getUserList(String userid){
		 List<RecentRoster> userlist = new ArrayList<RecentRoster>();
		 Cursor cur = select();
			//游标移到第一条记录准备
			cur.moveToFirst();
			while (cur.isAfterLast() == false&&cur.getCount()>0) {
				// The user filter runs in Java on the already sorted cursor, so the returned list
				// is also newest first.
				if(cur.getString(cur.getColumnIndex("user_id")).equals(userid)){
				RecentRoster user = new RecentRoster();
				user.setUserId(cur.getString(cur.getColumnIndex("user_id")));
				String friendId = cur.getString(cur.getColumnIndex("friendId"));
				String friendsName = cur.getString(cur.getColumnIndex("firendsName"));
				String message = cur.getString(cur.getColumnIndex("message"));
				int msgnum = cur.getInt(cur.getColumnIndex("newMsgNum"));
				long lasttime = cur.getLong(cur.getColumnIndex("friendTime"));
				user.setFriends(friendId);
				user.setFriendsName(friendsName);
				user.setRecentMessage(message);
				user.setNewmsgnum(msgnum);
				user.setLastTime(lasttime);
				userlist.add(user); }
				cur.moveToNext();
			}
			cur.close();
			return userlist; 
	}
									
	/**
	 * 根据useridandfriendid 查找单条联系人
	 * @param user1
	 */
	public RecentRoster getUserByUserID(RecentRoster user1){
		RecentRoster user=null;
		SQLiteDatabase db = this.getmDataBaseOpenHelper().getReadableDatabase();
		
		//判断是否存在这条记录,在#执行查询操作 ，将结果集存到Cursor里
		//用query查询
		Cursor cur = db.query(TABLE_NAME, null, "user_id=? AND friendId=?", new String[]{ user1.getUserId(),user1.getFriends() }, null, null," friendTime desc");
		
		//数据库查询返回的是cursor游标，默认是在第一条记录的上面，所以要把vursor移到第一条记录跟前
		cur.moveToFirst();
		//判断结果集是否有记录
		if (cur.getCount() == 0) {
				cur.close();
				return null;
		} else {
				// Only user id, friend id, name and unread count are copied; message and time stay
				// at RecentRoster's defaults.
				user = new RecentRoster();
				user.setUserId(cur.getString(cur.getColumnIndex("user_id")));
				String friendId = cur.getString(cur.getColumnIndex("friendId"));
				String friendsName = cur.getString(cur.getColumnIndex("firendsName"));
				user.setFriends(friendId);
				user.setFriendsName(friendsName);
				user.setNewmsgnum(cur.getInt(cur.getColumnIndex("newMsgNum")));
				cur.close();
				db.close();
				return user;
		}
	}
	
	/**
	 * 判断联系人是否存在在数据库中
	 * @param user1
	 */
	public boolean checkExist(RecentRoster user1){
		SQLiteDatabase db = this.getmDataBaseOpenHelper().getReadableDatabase();
		
		//用query查询
		Cursor cur = db.query(TABLE_NAME, null, "user_id=? AND friendId=?", new String[]{ user1.getUserId(),user1.getFriends() }, null, null," id desc");
		//游标移到第一条记录准备
		cur.moveToFirst();
		// One or more matching rows counts as existing, which is what makes insert choose update.
		if (cur.getCount() > 0) {
			cur.close();
			// 查找到了记录
			return true;
		} else {
			cur.close();
			// 没有任何纪录
			return false;
		}
	}
	
	

}

/*
 * Keeps saved login accounts in the "userInfo" table of "QuickMessageDB", one row per user_id
 * holding a password. insert asks checkExist first and, for a user_id already present, only
 * replaces the password through update. select returns every row ordered by id descending, and
 * getUserList maps each row to a UserStore. getUserByUserID and checkExist both query a single
 * user_id.
 */
package com.renvitia.quickMessage.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvitia.quickMessage.model.UserStore;
import com.obveLin.ngn.utils.NgnDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *	用户信息管理
 * 
 */
public class UserStoreManager extends NgnDataBaseHelper {
	private final static String TABLE_NAME="userInfo";
	

	public UserStoreManager(Context context) {
		super(context, "QuickMessageDB", 1,TABLE_ST);
	}

	/**
	 * 插入数据，已存在则更新密码
	 * @param user
	 */
	public long insert(UserStore user){
		  if(checkExist(user)){
			// An existing user only has the password changed, and the number of updated rows is
			// returned instead of a row id.
			return update(user.getUsername(),user.getPassword());
		  }
		
	      // Opens a writable database straight from the open helper field.
	      SQLiteDatabase db = this.mDataBaseOpenHelper.getWritableDatabase();
	      //用ContentValues存储要插入的内容
			ContentValues cv = new ContentValues();
			cv.put("user_id", user.getUsername());
			cv.put("password", user.getPassword());
			
	     // Returns the new row id, or -1 on failure.
	     return db.insert(TABLE_NAME, null, cv);
		
	}
	
	/**
	 * 删除某条数据
	 * @param userId
	 */
	public long delete(String userId){
		SQLiteDatabase db = this.getSQLiteDatabase();
		String  where="user_id=?";
		String[] whereValue = {userId};
		// Returns the number of deleted rows, 0 when the user is unknown.
		return db.delete(TABLE_NAME, where, whereValue);
	}
	
	//更新用户密码
	public long update(String id,String password){
		SQLiteDatabase db = this.getSQLiteDatabase();
		String  where="user_id=?";
		String[] whereValue = {  id };
		//用ContentValues存储要更新的内容
		ContentValues cv = new ContentValues();
		cv.put("password", password);
		// Only the password column changes; it returns 0 if no row has this user_id.
		return db.update(TABLE_NAME, cv, where, whereValue);
		
	}
	
	
	/**
	 * 返回cursor
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getmDataBaseOpenHelper().getReadableDatabase();
		// Highest id first; the caller owns and must close the cursor.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null," id desc");
		return cursor;
	}
	
	/**
	 * 获取用户列表
	 */
	public List<UserStore> getUserList(){
		 List<UserStore> userlist = new ArrayList<UserStore>();
		 Cursor cur = select();
			//游标移到第一条记录准备
			cur.moveToFirst();
			// The loop does not run for an empty table because getCount is 0.
			while (cur.isAfterLast() == false&&cur.getCount()>0) {
				UserStore user = new UserStore();
				user.setUsername(cur.getString(cur.getColumnIndex("user_id")));
				user.setPassword(cur.getString(cur.getColumnIndex("password")));
				userlist.add(user);
				cur.moveToNext();
			}
			cur.close();
			return userlist; 
	}
	
	/**
	 * 根据userid获取单条用户数据
	 * @param userid
	 */
	public UserStore getUserByUserID(String userid){
		UserStore user=null;
		SQLiteDatabase db = this.getmDataBaseOpenHelper().getReadableDatabase();
		
		//判断是否存在这条记录,在#执行查询操作 ，将结果集存到Cursor里
		//用query查询
		Cursor cur = db.query(TABLE_NAME, null, "user_id=?", new String[]{ userid }, null, null," id desc");
		String s = "user_id=?"+new String[]{ userid };
		//数据库查询返回的是cursor游标，默认是在第一条记录的上面，所以要把vursor移到第一条记录跟前
		cur.moveToFirst();
		//判断结果集是否有记录
		if (cur.getCount() == 0) {
				cur.close();
				return null;
		} else {
				user = new UserStore();
				user.setUsername(cur.getString(cur.getColumnIndex("user_id")));
				user.setPassword(cur.getString(cur.getColumnIndex("password")));
				cur.close();
				db.close();
				return user;
		}
	}
	
	/**
	 * 判断用户是否存在
	 * @param user
	 */
	public boolean checkExist(UserStore user){
		SQLiteDatabase db = this.getmDataBaseOpenHelper().getReadableDatabase();
		
		//用query查询
		Cursor cur = db.query(TABLE_NAME, null, "user_id=?", new String[]{ user.getUsername() }, null, null," id desc");
		//游标移到第一条记录准备
		cur.moveToFirst();
		// Any matching row means the user exists, sending insert down the update path.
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

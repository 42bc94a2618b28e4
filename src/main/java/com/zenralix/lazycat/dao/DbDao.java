/*
 * Base for per-table data access: the constructor opens the writable database of the shared
 * DbCreated helper. add, delete, update and isExist each work on tableName only if that database
 * is open, and then close it. A later call on the same object therefore finds the database closed
 * and does nothing.
 */
package com.zenralix.lazycat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 数据库操作基类
 * 
 */
public abstract class DbDao {

	protected SQLiteDatabase	db;
	private String tableName;
	public DbDao(Context context, String dbName, String mSql, String tableName) {
		db = DbCreated.newInstance(context, dbName, mSql).getWritableDatabase();
		this.tableName = tableName;
	}

	/**
	 * 添加
	 */
	protected void add(ContentValues values) {
		if (db.isOpen()) {
			long id = db.insert(tableName, null, values);
			Log.e("insertdb", id + tableName);
			db.close();
		}
	}

	/**
	 * 删除
	 */
	protected void delete() {

		if (db.isOpen()) {
			db.delete(tableName, null, null);
			db.close();
		}
	}

	/**
	 * 修改
	 */
	protected void update(ContentValues values, String whereClause,
			String[] whereArgs) {

		if (db.isOpen()) {
			// whereClause must be a single column name. For example, "pId" with {"42"} becomes
			// pId=? and is matched against 42.
			db.update(tableName, values, whereClause + "=?", whereArgs);
			db.close();
		}
	}

	/**
	 * 查询
	 */
	protected Object query() {

		return null;

	}
	
	/**
	 * 查询
	 * @param column 要查询的列
	 * @return 
	 */
	protected boolean isExist(String[] column) {
		if (db.isOpen()) {
		Cursor cursor = db.query(tableName, column, null, null, null, null,
				null);
		try {
		if(cursor.getCount()>0){
			return true;
		}else if(cursor.getCount()==0){
			return false;
		}
		} finally {
		cursor.close();
		db.close();
		}
		}
		return false;
	}
}

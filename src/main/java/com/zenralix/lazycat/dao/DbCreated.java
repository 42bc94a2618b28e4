/*
 * Shares one SQLiteOpenHelper: the first newInstance call fixes the database name and the creation
 * SQL that onCreate runs, and later calls return that same helper whatever arguments they pass.
 */
package com.zenralix.lazycat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenralix.lazycat.util.Constant;

/**
 * 初始化数据库
 * 
 */
public class DbCreated extends SQLiteOpenHelper {

	private String				sql;
	
	private static DbCreated	proDb;

	public static DbCreated newInstance(Context context, String DbName, String mSql) {
		if (proDb == null) {
			proDb = new DbCreated(context, DbName, mSql);
		}
		return proDb;
	}
	//存入数据库名和建表语句
	private DbCreated(Context context, String DbName, String mSql) {
		super(context, DbName, null, 2);
		this.sql = mSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (newVersion) {
		case 2:
			try{
			db.execSQL(Constant.DELETE_DB);
			}catch( Exception e){
				
			}finally{
			// This runs in finally, so productsValueEX is created even if the Constant.DELETE_DB
			// statement fails; "if not exists" avoids an error when the table is already there.
			db.execSQL("create table if not exists productsValueEX (pId varchar,sellCount integer,product_type varchar,is_advance varchar)");
			}
		break;
		}
	}
}

/*
 * Keeps one record per product in the local table productsValueEX, with the columns pId,
 * sellCount, product_type and is_advance, and reads those records back as maps and lists. Adding,
 * existence checks and sellCount updates go through the inherited DbDao helpers. The query and
 * delete methods use the inherited db handle directly and read every row through a Cursor,
 * filtering in Java. Every query method checks db.isOpen() first, and all of them except
 * queryCartPro can close db before returning. After that, a later query on the same instance takes
 * the not-open branch, so the order of calls on one instance matters.
 */
package com.zenralix.lazycat.dao.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenralix.lazycat.dao.DbDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ProductsDbUtil extends DbDao {
	/**
	 * Holds the instance most recently made by builder; each builder call replaces it.
	 */
	private static ProductsDbUtil util;

	/**
	 * Makes a new instance on every call instead of reusing util, so two callers never share one
	 * object through this method.
	 */
	public static ProductsDbUtil builder(Context context) {
		util = new ProductsDbUtil(context);
		return util;
	}

	/**
	 * Passes DbDao the file name, a create-if-missing statement and the table name. The table has
	 * no key or unique constraint, so the same pId can be stored in more than one row.
	 */
	private ProductsDbUtil(Context context) {
		super(
				context,
				"products.db",
				"create table if not exists productsValueEX (pId varchar,sellCount integer,product_type varchar,is_advance varchar)",
				"productsValueEX");
	}

	/**
	 * 添加
	 * 
	 * @param pId
	 *            id
	 * @param count
	 *            销售量
	 */
	public void addProItem(String pId, int count, String proType,
			String is_advance) {
		// Fills one row from the four arguments; the keys must match the column names in the
		// create statement above.
		ContentValues contentValues = new ContentValues();
		contentValues.put("pId", pId);
		contentValues.put("sellCount", count);
		contentValues.put("product_type", proType);
		contentValues.put("is_advance", is_advance);
		add(contentValues);
	}

	/**
	 * 删除
	 */
	@Override
	public void delete() {
		// Only forwards to DbDao.delete, which decides what is removed.
		super.delete();
	}

	/**
	 * 判断是否存在
	 * 
	 * @param pId
	 *            id
	 * @return
	 */
	public boolean proIsExist(String pId) {
		// Wraps pId as the single-element argument array that the inherited isExist check takes.
		String[] strings = new String[] { pId };
		return isExist(strings);
	}

	/**
	 * 修改
	 * 
	 * @param pId
	 *            id
	 * @param count
	 *            销售量
	 */
	public void updateProItem(String pId, int count) {
		// Changes only sellCount; pId is passed to the inherited update as the match column with
		// the id as its argument, and the other columns keep their values.
		ContentValues values = new ContentValues();
		values.put("sellCount", count);
		String[] strings = new String[] { pId };
		update(values, "pId", strings);
	}

	/**
	 * 根据分类查询id
	 * 
	 * @param productType
	 * @return Map<String, Integer> k - v : id - 销售量
	 */
	public Map<String, Integer> queryPro(String productType) {
		// Returns null if db is not open, an empty map if nothing matches, and otherwise pId to
		// sellCount for the rows whose product_type equals productType. For a repeated pId the
		// TreeMap keeps the last row read, so the rows (a,3) and (a,5) give a=5.
		Map<String, Integer> map = null;
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				map = new TreeMap<String, Integer>();
				// Reads every row and filters in the loop. If a step throws, for example equals on
				// a null product_type, the empty catch drops the error and the map built so far is
				// returned.
				cursor = db.query("productsValueEX", new String[] { "pId",
						"sellCount", "product_type" }, null, null, null, null,
						null);
				// 数据遍历
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String id = cursor.getString(0);
						int count = cursor.getInt(1);
						String pro_type = cursor.getString(2);
						if (pro_type.equals(productType)) {
							map.put(id, count);
						}
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// Runs on every path, so the cursor and db are both closed even after an exception.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return map;
	}

	/**
	 * Gives the same filtered pId-to-sellCount map as queryPro, but leaves db open and has no
	 * catch, so exceptions reach the caller. deleteCartProduct needs db to stay open so that it
	 * can delete afterwards.
	 */
	public Map<String, Integer> queryCartPro(String productType) {
		Map<String, Integer> map = null;
		if (db.isOpen()) {
			map = new TreeMap<String, Integer>();
			Cursor cursor = db.query("productsValueEX", new String[] { "pId",
					"sellCount", "product_type" }, null, null, null, null, null);
			// 数据遍历
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					int count = cursor.getInt(1);
					String pro_type = cursor.getString(2);
					if (pro_type.equals(productType)) {
						map.put(id, count);
					}
				}
				cursor.close();
				return map;
			}
			cursor.close();
		}
		return map;
	}

	/**
	 * Removes every row with this pId in one statement and then closes db; if db is already closed
	 * it does nothing.
	 */
	public void deleteProduct(String productId) {
		if (db.isOpen()) {
			db.delete("productsValueEX", "pId=?",
					new String[] { productId });
			db.close();
		}
	}

	/**
	 * Deletes proId only when it is listed under the category proCateId. Because TreeMap keys are
	 * unique, deleteProduct runs at most once. A null map, returned when db is closed, skips the
	 * delete.
	 */
	public void deleteCartProduct(String proCateId, String proId) {
		Map<String, Integer> map = queryCartPro(proCateId);
		if (map != null) {
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				if (key.equals(proId)) {
					deleteProduct(proId);
				}
			}
		}
	}

	/**
	 * 查询所有商品的 is_advance 值
	 * 
	 * @return list
	 */
	public List<String> queryAdv() {
		// Returns each row's is_advance in cursor order, including duplicates and nulls. The
		// result is null if db is closed and empty if there are no rows. db is closed only when at
		// least one row was read.
		List<String> list = null;
		if (db.isOpen()) {
			list = new ArrayList<String>();
			Cursor cursor = db.query("productsValueEX",
					new String[] { "is_advance" }, null, null, null, null, null);
			// 数据遍历
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String string = cursor.getString(0);
					list.add(string);
				}
				cursor.close();
				db.close();
				return list;
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 种类
	 * 
	 * @return
	 */
	public List<String> queryProType() {
		// Works the same way as queryAdv over product_type, with one entry per row, so a type
		// appears once for each row that has it.
		List<String> list = null;
		if (db.isOpen()) {
			list = new ArrayList<String>();
		} else {
			return null;
		}
		Cursor cursor = db.query("productsValueEX",
				new String[] { "product_type" }, null, null, null, null, null);
		// 数据遍历
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String string = cursor.getString(0);
				list.add(string);
			}
			cursor.close();
			db.close();
			return list;
		}
		cursor.close();
		return list;
	}

	/**
	 * 打折时的id
	 * 
	 * @return
	 */
	public Map<String, String> queryId() {
		// Maps is_advance to pId, so rows that share an is_advance value collapse to the last pId
		// read: the rows (1,a) and (1,b) give 1=b.
		Map<String, String> map = null;
		if (db.isOpen()) {
			map = new TreeMap<String, String>();
			Cursor cursor = db.query("productsValueEX", new String[] {
					"is_advance", "pId" }, null, null, null, null, null);
			// 数据遍历
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String key = cursor.getString(0);
					String value = cursor.getString(1);
					map.put(key, value);
				}
				cursor.close();
				db.close();
				return map;
			}
			cursor.close();
		}
		return map;
	}

	/**
	 * 查询数据库所有数据
	 * 
	 * @return
	 */
	public Map<String, Integer> queryAll() {
		// Returns pId to sellCount for all categories. Like queryPro it keeps the last row for a
		// repeated pId, but it closes db only when rows exist.
		Map<String, Integer> map = null;
		if (db.isOpen()) {
			map = new TreeMap<String, Integer>();
			Cursor cursor = db.query("productsValueEX", new String[] {
					"pId", "sellCount" }, null, null, null, null, null);
			// 数据遍历
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String key = cursor.getString(0);
					int value = cursor.getInt(1);
					map.put(key, value);
				}
				cursor.close();
				db.close();
				return map;
			}
			cursor.close();
		}
		return map;
	}
}

/*
 * Stand-in for the SDK's local database (small working replacement): one table per bean class,
 * kept in memory for the life of the process. Each bean is stored as Gson JSON under its "id"
 * field; queryById gives back a copy, or null when there is none.
 */
package com.weltario.play.db;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DBManager {
	private static final DBManager sInstance = new DBManager();
	private final Map<Class<?>, Dao> mDaos = new HashMap<>();

	public static DBManager getInstance() {
		return sInstance;
	}

	public synchronized Dao getDao(Class<?> type) {
		Dao dao = mDaos.get(type);
		if (dao == null) {
			dao = new Dao(type);
			mDaos.put(type, dao);
		}
		return dao;
	}

	public static class Dao {
		private final Gson mGson = new Gson();
		private final Class<?> mType;
		private final Map<String, String> mRows = new HashMap<>();

		Dao(Class<?> type) {
			mType = type;
		}

		public synchronized void newOrUpdate(Object bean) {
			mRows.put(mGson.toJsonTree(bean).getAsJsonObject().get("id").getAsString(), mGson.toJson(bean));
		}

		public synchronized Object queryById(String id) {
			String row = mRows.get(id);
			return row == null ? null : mGson.fromJson(row, mType);
		}
	}
}

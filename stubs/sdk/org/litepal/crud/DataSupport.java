// Stand-in for LitePal's DataSupport (not served by any registry): a small row mapper over
// Android's SQLiteDatabase. One file "litepal.db"; one table per model class (its simple name),
// with "id INTEGER PRIMARY KEY AUTOINCREMENT" and one column per declared non-static field of
// type String, int, long, float, double or boolean. A model field named "id" is the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class DataSupport {

	private static SQLiteDatabase db;
	private static Context dbContext;

	// 已存行的id,0 表示未存过
	private long baseObjId;

	/** Inserts the model as a new row, or rewrites its row when it was saved before. */
	public boolean save() {
		try {
			SQLiteDatabase d = db(getClass());
			ContentValues cv = values(false);
			String t = getClass().getSimpleName();
			if (baseObjId > 0 && d.update(t, cv, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0) {
				return true;
			}
			long id = d.insert(t, null, cv);
			if (id > 0) {
				setId(this, id);
			}
			return id > 0;
		} catch (RuntimeException e) {
			Log.e("DataSupport", "save", e);
			return false;
		}
	}

	/** Writes the fields that hold a value (not null, 0 or false) into row id; returns rows changed. */
	public int update(long id) {
		ContentValues cv = values(true);
		if (cv.size() == 0) {
			return 0;
		}
		return db(getClass()).update(getClass().getSimpleName(), cv, "id = ?", new String[] { String.valueOf(id) });
	}

	public static <T> List<T> findAll(Class<T> c) {
		return query(c, "id ASC", null);
	}

	public static <T> T findLast(Class<T> c) {
		List<T> l = query(c, "id DESC", "1");
		return l.isEmpty() ? null : l.get(0);
	}

	public static int deleteAll(Class<?> c) {
		return db(c).delete(c.getSimpleName(), null, null);
	}

	private static <T> List<T> query(Class<T> c, String order, String limit) {
		ArrayList<T> l = new ArrayList<T>();
		Cursor cur = db(c).query(c.getSimpleName(), null, null, null, null, null, order, limit);
		try {
			while (cur.moveToNext()) {
				T o = c.getDeclaredConstructor().newInstance();
				for (Field f : fields(c)) {
					String s = cur.getString(cur.getColumnIndexOrThrow(f.getName()));
					if (s == null) {
						continue;
					}
					Class<?> t = f.getType();
					f.set(o, t == String.class ? s : t == int.class ? Integer.valueOf(s) : t == long.class ? Long.valueOf(s)
							: t == float.class ? Float.valueOf(s) : t == double.class ? Double.valueOf(s) : (Object) "1".equals(s));
				}
				setId((DataSupport) o, cur.getLong(cur.getColumnIndexOrThrow("id")));
				l.add(o);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cur.close();
		}
		return l;
	}

	private ContentValues values(boolean onlySet) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : fields(getClass())) {
				Object v = f.get(this);
				if (onlySet && (v == null || Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0)) {
					continue;
				}
				if (v instanceof Boolean) {
					v = (Boolean) v ? "1" : "0";
				}
				cv.put(f.getName(), v == null ? null : String.valueOf(v));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}

	private static void setId(DataSupport o, long id) {
		o.baseObjId = id;
		try {
			Field f = o.getClass().getDeclaredField("id");
			f.setAccessible(true);
			if (f.getType() == int.class) {
				f.setInt(o, (int) id);
			} else if (f.getType() == long.class) {
				f.setLong(o, id);
			}
		} catch (ReflectiveOperationException e) {
			// 模型没有 id 字段
		}
	}

	/** The mapped fields of a model, superclasses up to DataSupport included. */
	private static List<Field> fields(Class<?> c) {
		List<Field> l = new ArrayList<Field>();
		for (; c != DataSupport.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && type(f) != null && !f.getName().equalsIgnoreCase("id")) {
					f.setAccessible(true);
					l.add(f);
				}
			}
		}
		return l;
	}

	private static String type(Field f) {
		Class<?> t = f.getType();
		return t == String.class ? "TEXT" : t == int.class || t == long.class || t == boolean.class ? "INTEGER"
				: t == float.class || t == double.class ? "REAL" : null;
	}

	/** The database of the running application, with the model's table created if missing. */
	private static synchronized SQLiteDatabase db(Class<?> c) {
		Context ctx = LitePalApplication.getContext();
		if (db == null || dbContext != ctx) {
			db = ctx.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
			dbContext = ctx;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(c)) {
			sql.append(", ").append(f.getName()).append(' ').append(type(f));
		}
		db.execSQL(sql.append(')').toString());
		return db;
	}
}

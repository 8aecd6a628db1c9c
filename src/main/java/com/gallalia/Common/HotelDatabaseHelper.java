/*
 * Manages the app's single SQLite file htinns.db: a lazily built shared helper creates the
 * scan-history, search-history, suggestion-list and hotel-list-query tables, and rebuilds most of
 * them when the stored schema version is lower than dbVersion. Callers get a connection through
 * openDatabase and must pair each call with release. A shared counter lets the last release close
 * the connection and discard the shared helper. The static scan-history methods follow that
 * pattern inside one transaction each and filter rows by the current user id from UserSession.
 * hasTable and hasColumn let the upgrade path inspect the existing schema before altering it.
 */
package com.gallalia.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almenex.hwallet.model.ScanCodeHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HotelDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper; raising it makes onUpgrade run on the next open of a file stored
	 * at a lower version, which empties and rebuilds the list tables.
	 */
	private static int dbVersion = 42;

	/**
	 * Created lazily by getInstance and set back to null by the final release, so a later
	 * getInstance builds a new helper.
	 */
	private static HotelDatabaseHelper sharedInstance;

	public static String hotelListTable = "hotelListQueryHistory";
	public static String bestHotelListTable = "bestHotelListQueryHistory";
	public static String cheapestHotelListTable = "checpestHotelListQueryHistory";
	public static String hourTimeHotelListTable = "hourTimehotelListQueryHistory";
	public static String globalHotelListTable = "globalhotelListQueryHistory";// 国外
	/**
	 * The five query-history tables share this exact column list and differ only in table name;
	 * keywordBrandName has no declared type, which SQLite accepts.
	 */
	public static String createHotelListSql = "CREATE TABLE IF NOT EXISTS " + hotelListTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaCode TEXT, areaName TEXT,"
			+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
			+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
			+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
			+ "keywordBrandName,hotel_userId TEXT,"
			+"citytype VARCHAR,hotel_o TEXT)";

	public static String createBestHotelListSql = "CREATE TABLE IF NOT EXISTS " + bestHotelListTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaCode TEXT, areaName TEXT,"
			+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
			+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
			+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
			+ "keywordBrandName,hotel_userId TEXT,"
			+"citytype VARCHAR,hotel_o TEXT)";

	public static String createCheapestHotelListSql = "CREATE TABLE IF NOT EXISTS " + cheapestHotelListTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaCode TEXT, areaName TEXT,"
			+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
			+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
			+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
			+ "keywordBrandName,hotel_userId TEXT,"
			+"citytype VARCHAR,hotel_o TEXT)";

	public static String createHourTimeHotelListSql = "CREATE TABLE IF NOT EXISTS " + hourTimeHotelListTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaCode TEXT, areaName TEXT,"
			+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
			+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
			+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
			+ "keywordBrandName,hotel_userId TEXT,"
			+"citytype VARCHAR,hotel_o TEXT)";

	public static String createGlobalHotelListSql = "CREATE TABLE IF NOT EXISTS " + globalHotelListTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "areaCode TEXT, areaName TEXT,"
			+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
			+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
			+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
			+ "keywordBrandName,hotel_userId TEXT,"
			+"citytype VARCHAR,hotel_o TEXT)";

	/**
	 * Static fields initialise in textual order, so this line calls getInstance while the class
	 * loads. That creates the shared helper from MyApplication.getInstance() before any caller
	 * asks for it, so the application instance must already exist.
	 */
	public static String hzHotelListTable = getInstance().buildCreateTableSql("hzhotellist");
	public static String yagaoListTable = getInstance().buildCreateTableSql("yagaolist");
	public static String h5ListTable = getInstance().buildCreateTableSql("h5list");

	
	/**
	 * The suggestion-list tables below share this column set; hpplist and hcslist each add one
	 * extra NTEXT column in front of it.
	 */
	public static String createCzHotelListSql = "CREATE TABLE IF NOT EXISTS czhotellist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createPpListSql = "CREATE TABLE IF NOT EXISTS pplist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createJdListSql = "CREATE TABLE IF NOT EXISTS jdlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createHppListSql = "CREATE TABLE IF NOT EXISTS hpplist (_id INTEGER PRIMARY KEY AUTOINCREMENT, brandentity NTEXT, "
			+ "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createDbListSql = "CREATE TABLE IF NOT EXISTS dblist (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createCsListSql = "CREATE TABLE IF NOT EXISTS cslist (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createHcsListSql = "CREATE TABLE IF NOT EXISTS hcslist (_id INTEGER PRIMARY KEY AUTOINCREMENT, payloadhotcomment NTEXT, "
			+ "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	public static String createGeoListSql = "CREATE TABLE IF NOT EXISTS geolist (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
			+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";

	/**
	 * Cached connection shared by every openDatabase caller until the final release sets it back
	 * to null.
	 */
	private SQLiteDatabase database;
	/**
	 * Counts openDatabase calls not yet matched by release; the connection is closed only when it
	 * returns to zero.
	 */
	private AtomicInteger openCounter = new AtomicInteger();

	/**
	 * Produces the same column set as the literal suggestion-list statements, so tables built from
	 * either have matching schemas.
	 */
	private String buildCreateTableSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name NVARCHAR, payload VARCHAR, rank VARCHAR, jiancheng VARCHAR, searchtype VARCHAR, pingyin VARCHAR, type INTEGER, "
				+ "comment NVARCHAR, code VARCHAR, highlight INTEGER, cityname VARCHAR, participletxt VARCHAR )";
	}

	private HotelDatabaseHelper(Context context) {
		// Every helper opens the same file name at the current dbVersion; instances are only
		// created through getInstance.
		super(context, "htinns.db", null, dbVersion);
	}

	/**
	 * Runs once for a new file and creates every table with IF NOT EXISTS. The three search tables
	 * share the query columns but differ at the end: hotel_search stops at citytype,
	 * hotel_search_o adds hotel_o and hotel_search_ojx adds hotel_ojx.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS hotel_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT, scan_title TEXT, "
				+ "scan_url TEXT,hotel_userId TEXT)";
		// hotel_scan holds the per-user scan entries that the static scan-history methods read,
		// trim and clear.
		db.execSQL(sql);
		
		String sqlSearch = "CREATE TABLE IF NOT EXISTS hotel_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "areaCode TEXT, areaName TEXT,"
				+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
				+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
				+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
				+ "keywordBrandName,hotel_userId TEXT,"
				+"citytype VARCHAR)";
		db.execSQL(sqlSearch);
		
		String sqlSearcho = "CREATE TABLE IF NOT EXISTS hotel_search_o (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "areaCode TEXT, areaName TEXT,"
				+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
				+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
				+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
				+ "keywordBrandName,hotel_userId TEXT,"
				+"citytype VARCHAR,hotel_o TEXT)";
		
		db.execSQL(sqlSearcho);

		String sqlSearchojx = "CREATE TABLE IF NOT EXISTS hotel_search_ojx (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "areaCode TEXT, areaName TEXT,"
				+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
				+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
				+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
				+ "keywordBrandName,hotel_userId TEXT,"
				+"citytype VARCHAR,hotel_ojx TEXT)";
		db.execSQL(sqlSearchojx);

		db.execSQL(createCzHotelListSql);
		
		db.execSQL(createPpListSql);
		
		db.execSQL(createJdListSql);
		
		db.execSQL(createHppListSql);
		
		db.execSQL(createDbListSql);
		
		db.execSQL(createCsListSql);
		
		db.execSQL(createHcsListSql);
		
		db.execSQL(createGeoListSql);

		db.execSQL(hzHotelListTable);
		
		db.execSQL(yagaoListTable);
		
		db.execSQL(h5ListTable);
		
		db.execSQL(createHotelListSql);
		
		db.execSQL(createBestHotelListSql);
		
		db.execSQL(createCheapestHotelListSql);
		
		db.execSQL(createHourTimeHotelListSql);
		
		db.execSQL(createGlobalHotelListSql);
		
	}

	/**
	 * Runs whenever the stored version is lower than dbVersion, whatever the gap. Tables dropped
	 * below lose their rows, while hotel_scan, hotel_search_o and hotel_search_ojx are only
	 * created when absent or extended, so their rows carry over.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // IF NOT EXISTS keeps existing scan history intact while also covering files that lack
		 // this table.
		 db.execSQL("CREATE TABLE IF NOT EXISTS hotel_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT, scan_title TEXT, scan_url TEXT,hotel_userId TEXT)");
		
				// The table and column are checked first because adding a column that already
				// exists makes execSQL throw, which would abort the upgrade.
				if (hasTable(db, "hotel_search")) {
					if (!hasColumn(db, "hotel_search", "citytype")){
						db.execSQL("alter table hotel_search add citytype VARCHAR");
					}
				} else {
					db.execSQL("CREATE TABLE IF NOT EXISTS hotel_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "areaCode TEXT, areaName TEXT,"
							+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
							+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
							+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
							+ "keywordBrandName,hotel_userId TEXT,"
							+"citytype VARCHAR)");
				}	

				// Only citytype is checked here; an existing hotel_search_o keeps whatever other
				// columns it already has.
				if (hasTable(db, "hotel_search_o")) {
					if (!hasColumn(db, "hotel_search_o", "citytype")){
						db.execSQL("alter table hotel_search_o add citytype VARCHAR");
					}
				} else {
					db.execSQL("CREATE TABLE IF NOT EXISTS hotel_search_o (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+ "areaCode TEXT, areaName TEXT,"
							+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
							+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
							+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
							+ "keywordBrandName,hotel_userId TEXT," +"citytype VARCHAR,hotel_o TEXT)");
				}
				
				
				db.execSQL("CREATE TABLE IF NOT EXISTS hotel_search_ojx (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+ "areaCode TEXT, areaName TEXT,"
						+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
						+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
						+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
						+ "keywordBrandName,hotel_userId TEXT," +"citytype VARCHAR,hotel_ojx TEXT)");

		// Each list table is dropped and then recreated from the same statement onCreate uses, so
		// after any upgrade these tables are empty and match the current schema.
		db.execSQL("DROP TABLE IF EXISTS czhotellist");
		
		db.execSQL(createCzHotelListSql);
		
		db.execSQL("DROP TABLE IF EXISTS pplist");
		
		db.execSQL(createPpListSql);

		db.execSQL("DROP TABLE IF EXISTS jdlist");
		
		db.execSQL(createJdListSql);

		db.execSQL("DROP TABLE IF EXISTS hpplist");
		
		db.execSQL(createHppListSql);

		db.execSQL("DROP TABLE IF EXISTS dblist");
		
		db.execSQL(createDbListSql);

		db.execSQL("DROP TABLE IF EXISTS cslist");
		
		db.execSQL(createCsListSql);

		db.execSQL("DROP TABLE IF EXISTS hcslist");
		
		db.execSQL(createHcsListSql);
		
		db.execSQL("DROP TABLE IF EXISTS geolist");
		
		db.execSQL(createGeoListSql);

		// hotel_search is dropped and recreated here, after the column check above, so it ends
		// empty with the onCreate schema.
		db.execSQL("DROP TABLE IF EXISTS hotel_search");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS hotel_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "areaCode TEXT, areaName TEXT,"
				+ "areaType TEXT," + "checkInDate TEXT," + "checkOutDate TEXT," + "cityCode TEXT," + "cityName TEXT," + "zoneCode TEXT,distance TEXT,keywordGeo TEXT,"
				+ "locationGeo TEXT,hotelID TEXT,hotelName TEXT,hotelStyle TEXT,keyword TEXT,"
				+ "ActivityCode TEXT,HworldStyle TEXT,SortBy TEXT,cityNameRemark TEXT,"
				+ "keywordBrandName,hotel_userId TEXT,"+"citytype VARCHAR)");
		
		
		db.execSQL("DROP TABLE IF EXISTS hzhotellist");
		
		db.execSQL(hzHotelListTable);
		
		
		db.execSQL("DROP TABLE IF EXISTS yagaolist");
		
		db.execSQL(yagaoListTable);
		
		db.execSQL("DROP TABLE IF EXISTS h5list");
		
		db.execSQL(h5ListTable);

		// The query-history tables are named through their static fields in both the drop and the
		// create, so a renamed field changes both together.
		db.execSQL("DROP TABLE IF EXISTS " + hotelListTable);
		
		db.execSQL(createHotelListSql);
		
		db.execSQL("DROP TABLE IF EXISTS " + bestHotelListTable);
		
		db.execSQL(createBestHotelListSql);
		
		db.execSQL("DROP TABLE IF EXISTS " + cheapestHotelListTable);
		
		db.execSQL(createCheapestHotelListSql);
		
		db.execSQL("DROP TABLE IF EXISTS " + hourTimeHotelListTable);
		
		db.execSQL(createHourTimeHotelListSql);
		
		db.execSQL("DROP TABLE IF EXISTS " + globalHotelListTable);
		
		db.execSQL(createGlobalHotelListSql);
		
	}

	/**
	 * Double-checked locking: the outer test skips the lock once the helper exists, and the inner
	 * test stops two threads that both saw null from each creating one.
	 */
	public static HotelDatabaseHelper getInstance() {
		if (sharedInstance == null) {
			synchronized (HotelDatabaseHelper.class) {
				if (sharedInstance == null) {
					sharedInstance = new HotelDatabaseHelper(MyApplication.getInstance());
				}
			}
		}
		return sharedInstance;
	}

	/**
	 * Must follow each openDatabase call exactly once. Example: two opens then two releases take
	 * the counter 1, 2, 1, 0, and only the second release closes the connection and the helper and
	 * clears the shared instance.
	 */
	public void release() {
		if (openCounter.decrementAndGet() == 0) {
			if (database != null && database.isOpen()) {
				database.close();
				database = null;
			}
			if (sharedInstance != null) {
				sharedInstance.close();
				sharedInstance = null;
			}
		}
	}

	/**
	 * Fetches a writable connection when the counter reaches 1 or the cached one is missing or
	 * closed; otherwise nested callers get the cached connection.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (openCounter.incrementAndGet() == 1 || database == null || !database.isOpen()) {
			database = getInstance().getWritableDatabase();
		}

		return database;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a SQL string literal.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 添加扫描历史，表中最多10条记录
	 */
	public synchronized static void insertScanHistory(ContentValues cv, String scantabeln) {
		// Caps the current user's hotel_scan rows at ten by deleting their lowest _id before
		// inserting cv into the table named by scantabeln. Example: a user with ten rows, ids 5 to
		// 14, loses id 5 and then gains the new row, staying at ten. At most one row is removed
		// per call.
		SQLiteDatabase database = getInstance().openDatabase();
		if (database != null && database.isOpen()) {
			Cursor c = null;
			int count;
			// A null user id is concatenated as the text null, so the count and delete then match
			// that literal value.
			String userid = escapeQuotes(UserSession.getUserId());
			database.beginTransaction();
			try {

				String sql = "select count(*) from hotel_scan where hotel_userId='" + userid + "'";
				c = database.rawQuery(sql, null);
				
				// count(*) always yields exactly one row, so this loop body runs once.
				while (c != null && c.moveToNext()) {
					count = c.getInt(0);
					if (count >= 10) {

						String sq = "delete from hotel_scan" + " where _id=(select min(_id) from hotel_scan where hotel_userId='" + userid + "' )";
						database.execSQL(sq);
					} else {
						continue;
					}

				}
				// An exception from the count or delete skips setTransactionSuccessful, so
				// endTransaction rolls the transaction back and the error is swallowed.
				database.insert(scantabeln, null, cv);
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.close();
				}
				database.endTransaction();
				// Sits in finally so the openDatabase at the top is balanced even when the body
				// throws.
				getInstance().release();
			}
		}
	}

	/**
	 * 获取扫描历史
	 */
	public synchronized static List<ScanCodeHistory> getScanHistory() {
		// Returns the current user's scan entries newest first by _id, or null when no open
		// connection is obtained. An exception while reading is swallowed and yields the entries
		// read so far, possibly an empty list.
		SQLiteDatabase database = getInstance().openDatabase();
		List<ScanCodeHistory> list = null;
		if (database != null && database.isOpen()) {
			Cursor cursor = null;
			String userid = escapeQuotes(UserSession.getUserId());
			database.beginTransaction();
			try {
				list = new ArrayList<ScanCodeHistory>();
				String sql = "select * from hotel_scan where hotel_userId = '" + userid + "' order by _id desc";
				cursor = database.rawQuery(sql, null);
				
				while (cursor != null && cursor.moveToNext()) {
					ScanCodeHistory item = new ScanCodeHistory();
					// Columns are looked up by name, so select * works regardless of column order
					// in hotel_scan.
					item.url = cursor.getString(cursor.getColumnIndexOrThrow("scan_url"));
					item.title = cursor.getString(cursor.getColumnIndexOrThrow("scan_title"));
					list.add(item);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				database.endTransaction();
				getInstance().release();
			}
		}
		return list;
	}

	/**
	 * 清除扫描历史
	 */
	public synchronized static void clearScanHistory() {
		// Deletes every hotel_scan row of the current user while rows of other users stay; a
		// failure is swallowed and the delete is rolled back.
		SQLiteDatabase database = getInstance().openDatabase();
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				String userid = escapeQuotes(UserSession.getUserId());
				String sql = "delete from hotel_scan where hotel_userId = '" + userid + "'";
				database.execSQL(sql);
				
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
				getInstance().release();
			}
		}
	}

	/**
	 * A LIMIT 0 query returns no rows, but the cursor still reports the table's column names, so
	 * getColumnIndex gives -1 only when the column is absent. A missing table makes rawQuery
	 * throw, which is swallowed and yields false.
	 */
	private boolean hasColumn(SQLiteDatabase db, String tablename, String columnName) {
		Cursor cursor = null;
		boolean ret = false;
		try {
			cursor = null;
			String dbsql = "SELECT * FROM " + tablename + " LIMIT 0";
			cursor = db.rawQuery(dbsql, null);
			
			if (cursor != null && cursor.getColumnIndex(columnName) != -1)
				ret = true;
		} catch (Exception exs) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return ret;
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name; a null name or any query
	 * error gives false.
	 */
	public boolean hasTable(SQLiteDatabase db, String tablename) {
		Cursor cursor = null;
		boolean ret = false;
		try {
			if (tablename != null) {
				cursor = null;
				String dbsql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tablename.trim() + "' ";
				cursor = db.rawQuery(dbsql, null);

				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0)
						ret = true;
				}
			}
		} catch (Exception ex) {
		}

		if (cursor != null)
			cursor.close();
		return ret;
	}
}

/*
 * Manages one SQLite file copied from the app's assets into the files directory, which holds
 * per-user menu, favourite, pin and recently-viewed rows. The constructor records that directory
 * in a static field and under the dbpath key through Shared.setString. Every query method rebuilds
 * the file path from that stored key, so the constructor must have run first. Each query method
 * opens its own connection, runs one statement and closes it, apart from the static db that
 * open_DataBase and close_DataBase handle. onCreate and onUpgrade do nothing, so the tables come
 * only from the copied asset.
 */
package com.valralix.bachpan.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.valralix.bachpan.shared.Shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqlLiteDbHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "newskoolappuser.sqlite";
	Context ctx;
	public static String DATABASE_PATH = "";
	/**
	 * Set only by open_DataBase; it is null until then, so calling close_DataBase first throws
	 * NullPointerException.
	 */
	public static SQLiteDatabase db;
	Cursor c;

	public SqlLiteDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// getPath() has no trailing slash, so one is appended: with a files dir of /x/files, the
		// database file becomes /x/files/newskoolappuser.sqlite.
		DATABASE_PATH = context.getFilesDir().getPath() + "/";
		// The query methods build their path from this stored value, not from DATABASE_PATH.
		Shared.setString("dbpath", ""+DATABASE_PATH);
		this.ctx = context;
	}

	/**
	 * Left empty because the schema arrives with the copied asset file rather than from SQL run
	 * here.
	 */
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Overwrites any existing file at DATABASE_PATH + DATABASE_NAME with the asset of the same
	 * name, replacing every stored row. It must run before the queries, because otherwise
	 * CREATE_IF_NECESSARY opens an empty database that has none of the tables they name.
	 */
	public void CopyDataBaseFromAsset() throws IOException {

		InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
		String outFileName = DATABASE_PATH + DATABASE_NAME; 
		File f = new File(DATABASE_PATH);
		// mkdir creates only the last directory level, and its boolean result is not checked; a
		// failure surfaces as FileNotFoundException from FileOutputStream.
		if (!f.exists()) {
			f.mkdir();
		}
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop, and only the bytes actually read
		// are written on each pass.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	public void open_DataBase() throws SQLException {

			// CREATE_IF_NECESSARY creates an empty file if the asset was never copied, and
			// NO_LOCALIZED_COLLATORS skips setting up the locale collation table.
			db = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + DATABASE_NAME,
				null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
	
	public void close_DataBase() throws SQLException {

			db.close();
	}
	
	public String get_DataBasepath() {
		String dataBasePath;
		// SDK_INT is an int compared with the double 4.2, so API level 5 and above take the first
		// branch, and levels 1 to 4 take the fixed /data/data layout.
		if (android.os.Build.VERSION.SDK_INT >= 4.2) {
			dataBasePath = ctx.getApplicationInfo().dataDir + "/databases/";
		} else {
			dataBasePath = "/data/data/" + ctx.getPackageName() + "/databases/";
		}
		
		return dataBasePath;
	}



	
public int getmenuitemtotalcount(String tablename, String menuid, String userid) {
		
		// This local db hides the static field, so the connection held by open_DataBase is
		// untouched here and in the methods below.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + DATABASE_NAME,
				null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The table name is concatenated into the SQL and must be a real table name, while the ids
		// are bound as arguments; Viewed is not filtered, so read and unread rows are counted
		// alike.
		String countQuery = "SELECT  * FROM " + tablename +" where User_ID =? AND Menu_ID=?" ;
		// rawQuery rejects null selection args, so nulls are passed as the text "null"
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userid), String.valueOf(menuid) });
		// getCount walks every matching row to count it, and the result is 0 when nothing matches.
		int cnt =cursor.getCount();
		cursor.close();
		db.close();
		return cnt;
	}

	
public int getmenuitemcount(String tablename,String userid) {
		
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + DATABASE_NAME,
				null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Counts unviewed rows for one user across all menus. Viewed is compared with the text
		// 'false', so rows must hold exactly that string, not 0 or a boolean.
		String countQuery = "SELECT  * FROM " + tablename +" where User_ID =?"+" AND Viewed='false'" ;
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userid) });
		int cnt =cursor.getCount();
		cursor.close();
		db.close();
		return cnt;
	}
	
/**
 * Same count narrowed to one menu: with unviewed rows in menus 3 and 5, menuid "3" counts only the
 * menu 3 rows.
 */
public int getmenuitemcount(String tablename,String menuid, String userid) {
	
	SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String countQuery = "SELECT  * FROM " + tablename +" where User_ID =? AND Menu_ID=? AND Viewed='false'" ;
	Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userid), String.valueOf(menuid) });
	int cnt =cursor.getCount();
	cursor.close();
	db.close();
	return cnt;
}

/**
 * Uses the UserId, MenuId and Tab column names, which addfavmenu writes, unlike the User_ID and
 * Menu_ID tables above. A result above 0 means a matching row already exists for that tab.
 */
public int checkmenuexits(String tablename, String menuid, String userid, String tab) {
	SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath")+ DATABASE_NAME,
		null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String countQuery = "SELECT  * FROM " + tablename +" where UserId =? AND MenuId=?  AND Tab = ?";
	Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userid), String.valueOf(menuid), String.valueOf(tab) });
	int cnt =cursor.getCount();
	cursor.close();
	db.close();
	return cnt;
}

/**
 * Same check keyed by MenuTitle instead of MenuId.
 */
public int checkmenuexitsbytitle(String tablename, String menutitle, String userid, String tab) {
	SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath")+ DATABASE_NAME,
		null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String countQuery = "SELECT  * FROM " + tablename +" where UserId =? AND MenuTitle=?  AND Tab = ?";
	Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userid), String.valueOf(menutitle), String.valueOf(tab) });
	int cnt =cursor.getCount();
	cursor.close();
	db.close();
	return cnt;
}	

/**
 * Returns the number of rows matching the user, menu and item. insertmenuitem does not check
 * first, so repeated inserts of the same item make this exceed 1.
 */
public int checkmenuitemexits(String tablename, String menuid, String itemid, String userid) {
	SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath")+ DATABASE_NAME,
		null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String countQuery = "SELECT  * FROM " + tablename +" where User_ID =? AND Menu_ID=? AND Item_ID=?";
	Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userid), String.valueOf(menuid), String.valueOf(itemid) });
	int cnt =cursor.getCount();
	cursor.close();
	db.close();
	return cnt;
}
	
/**
 * Deletes every row for that user, menu id and tab; if no row matches, nothing changes and no
 * error is raised.
 */
public void unfavmenu(String tablename, String menuid, String userid, String tab)	{
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String query = "Delete FROM " + tablename+ " where UserId=? AND MenuId=? AND Tab = ?";
	db.execSQL(query, new Object[] { userid, menuid, tab }); 
	db.close();
}

public void unfavmenubytitle(String tablename, String menutitle, String userid, String tab)	{
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String query = "Delete FROM " + tablename+ " where UserId=? AND MenuTitle=? AND Tab = ?";
	db.execSQL(query, new Object[] { userid, menutitle, tab }); 
	db.close();
}



/**
 * Nothing here checks for an existing row; checkmenuexits or checkmenuexitsbytitle gives that
 * count before a call if duplicates matter.
 */
public void addfavmenu(String tablename, String menuid, String menutitle, String userid, String tab)	{
	String addFav ="insert into " + tablename+ " (MenuId,UserId,Tab,MenuTitle)" + 
	"values(?,?,?,?)";
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	db.execSQL(addFav, new Object[] { menuid, userid, tab, menutitle }); 
	db.close();
}

/**
 * Removes every pin of one item for one user, whatever its menu.
 */
public void deletepin(String tablename, String userid, String itemid)	{
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	String query = "Delete FROM " + tablename+ " where User_ID=? AND Item_ID=?";
	db.execSQL(query, new Object[] { userid, itemid }); 
	db.close();
}


public void UpdateItemViewed(String tablename, String userid, String itemid, Context context)	{
	// The flag is set before the SQL runs, so it stays true even if the update throws.
	Shared.updatehomeadapter=true;
	// Setting Viewed to 'true' removes these rows from the Viewed='false' counts in
	// getmenuitemcount.
	String updateQuery = "UPDATE " +tablename+ " SET Viewed ='true' Where User_ID = ? AND Item_ID = ?";
	SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath")+ DATABASE_NAME,
		null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	db.execSQL(updateQuery, new Object[] { userid, itemid });
	db.close();
}

public void insertRecentlyViewed(String weburl, String userid, 
		String iconimageurl, String menuid, String title, String menutype, String itemid)
{
	String insertrecview ="insert into RecentlyViewed" +
			" (Web_URL,User_ID,Icon_Image_URL,Menu_ID,Title,Menu_Type,Item_ID)" + 
			"values('"+weburl+"','"+userid+"','"+iconimageurl+"','"+menuid+"','"+title+"','"+menutype+"','"+itemid+"')";
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	// Values are bound as parameters, so quotes inside a title or URL are stored as written.
	db.execSQL("insert into RecentlyViewed" +
			" (Web_URL,User_ID,Icon_Image_URL,Menu_ID,Title,Menu_Type,Item_ID)" + 
			"values(?,?,?,?,?,?,?)",
			new Object[] { weburl, userid, iconimageurl, menuid, title, menutype, itemid }); 
	db.close();
}

public void deletemenuitem(String tablename, String userid, String menuid, String itemid)	{
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	// Matches on user and item only, so copies of the item under every menu are deleted.
	String query = "Delete FROM " + tablename+ " where User_ID=? AND Item_ID=?";
	db.execSQL(query, new Object[] { userid, itemid }); 
	db.close();
}

public void insertmenuitem(String menutype, String iconurl, String lastupdatedon, 
		String createdon, String itemid, String userid, String menuid, String itemtitle,
		String itemurl, String viewed) 
{
	SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath")+ DATABASE_NAME,
		null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	// Binds the ten values in column order. viewed should be the text 'false' or 'true' so that
	// the count queries and UpdateItemViewed match it.
	db.execSQL("insert into SchoolMenus (Menu_Type,Icon_Image_URL,Last_Updated_On," +
			"Created_On,Item_ID,User_ID,Menu_ID,Title,URL,Viewed)"+
			"values(?,?,?,?,?,?,?,?,?,?)",
			new Object[] { menutype, iconurl, lastupdatedon, createdon, itemid, userid,
					menuid, itemtitle, itemurl, viewed });
	String insertmenuitemquery = "insert into SchoolMenus (Menu_Type,Icon_Image_URL,Last_Updated_On,"+
			"Created_On,Item_ID,User_ID,Menu_ID,Title,URL,Viewed)"+
		"values('"+menutype+"','"+iconurl+"','"+lastupdatedon+"','"+createdon+"','"+itemid+"','"+userid+
		"','"+menuid+"','"+itemtitle+"','"+itemurl+"','"+viewed+"')";

	db.close();
}

public void addpin(String itemid, String menutype, String weburl, 
		String userid, String iconimageurl,String menuid, String title, 
		String filename)
{
	String addpinquery ="insert into PinnedItems (Item_ID,Menu_Type,Web_URL,User_ID,Icon_Image_URL,Menu_ID,Title,Alt_File_Name)" + 
	"values('"+itemid+"','"+menutype+"','"+weburl+"','"+userid+"','"+iconimageurl+"','"+menuid+"','"+title+"','"+filename+"')";
	SQLiteDatabase db = SQLiteDatabase.openDatabase( Shared.getString("dbpath") + DATABASE_NAME,
			null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	// Stores one pinned item with its values bound in column order; deletepin removes it again by
	// user and item id.
	db.execSQL("insert into PinnedItems (Item_ID,Menu_Type,Web_URL,User_ID,Icon_Image_URL,Menu_ID,Title,Alt_File_Name)" + 
			"values(?,?,?,?,?,?,?,?)",
			new Object[] { itemid, menutype, weburl, userid, iconimageurl, menuid, title, filename }); 
	db.close();
}

/**
 * Left empty with DATABASE_VERSION at 1; raising the version would call this and leave the schema
 * as it is.
 */
@Override
public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	
}
}

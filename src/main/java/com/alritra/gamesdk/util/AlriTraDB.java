/*
 * Keeps a local SQLite table of account records, one row per user id, behind a lazily created
 * singleton. The constructor resolves the current and legacy file paths through SDKBufDir and
 * opens or creates the table; if that fails, database stays null and every later call returns
 * early. Writes go through doAction, which routes to insert (add or refresh) or update (refresh
 * only). Tokens pass through the shared DESPlus instance on the way in and out. getAll reads rows
 * back as string arrays, and getOldAll reads the legacy file into LocalLoginData objects for
 * migration.
 */
package com.alritra.gamesdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.model.LocalLoginData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlriTraDB{
	/**
	 * Key given to DESPlus here and in AlriTraUtil; tokens already on disk were written through a
	 * DESPlus built from this value.
	 */
	protected final static String key = "com.alritra.game";
	
	
	protected final static String TABLE_NAME = "alritraUser";
	protected final static String COLUMN_UID = "userId";
	protected final static String COLUMN_UID_OLD = "userName";
	protected final static String COLUMN_NICKNAME = "nickname";
	protected final static String COLUMN_PIC_URL = "picUrl";
	protected final static String COLUMN_TOKEN = "token";
	protected final static String COLUMN_PWD = "password";
	protected final static String COLUMN_TIME = "time";
	protected final static String COLUMN_PHONE = "phone";
	protected final static String COLUMN_JIANGQUAN = "jiangquan";
	protected final static String COLUNM_COIN = "coin";

	/**
	 * Created by getDB; the constructor fills DATABASE_PATH and DATABASE_PATH_OLD, so both stay
	 * null until the first getDB call.
	 */
	private static AlriTraDB ins = null;
	private static String DATABASE_PATH = null;
	private static String DATABASE_PATH_OLD = null;

	//加解密插件
	private DESPlus des = null;
	
	private SQLiteDatabase database = null;
	
	private Context mContext = null;
	
	/**
	 * SDKWrapper must already hold a context. Any exception here is only printed, which leaves
	 * database null so isDBOK reports false.
	 */
	private AlriTraDB(){
		mContext = SDKWrapper.getInstance().getContext();
		try {
			des = new DESPlus(key);

			SDKLog.d("打开数据库!!!!!");

			DATABASE_PATH_OLD = SDKBufDir.GetOldAccountDBFile(mContext);
			// No separator is inserted, so the directory string from GetAccountDBFile is joined to
			// the file name exactly as returned.
			DATABASE_PATH = SDKBufDir.GetAccountDBFile(mContext) + TABLE_NAME + ".db";
			openDatabase();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	public static AlriTraDB getDB() {
		if (ins == null) {
			ins = new AlriTraDB();
		}
		return ins;
	}

	
	/**
	 * 返回老数据文件所在地址路径
	 * @return
	 */
	public String getOldDBPath(){
		return DATABASE_PATH_OLD;
	}
	
	/**
	 * 数据库是否准备好
	 * @return
	 */
	public boolean isDBOK(){
		return database != null;
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		// The field keeps its reference after closing, so isDBOK still returns true; in doAction,
		// the isOpen check is what stops writes through a closed handle.
		if (database != null)
			database.close();
	}
	
	public void delete(){
	}
	
	/**
	 * 数据操作接口
	 * @param action insert, query
	 * @param UID
	 */
	public void doAction(String action,String UID, String nickName, String picUrl,String token, String pwd, String phone, String coin, String jiangquan) {
		// Only the exact strings "insert" and "query" do anything: insert adds or refreshes the
		// row, query refreshes it only if the id is already stored. A null action throws inside
		// the try and is only printed.
		if (database == null) {
			return;
		}
		try {
			if (database.isOpen()) {
				if (action.equals("insert")) {//插入数据
					insert(UID, nickName, picUrl, token,pwd,phone,coin,jiangquan,null);
				} else if (action.equals("query")) {//查询数据
					if (queryUser(UID)) {
						// update stores the token exactly as it receives it, so it is encrypted
						// here; insert encrypts on its own, which is why the insert branch passes
						// the raw token.
						update(UID,nickName,picUrl,des.encrypt(token),pwd,phone,coin,jiangquan,null);
					}
				} 
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 根据名称判断用户是否存在本地存储
	 * @param name
	 * @return true存在本地存储（存储了账号密码）
	 */
	public boolean queryUser(String name){
		if(database == null){
			return false;
		}
		
		// Only the id column is fetched because just the row count matters; true means one or more
		// rows carry this id.
		String[] columns = new String[]{COLUMN_UID};
		String selection = COLUMN_UID+"=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = name;
		Cursor cursor = database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
		if(cursor== null ||cursor.getCount()== 0){
			if (cursor != null)
				cursor.close();
			return false;
		}else{
			cursor.close();
			return true;
		}
	
	}
	
	/**
	 * 获取所有存储的用户数据
	 * @return
	 */
	public ArrayList<String[]> getAll(){
		try {
			if(database == null){
				return null;
			}
			
			ArrayList<String[]> arrList = new ArrayList<String[]>(); 
			
			String[] columns = new String[]{COLUMN_UID, COLUMN_NICKNAME,COLUMN_PIC_URL,COLUMN_TOKEN,COLUMN_PHONE,COLUMN_PWD,COLUNM_COIN,COLUMN_JIANGQUAN,COLUMN_TIME};
			Cursor cursor = database.query(TABLE_NAME, columns, null, null, null, null, COLUMN_TIME+" DESC");
			if(cursor != null && cursor.getCount() != 0){
				while(cursor.moveToNext()){
					int nameColumn = cursor.getColumnIndex(COLUMN_UID);
					int nickNameColumn = cursor.getColumnIndex(COLUMN_NICKNAME);
					int picUrlColumn = cursor.getColumnIndex(COLUMN_PIC_URL);
					int tokenColumn = cursor.getColumnIndex(COLUMN_TOKEN);
					int phoneColumn = cursor.getColumnIndex(COLUMN_PHONE);
					int pwdColumn = cursor.getColumnIndex(COLUMN_PWD);
					int coinColumn = cursor.getColumnIndex(COLUNM_COIN);
					int jiangquanColumn = cursor.getColumnIndex(COLUMN_JIANGQUAN);
					int updateTimeColumn = cursor.getColumnIndex(COLUMN_TIME);

					String name = cursor.getString(nameColumn);
					String nickName = cursor.getString(nickNameColumn);
					String picUrl = cursor.getString(picUrlColumn);
					String encryptedToken = cursor.getString(tokenColumn);
					String phone = cursor.getString(phoneColumn);
					String userPwd = cursor.getString(pwdColumn);
					String updateTime = cursor.getString(updateTimeColumn);
					// If des.decrypt throws, the catch below turns the whole call into a null
					// result rather than a partial list.
					String userToken = des.decrypt(encryptedToken);
					String coin = cursor.getString(coinColumn);
					String jiangquan = cursor.getString(jiangquanColumn);
					// The array order differs from the query's column order (phone and password
					// swap), giving [id, nickname, picUrl, decrypted token, password, phone, coin,
					// jiangquan, time]; SortTime depends on time staying at index 8.
					String[] row = new String[]{name,nickName,picUrl,userToken,userPwd,phone,coin,jiangquan,updateTime};
					arrList.add(row);
				}
			}
			if (cursor != null)
				cursor.close();
			// This sort, not the DESC query, sets the final order. A non-numeric time makes
			// Long.parseLong throw, which also ends in a null return.
			Collections.sort(arrList, new SortTime());
			return arrList;
		} catch (Exception e) {e.printStackTrace();}

		return null;
	}
	
	/**
	 * Compares index 8 as a long: for times 5 and 9 it returns 1 versus -1 in the other direction,
	 * so the row with 5 sorts first. A pair where either time is empty compares as equal.
	 */
	class SortTime implements Comparator{
		@Override
		public int compare(Object o1, Object o2) {
			String[] s1 = (String[])o1;
			String[] s2 = (String[])o2;
			/*比较的值为空时不进行排序*/
			if(!TextUtils.isEmpty(s1[8])&&!TextUtils.isEmpty(s2[8])){
				if (Long.parseLong(s1[8]) > Long.parseLong(s2[8])){
					return 1;
				}else if (Long.parseLong(s1[8])<Long.parseLong(s2[8])) {
					return -1;
				}else {
					return 0;
				}
			}else {
				return 0;
			}
		}
    	
    }
	
	/**
	 * 插行记录
	 * @param UID
	 * @param token
	 */
	private synchronized void insert(String UID, String nickName, String picUrl ,String token,String pwd,String phone,String coin, String jiangquan, String time){
		if (database == null) {
			return;
		}
		// If encryption fails, nothing is written. userId has no unique constraint, so the
		// queryUser check is what keeps one row per id; an existing id goes to update with the
		// already encrypted token.
		String userToken;
		try {
			userToken= des.encrypt(token);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if(!queryUser(UID)){
			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, UID);
			values.put(COLUNM_COIN, coin);
			values.put(COLUMN_JIANGQUAN, jiangquan);
			values.put(COLUMN_NICKNAME, nickName);
			values.put(COLUMN_PIC_URL,picUrl);
			values.put(COLUMN_TOKEN, userToken);
			values.put(COLUMN_PHONE, phone);
			values.put(COLUMN_PWD,pwd);
			// A null time stamps the row with the current epoch milliseconds; a supplied time is
			// stored as given.
			if(time == null){
				values.put(COLUMN_TIME, System.currentTimeMillis());
			}else {
				values.put(COLUMN_TIME, time);
			}

			database.insert(TABLE_NAME, null, values);
		}else {
			update(UID,nickName,picUrl,userToken,pwd,phone,coin,jiangquan,time);
		}
		
	}
	

	/**
	 * 更新行记录
	 * @param UID
	 * @param token
	 */
	private synchronized void update(String UID, String nickName, String picUrl ,String token, String pwd, String phone, String coin, String jiangquan, String time){
		SDKLog.d("update:"+UID);
		if (database == null) {
			return;
		}

		// Matches on userId and overwrites every data column; the id is written back unchanged.
		ContentValues values = new ContentValues();
		values.put(COLUMN_UID, UID);
		values.put(COLUMN_NICKNAME, nickName);
		values.put(COLUMN_JIANGQUAN,jiangquan);
		values.put(COLUNM_COIN, coin);
		values.put(COLUMN_PIC_URL,picUrl);
		values.put(COLUMN_TOKEN, token);
		values.put(COLUMN_PWD, pwd);
		values.put(COLUMN_PHONE, phone);
		// With a non-null time, the stored time is left as it was, unlike insert, which writes the
		// given value.
		if(time==null){
			values.put(COLUMN_TIME, System.currentTimeMillis());
		}

		String[] args = new String[1];
		args[0] = UID;
		database.update(TABLE_NAME, values, COLUMN_UID + "=?", args);
	}
	
	
	/**
	 * 打开数据库 不是则创建后打开
	 */
	private void openDatabase(){
		if(database == null){
			SDKLog.d("openDatabase "+DATABASE_PATH);
			try {
				database = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH, null);//数据库启动
				// IF NOT EXISTS keeps an existing file and its rows. The password column has
				// INTEGER type while the rest are varchar, and userId is NOT NULL but not unique.
				database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME+ " ("+COLUMN_UID+" varchar(100) NOT NULL , "+
																		COLUMN_NICKNAME+" varchar(100) DEFAULT NULL, "+
																		COLUMN_PIC_URL+" varchar(100) DEFAULT NULL, "+
																		COLUMN_TOKEN+" varchar(100) DEFAULT NULL, "+
																		COLUMN_PWD+" INTEGER DEFAULT NULL, "+
																		COLUMN_PHONE+" varchar(100) DEFAULT NULL, "+
																		COLUNM_COIN+" varchar(100) DEFAULT NULL, "+
																		COLUMN_JIANGQUAN+" varchar(100) DEFAULT NULL, "+
																		COLUMN_TIME+" varchar(100) DEFAULT NULL"+
																		" )");
		} catch (Exception e) {e.printStackTrace();}
		}
	}

/*-------------用于旧版本数据迁移代码-----------*/
	public ArrayList<LocalLoginData> getOldAll(){
		// The legacy file is opened separately and closed in finally. openOrCreateDatabase creates
		// a missing file, so a missing legacy table surfaces as a query exception and a null
		// result rather than an empty list.
		SQLiteDatabase oldDB = null;
		try {
			SDKLog.i("old db path =>"+DATABASE_PATH_OLD);
			try {
				oldDB = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH_OLD, null);
			}catch (SQLiteCantOpenDatabaseException e){
				Log.i("xoxo","open old db failed!");
				return null;
			}
			if(oldDB==null){
				SDKLog.i("has not old db!");
				return null;
			}
			if(oldDB != null){
				ArrayList<LocalLoginData> arrList = new ArrayList<LocalLoginData>();

				// The legacy table keys rows by userName and stores the password encrypted,
				// whereas the current table encrypts the token and keeps the password as given.
				String[] columns = new String[]{COLUMN_UID_OLD,COLUMN_PWD,COLUMN_TIME};
				Cursor cursor = oldDB.query(TABLE_NAME, columns, null, null, null, null, COLUMN_TIME+" DESC");
				if(cursor != null && cursor.getCount() != 0){
					while(cursor.moveToNext()){
						String name = cursor.getString(cursor.getColumnIndex(COLUMN_UID_OLD));
						String password = cursor.getString(cursor.getColumnIndex(COLUMN_PWD));
						String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
						String userPwd = des.decrypt(password);
						// Legacy rows have no coin, juan or name values, so these are set to empty
						// strings and the object is flagged as old data.
						LocalLoginData d = new LocalLoginData();
						d.setId(name);
						d.setCoins("");
						d.setJuan("");
						d.setName("");
						d.setPwd(userPwd);
						d.setTime(time);
						d.setOldData(true);
						arrList.add(d);
					}
				}
				if (cursor != null)
					cursor.close();
				return arrList;
			}
		} catch (Exception e) {
			SDKLog.i("has not old db data!");
		} finally {
			if (oldDB != null)
				oldDB.close();
		}
		return null;
	}





}

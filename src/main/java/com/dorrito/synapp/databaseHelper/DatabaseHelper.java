/*
 * Stores a local list of id and name pairs in one SQLite table and hands it back as
 * CheckListDataModel objects. Callers take the shared helper from getInstance, then insert, look
 * up and delete rows by the unique ID column, read every row with getdata, or empty the table with
 * dropData. Each method opens the database through SQLiteOpenHelper, which runs onCreate to build
 * the table the first time the file is opened.
 */
package com.dorrito.synapp.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorrito.synapp.checkList.model.CheckListDataModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "synapp.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "SynApp";
    public static final String COL_1 = "AUTO_ID";
    public static final String COL_2 = "ID";
    public static final String COL_3 = "NAME";

    private static DatabaseHelper sInstance;

    /**
     * Synchronized so two threads cannot each build a helper; the application context is kept, so
     * the shared helper holds no Activity, and the context of later calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is UNIQUE, so a second insert with the same ID fails; AUTO_ID numbers the rows on its
        // own.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(AUTO_ID INTEGER PRIMARY KEY AUTOINCREMENT ,ID INTEGER UNIQUE , NAME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is raised above the version stored with the database
        // file.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public boolean insertValue( Integer id ,String name) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, id );
        contentValues.put(COL_3, name);
        // insert returns -1 on an error rather than throwing, so insertValue(5,"A") gives true and
        // a second insertValue(5,"B") gives false because of the UNIQUE ID.
        long result = db.insert(TABLE_NAME, null, contentValues);
        if (result == -1) {
            Log.d("nodatainserted", "insertValue: ");
            return false;
        } else {
            Log.d("datainserted", "insertValue: ");
            return true;
        }
    }

    public boolean searchID(Integer id) {   //return true if id exists

        String selectquery = "Select * from " + TABLE_NAME + " where " + COL_2 + " = " + id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(selectquery, null);
        // Because ID is unique the count is 0 or 1; a null id builds "ID = null", which matches no
        // row, so the result is false.
        int count = cr.getCount();
        cr.close();

        if (count > 0) {
            return true; //id exist
        } else {
            return false; //id not exist
        }
    }

    public boolean deleteId(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 or 1 since ID is unique; a null id removes nothing
        // and gives false.
        int row = db.delete(TABLE_NAME, COL_2 + "=" + id, null);

        if (row > 0)
            return true;
        else
            return false;
    }

    public List<CheckListDataModel> getdata() {

        List<CheckListDataModel> checkListDataModelList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " ;", null);

        while (cursor.moveToNext()) {

            CheckListDataModel model = new CheckListDataModel();

            // The integer ID is handed to the model as a String, so 5 becomes "5"; an empty table
            // gives an empty list.
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(COL_2));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(COL_3));

            model.setId(String.valueOf(id));
            model.setName(name);

            checkListDataModelList.add(model);

        }
        cursor.close();

        return checkListDataModelList;
    }

    public void dropData() {
        Log.d("dbhelpersign", "dropData: ");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Removes every row but keeps the table; AUTOINCREMENT does not reuse numbers, so later
        // AUTO_ID values continue after the deleted ones.
        sqLiteDatabase.execSQL("delete from " + TABLE_NAME);

    }
}

/*
 * Static access to the usage table. init opens the database once, and every other method uses that
 * single handle, so init must run before loadRecords, insertRecord or deleteRecord.
 */
package com.solbelor.bocce2.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public final class UsageStore
{
  protected static Context appContext = null;
  private static SQLiteDatabase database = null;

  public static void init(Context context)
  {
    appContext = context;
    // Later calls keep the open handle and only replace appContext.
    if (database == null)
      database = new GameBoxDbHelper(context).getWritableDatabase();
  }

  public static List loadRecords()
  {
    Cursor cursor = null;
    LinkedList records = new LinkedList();
    try
    {
      // Ordering by the autoincrement _id returns rows in insertion order, which the upload
      // pairing relies on.
      cursor = database.query("usage", null, null, null, null, null, "_id asc");
      while (cursor.moveToNext())
      {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long dateTime = cursor.getLong(cursor.getColumnIndex("dateTime"));
        int recordType = cursor.getInt(cursor.getColumnIndex("recordType"));
        // A NULL column yields null here, replacing the empty default of UsageRecord.
        String paramString = cursor.getString(cursor.getColumnIndex("paramString"));
        UsageRecord record = new UsageRecord();
        record.id = id;
        record.dateTime = dateTime;
        record.recordType = recordType;
        record.paramString = paramString;
        records.add(record);
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return records;
  }

  public static boolean deleteRecord(long id)
  {
    // True only when exactly one row matched the id; an absent id gives false.
    return 1 == database.delete("usage", "_id=?", new String[] { "" + id });
  }

  public static long insertRecord(UsageRecord record)
  {
    ContentValues values = new ContentValues();
    values.put("dateTime", Long.valueOf(record.dateTime));
    values.put("recordType", Integer.valueOf(record.recordType));
    values.put("paramString", record.paramString);
    // Returns the new row id, or -1 if the insert fails.
    return database.insert("usage", null, values);
  }
}

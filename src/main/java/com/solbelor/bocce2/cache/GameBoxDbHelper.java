/*
 * Opens the gamebox.db SQLite file at schema version 2 and defines its only table, usage, whose
 * rows carry an autoincrement _id, a dateTime, a recordType and a paramString.
 */
package com.solbelor.bocce2.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class GameBoxDbHelper extends SQLiteOpenHelper
{
  public GameBoxDbHelper(Context context)
  {
    super(context, "gamebox.db", null, 2);
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    database.execSQL("create table usage (_id INTEGER PRIMARY KEY AUTOINCREMENT,dateTime INTEGER,recordType INTEGER,paramString TEXT )");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    Log.e("GameBoxDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will integrade all old data.");
    // Dropping the table before recreating it discards every stored record, so unsent usage rows
    // are lost on any version change.
    database.execSQL("DROP TABLE IF EXISTS usage");
    onCreate(database);
  }
}

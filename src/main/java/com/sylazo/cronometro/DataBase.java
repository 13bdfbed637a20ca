/*
 * Creates the SQLite table vueltas when the database file is first made; the helper's name,
 * factory and version come from the caller.
 */
package com.sylazo.cronometro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper {

	public DataBase(Context context, String nombre, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, nombre, factory, version);
	}

	/**
	 * Rows are keyed by an integer posicion; the other four columns are declared string and must
	 * not be null.
	 */
	public static final String CREATE_TABLE = "create table vueltas (posicion integer primary key,"
			+"nombre string not null,"
			+"tiempoTotal string not null," 
			+"tiempoVuelta string not null,"
			+"milisegundos string not null)";													
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

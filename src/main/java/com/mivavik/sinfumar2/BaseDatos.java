package com.mivavik.sinfumar2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDatos extends SQLiteOpenHelper {

    public BaseDatos(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, "SinFumar.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tabaco(id integer primary key autoincrement," +
                "cigarrillos  int, fecha Date,horas text)");
        db.execSQL("create table ajustes(nombre text," +
                "precio double default 0,cajetilla int,sonidoUri text ,nombreUri text)");
        db.execSQL("insert into ajustes(precio,cajetilla) values(?,?)", new Object[]{0, 20});
        db.execSQL("create table recordatorio( hora_inicio int , minuto_inicio int, " +
                "hora_final int ,minuto_final int,activada text,intervalo int,sonido text," +
                "vibracion text,dialogo true)");
        db.execSQL("create table Registro_cigarrillos(id integer primary key autoincrement," +
                "fecha date , cigarrillos int)");
        db.execSQL("create table cigarrillosFallados(id integer primary key autoincrement,horarios text,fecha date)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists tabaco");
        db.execSQL("drop table if exists ajustes");
        db.execSQL("drop table if exists recordatorio");
        db.execSQL("drop table if exists Registro_cigarrillos");
        db.execSQL("drop table if exists cigarrillosFallados");

        onCreate(db);
    }

}

package com.mivavik.sinfumar2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The app's own database, for putting rows in and reading them back in tests. */
class Bd {
    static void sql(String sql, Object... valores) {
        SQLiteDatabase bd = new BaseDatos(RuntimeEnvironment.getApplication(), "SinFumar", null, 1).getWritableDatabase();
        bd.execSQL(sql, valores);
        bd.close();
    }

    /** Every row of the query, its columns joined by "|", rows by ";". */
    static String leer(String sql, String... valores) {
        SQLiteDatabase bd = new BaseDatos(RuntimeEnvironment.getApplication(), "SinFumar", null, 1).getReadableDatabase();
        Cursor cursor = bd.rawQuery(sql, valores);
        StringBuilder filas = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                filas.append(i == 0 ? (filas.length() == 0 ? "" : ";") : "|").append(cursor.getString(i));
            }
        }
        cursor.close();
        bd.close();
        return filas.toString();
    }

    /** 'yyyy-MM-dd' of today plus the given days. */
    static String fecha(int dias) {
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.DATE, dias);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendario.getTime());
    }
}

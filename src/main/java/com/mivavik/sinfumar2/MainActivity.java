package com.mivavik.sinfumar2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener {
    TextView texto_meta;
    String fecha_hoy, fecha_ayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        texto_meta = (TextView) findViewById(R.id.textView_meta);
        findViewById(R.id.button_consejos).setOnClickListener(this);
        findViewById(R.id.button_grafica).setOnClickListener(this);
        findViewById(R.id.button_mes).setOnClickListener(this);
        findViewById(R.id.button_ano).setOnClickListener(this);
        findViewById(R.id.button_todo).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendario = Calendar.getInstance();
        fecha_hoy = formato.format(calendario.getTime());
        calendario.add(Calendar.DATE, -1);
        fecha_ayer = formato.format(calendario.getTime());

        // Without today's limit the day can't start: ask for it, from yesterday's figures.
        if (consulta("select count(fecha) from Registro_cigarrillos where date(fecha)=?", fecha_hoy) == 0) {
            Intent intento = new Intent(this, Control_cigarrillos.class);
            intento.putExtra("fecha_hoy", fecha_hoy);
            intento.putExtra("fecha_ayer", fecha_ayer);
            intento.putExtra("cigarrillosFumadosAyer", consulta("select cigarrillos from tabaco where date(fecha)=?", fecha_ayer));
            intento.putExtra("cigarrillosparaAyer", consulta("select cigarrillos from Registro_cigarrillos where date(fecha)=?", fecha_ayer));
            startActivityForResult(intento, 1);
        } else {
            int cigarrillosparaHoy = consulta("select cigarrillos from Registro_cigarrillos where date(fecha)=?", fecha_hoy);
            texto_meta.setText(getResources().getString(R.string.tu_meta) + " " + cigarrillosparaHoy + " " + getResources().getString(R.string.cigarrillos));
        }
    }

    // First column of the last row that the query finds for the date, 0 when none.
    private int consulta(String sql, String fecha) {
        BaseDatos base = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase bd = base.getReadableDatabase();
        Cursor cursor = bd.rawQuery(sql, new String[]{fecha});
        int numero = 0;
        while (cursor.moveToNext()) {
            numero = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return numero;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_consejos:
                startActivity(new Intent(this, Consejos.class));
                break;
            case R.id.button_grafica:
                startActivity(new Intent(this, AndroidplotActivity.class));
                break;
            default:
                // The statistics buttons carry their Dato ("Mes", "Ano" or "Todo") as their tag.
                Calendar hoy = Calendar.getInstance();
                Intent intento = new Intent(this, periodo_datos.class);
                intento.putExtra("Dato", (String) v.getTag());
                intento.putExtra("mes", hoy.get(Calendar.MONTH));
                intento.putExtra("dia", hoy.get(Calendar.DATE));
                intento.putExtra("ano", hoy.get(Calendar.YEAR));
                startActivity(intento);
                break;
        }
    }
}

/*
 * Runs the start screen and records cigarettes. On each resume it works out today's and
 * yesterday's dates. If no limit is stored for today, it starts Control_cigarrillos with
 * yesterday's figures; otherwise it shows the limit. The smoke button adds the time to the day's
 * row in tabaco and checks it against the earliest time proximoPermitido allows. An early time is
 * logged in cigarrillosFallados, then an alarm is set for the next allowed time and
 * Panel_informacion opens. Other buttons save the price and pack size, pick a notification sound,
 * or open tips, the chart and statistics; texto, consulta and escribir each open and close the
 * SinFumar database for one statement.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One listener serves every button, and onClick tells them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    TextView texto_meta;
    EditText texto_precio, texto_cajetilla;
    /**
     * Both dates are "yyyy-MM-dd" strings set in onResume; fumar reads fecha_hoy, so it works with
     * the date of the last resume.
     */
    String fecha_hoy, fecha_ayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        texto_meta = findViewById(R.id.textView_meta);
        texto_precio = findViewById(R.id.editText_precio);
        texto_cajetilla = findViewById(R.id.editText_cajetilla);
        // The fields start from the values stored in ajustes, so saving with an empty field leaves
        // the stored value as shown.
        texto_precio.setText(texto("select precio from ajustes", null));
        texto_cajetilla.setText(texto("select cajetilla from ajustes", null));
        findViewById(R.id.button_fumar).setOnClickListener(this);
        findViewById(R.id.button_guardar).setOnClickListener(this);
        findViewById(R.id.button_sonido).setOnClickListener(this);
        findViewById(R.id.button_consejos).setOnClickListener(this);
        findViewById(R.id.button_grafica).setOnClickListener(this);
        findViewById(R.id.button_mes).setOnClickListener(this);
        findViewById(R.id.button_ano).setOnClickListener(this);
        findViewById(R.id.button_todo).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dates are computed on every resume, so coming back after midnight moves to the new
        // day.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendario = Calendar.getInstance();
        fecha_hoy = formato.format(calendario.getTime());
        // Calendar.add rolls over month and year ends: on 2020-01-01 yesterday is 2019-12-31.
        calendario.add(Calendar.DATE, -1);
        fecha_ayer = formato.format(calendario.getTime());

        // Without today's limit the day can't start: ask for it, from yesterday's figures.
        String cigarrillosparaHoy = texto("select cigarrillos from Registro_cigarrillos where date(fecha)=?", fecha_hoy);
        if (cigarrillosparaHoy == null) {
            Intent intento = new Intent(this, Control_cigarrillos.class);
            intento.putExtra("fecha_hoy", fecha_hoy);
            intento.putExtra("fecha_ayer", fecha_ayer);
            // consulta gives 0 when yesterday has no row, so these extras are always ints.
            intento.putExtra("cigarrillosFumadosAyer", consulta("select cigarrillos from tabaco where date(fecha)=?", fecha_ayer));
            intento.putExtra("cigarrillosparaAyer", consulta("select cigarrillos from Registro_cigarrillos where date(fecha)=?", fecha_ayer));
            // onActivityResult has no branch for request 1; returning resumes this activity and
            // onResume queries again, so the prompt repeats until today has a row.
            startActivityForResult(intento, 1);
        } else {
            texto_meta.setText(getResources().getString(R.string.tu_meta) + " " + cigarrillosparaHoy + " " + getResources().getString(R.string.cigarrillos));
        }
    }

    // First column of the last row that the query finds for the date, 0 when none.
    private int consulta(String sql, String fecha) {
        String numero = texto(sql, fecha);
        return numero == null ? 0 : Integer.parseInt(numero);
    }

    // First column of the last row that the query finds, as text; null when none. fecha is the
    // query's one parameter, or null for a query without any.
    private String texto(String sql, String fecha) {
        BaseDatos base = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase bd = base.getReadableDatabase();
        // With fecha null no selection arguments are passed, which the settings queries need.
        Cursor cursor = bd.rawQuery(sql, fecha == null ? null : new String[]{fecha});
        String resultado = null;
        // Each row overwrites resultado, so the last row wins and no rows leaves null.
        while (cursor.moveToNext()) {
            resultado = cursor.getString(0);
        }
        cursor.close();
        bd.close();
        return resultado;
    }

    private void escribir(String sql, Object... valores) {
        BaseDatos base = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase bd = base.getWritableDatabase();
        // The values fill the ? marks in order.
        bd.execSQL(sql, valores);
        bd.close();
    }

    // When the next cigarette is allowed after one smoked at hora ("HH:MM") as the n-th of a day
    // whose limit is limite: what is left of the day, shared among the cigarettes left. -1 when
    // the limit is reached.
    private long proximoPermitido(String hora, int n, int limite) {
        if (n >= limite) {
            return -1;
        }
        Calendar cigarrillo = Calendar.getInstance();
        // hora is "HH:MM": characters 0-1 are the hours and 3-4 the minutes, on today's date.
        cigarrillo.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hora.substring(0, 2)));
        cigarrillo.set(Calendar.MINUTE, Integer.parseInt(hora.substring(3, 5)));
        // Both ends are placed at second 59, so a cigarette at 23:59 leaves no time to share.
        cigarrillo.set(Calendar.SECOND, 59);
        Calendar finaldia = Calendar.getInstance();
        finaldia.set(Calendar.HOUR_OF_DAY, 23);
        finaldia.set(Calendar.MINUTE, 59);
        finaldia.set(Calendar.SECOND, 59);
        // The check above keeps limite - n positive. Example: a first cigarette at 12:00 with
        // limit 10 gives (23:59:59 - 12:00:59) / 9 = 719 min / 9 ≈ 79.9 min, so about 13:20:52.
        return cigarrillo.getTimeInMillis() + (finaldia.getTimeInMillis() - cigarrillo.getTimeInMillis()) / (limite - n);
    }

    // Records a cigarette now, marks it when it came before its time, sets the alarm for the
    // next one and opens today's panel.
    private void fumar() {
        Calendar ahora = Calendar.getInstance();
        String hora = new SimpleDateFormat("HH:mm").format(ahora.getTime());
        // horas holds the day's times as "(HH:mm)" groups joined together; null means no cigarette
        // today.
        String horas = texto("select horas from tabaco where date(fecha)=?", fecha_hoy);
        int cigarrillos = consulta("select cigarrillos from tabaco where date(fecha)=?", fecha_hoy);
        // 0 when today has no limit row, which makes proximoPermitido return -1 and counts every
        // later cigarette as early.
        int cigarrillosparaHoy = consulta("select cigarrillos from Registro_cigarrillos where date(fecha)=?", fecha_hoy);

        boolean permitidoFumar = true;
        // The first cigarette of the day keeps permitidoFumar true and creates the row with a
        // count of 1.
        if (horas == null) {
            escribir("insert into tabaco(fecha,cigarrillos,horas) values(?,1,?)", fecha_hoy, "(" + hora + ")");
        } else {
            // The last group of "(08:00)(09:30)" (length 14) is substring(8, 13), "09:30". With
            // the count before this cigarette, this gives the same time that was computed after
            // the previous one.
            long permitido = proximoPermitido(horas.substring(horas.length() - 6, horas.length() - 1), cigarrillos, cigarrillosparaHoy);
            // A result of -1 means the limit was already reached, so the cigarette counts as early
            // whatever the time.
            permitidoFumar = permitido >= 0 && ahora.getTimeInMillis() >= permitido;
            escribir("update tabaco set cigarrillos=cigarrillos+1, horas=horas||? where date(fecha)=?", "(" + hora + ")", fecha_hoy);
        }
        if (!permitidoFumar) {
            // Early times are kept one row per day, appended in the same "(HH:mm)" form as
            // tabaco.horas.
            if (texto("select horarios from cigarrillosFallados where date(fecha)=?", fecha_hoy) == null) {
                escribir("insert into cigarrillosFallados(horarios,fecha) values(?,?)", "(" + hora + ")", fecha_hoy);
            } else {
                escribir("update cigarrillosFallados set horarios=horarios||? where date(fecha)=?", "(" + hora + ")", fecha_hoy);
            }
        }
        // The count now includes this cigarette and is the n for the next allowed time.
        cigarrillos++;

        long proximo = proximoPermitido(hora, cigarrillos, cigarrillosparaHoy);
        Intent aviso = new Intent(this, NotificacionBroadcast.class);
        aviso.putExtra("dato", "notificacion");
        // The same request code and intent give the same PendingIntent each time, so set replaces
        // any pending alarm and cancel clears it.
        PendingIntent pendiente = PendingIntent.getBroadcast(this, 0, aviso, 0);
        AlarmManager alarma = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Stays empty when the limit is reached and no next time exists.
        String horaProximo = "";
        if (proximo >= 0) {
            alarma.set(AlarmManager.RTC_WAKEUP, proximo, pendiente);
            horaProximo = new SimpleDateFormat("HH:mm").format(new Date(proximo));
        } else {
            alarma.cancel(pendiente);
        }

        Intent panel = new Intent(this, Panel_informacion.class);
        panel.putExtra("cigarrillos", cigarrillos);
        panel.putExtra("cigarrillosparaHoy", cigarrillosparaHoy);
        panel.putExtra("permitidoFumar", permitidoFumar);
        panel.putExtra("horaProximo", horaProximo);
        panel.putExtra("ano_sinfumar", ahora.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so +1 gives the panel 1 to 12.
        panel.putExtra("mes_sinfumar", ahora.get(Calendar.MONTH) + 1);
        panel.putExtra("dia_sinfumar", ahora.get(Calendar.DATE));
        panel.putExtra("hora_sinfumar", ahora.get(Calendar.HOUR_OF_DAY));
        panel.putExtra("minuto_sinfumar", ahora.get(Calendar.MINUTE));
        startActivity(panel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the ringtone picker started from button_sonido.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri sonido = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A pick with no URI stores NULL.
            escribir("update ajustes set sonidoUri=?", sonido == null ? null : sonido.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_fumar:
                fumar();
                break;
            case R.id.button_guardar:
                // An empty field keeps what was saved.
                if (texto_precio.getText().length() > 0) {
                    // The text is parsed first, so the column gets a number, not a string.
                    escribir("update ajustes set precio=?", Double.parseDouble(texto_precio.getText().toString()));
                }
                if (texto_cajetilla.getText().length() > 0) {
                    escribir("update ajustes set cajetilla=?", Integer.parseInt(texto_cajetilla.getText().toString()));
                }
                break;
            case R.id.button_sonido:
                Intent selector = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                selector.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                // Request code 2 routes the picked sound to onActivityResult.
                startActivityForResult(selector, 2);
                break;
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
                // The month goes out zero-based here, unlike the +1 sent to the panel.
                intento.putExtra("mes", hoy.get(Calendar.MONTH));
                intento.putExtra("dia", hoy.get(Calendar.DATE));
                intento.putExtra("ano", hoy.get(Calendar.YEAR));
                startActivity(intento);
                break;
        }
    }
}

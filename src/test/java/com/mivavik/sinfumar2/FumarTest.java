/*
 * Presses MainActivity's smoke button under Robolectric and checks what lands in tabaco and
 * cigarrillosFallados and the alarm on the shadow AlarmManager. It also checks the extras sent to
 * Panel_informacion and that panel's texts. empezar stores today's limit before building the
 * activity, so no limit prompt opens. fumar asserts the panel was started and returns its Intent;
 * the last test fires the alarm and follows the notification.
 */
package com.mivavik.sinfumar2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 5: recording a cigarette, today's panel and the notification. */
@RunWith(RobolectricTestRunner.class)
public class FumarTest {
    private MainActivity main;
    private ShadowAlarmManager alarmas;

    private void empezar(int limite) {
        Bd.sql("insert into Registro_cigarrillos(fecha,cigarrillos) values(?,?)", Bd.fecha(0), limite);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarmas = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    private Intent fumar() {
        main.findViewById(R.id.button_fumar).performClick();
        Intent panel = shadowOf(main).getNextStartedActivity();
        assertEquals(Panel_informacion.class.getName(), panel.getComponent().getClassName());
        return panel;
    }

    private String texto(Panel_informacion panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void dosSeguidosLaSegundaAntesDeTiempo() {
        empezar(10);
        Intent primero = fumar();
        // Read right after the click, so it is within moments of the stored time.
        long hora = System.currentTimeMillis();
        assertTrue(primero.getBooleanExtra("permitidoFumar", false));
        String horas = Bd.leer("select horas from tabaco where fecha=?", Bd.fecha(0));
        // One "(HH:mm)" group for the single cigarette.
        assertTrue(horas, horas.matches("\\(\\d\\d:\\d\\d\\)"));

        // Next allowed: what is left of the day shared among the 9 left.
        Calendar finaldia = Calendar.getInstance();
        finaldia.set(Calendar.HOUR_OF_DAY, 23);
        finaldia.set(Calendar.MINUTE, 59);
        finaldia.set(Calendar.SECOND, 59);
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.peekNextScheduledAlarm();
        // After the 1st of 10, the rest of the day is shared among 9.
        long esperado = hora + (finaldia.getTimeInMillis() - hora) / 9;
        // proximoPermitido starts from the minute with its seconds set to 59, not the exact click
        // time, so about a minute of difference is allowed.
        assertTrue(Math.abs(alarma.triggerAtTime - esperado) < 70000);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(alarma.triggerAtTime)), primero.getStringExtra("horaProximo"));

        Intent segundo = fumar();
        // A second cigarette straight after the first comes before its allowed time.
        assertFalse(segundo.getBooleanExtra("permitidoFumar", true));
        assertEquals("2", Bd.leer("select cigarrillos from tabaco"));
        horas = Bd.leer("select horas from tabaco where fecha=?", Bd.fecha(0));
        assertTrue(horas, horas.matches("\\(\\d\\d:\\d\\d\\)\\(\\d\\d:\\d\\d\\)"));
        // substring(7) is the second "(HH:mm)" group, the early one.
        assertEquals(horas.substring(7), Bd.leer("select horarios from cigarrillosFallados where fecha=?", Bd.fecha(0)));

        Panel_informacion panel = Robolectric.buildActivity(Panel_informacion.class, segundo).setup().get();
        // Characters 1-5 and 8-12 are the times inside the two groups.
        assertEquals("\n" + "Primer cigarrillo:  " + horas.substring(1, 6), texto(panel, R.id.textView_informacion));
        assertEquals("Último cigarrillo:  " + horas.substring(8, 13), texto(panel, R.id.textView_ultimo));
        // 10 - 2 = 8 left.
        assertTrue(texto(panel, R.id.textView_informe).startsWith("Hoy te quedan 8 cigarrillos"));
        assertTrue(texto(panel, R.id.textView1).contains(segundo.getStringExtra("horaProximo")));
        // Past its first seconds, a volume key leaves the countdown open; back closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(panel.isFinishing());
        panel.findViewById(R.id.textView1).performClick();
        // Clicking the countdown leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alcanzadoElLimiteNoHayAlarmaYLaSiguienteSeMarca() {
        empezar(1);
        fumar();
        // With a limit of 1, the first cigarette already reaches it, so proximoPermitido gives -1
        // and the alarm is cancelled.
        assertNull(alarmas.peekNextScheduledAlarm());
        Intent segundo = fumar();
        assertFalse(segundo.getBooleanExtra("permitidoFumar", true));
        String horas = Bd.leer("select horas from tabaco where fecha=?", Bd.fecha(0));
        // The cigarette past the limit is logged as early.
        assertEquals(horas.substring(7), Bd.leer("select horarios from cigarrillosFallados where fecha=?", Bd.fecha(0)));

        Panel_informacion panel = Robolectric.buildActivity(Panel_informacion.class, segundo).setup().get();
        assertTrue(texto(panel, R.id.textView_informe).contains("Has superado tu límite de hoy:"));
    }

    @Test
    public void laAlarmaAvisaYAbreLaApp() {
        empezar(10);
        fumar();
        // Firing sends the broadcast, and idling the main looper lets it post the notification.
        alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
        shadowOf(main.getMainLooper()).idle();
        NotificationManager avisos = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        assertEquals("SinFumar", shadowOf(aviso).getContentTitle());
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), abre.getComponent().getClassName());
    }
}

/*
 * Checks start-up when today has no limit. MainActivity starts Control_cigarrillos for a result
 * with the dates and yesterday's figures, and the limit set there is saved for today and then
 * shown. pedirLimite asserts that request, and pulsar clicks a button a given number of times and
 * returns the counter text.
 */
package com.mivavik.sinfumar2;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the start asks for today's limit, and Control_cigarrillos sets it. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    private Intent pedirLimite(MainActivity main) {
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Control_cigarrillos.class.getName(), pedido.intent.getComponent().getClassName());
        // The shadow records a result request among started activities too, and it is the same
        // intent.
        assertEquals(pedido.intent, shadowOf(main).getNextStartedActivity());
        return pedido.intent;
    }

    private String pulsar(Control_cigarrillos control, int boton, int veces) {
        for (int i = 0; i < veces; i++) {
            control.findViewById(boton).performClick();
        }
        return ((TextView) control.findViewById(R.id.textViewControl)).getText().toString();
    }

    @Test
    public void elLimiteDeHoyPartedelDeAyerYSeGuardaUnaVez() {
        Bd.sql("insert into Registro_cigarrillos(fecha,cigarrillos) values(?,?)", Bd.fecha(-1), 10);
        Bd.sql("insert into tabaco(fecha,cigarrillos,horas) values(?,?,?)", Bd.fecha(-1), 8, "(08:00)");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intento = pedirLimite(main);
        assertEquals(Bd.fecha(0), intento.getStringExtra("fecha_hoy"));
        assertEquals(Bd.fecha(-1), intento.getStringExtra("fecha_ayer"));
        // Yesterday's 8 smoked comes from tabaco.
        assertEquals(8, intento.getIntExtra("cigarrillosFumadosAyer", -1));

        Control_cigarrillos control = Robolectric.buildActivity(Control_cigarrillos.class, intento).setup().get();
        // The counter starts from yesterday's limit of 10, not from the 8 smoked.
        assertEquals("10 cigarrillos ", pulsar(control, R.id.button_masControl, 0));
        assertEquals("11 cigarrillos ", pulsar(control, R.id.button_masControl, 1));
        // Twelve presses from 11 stop at 0, so the counter never goes negative.
        assertEquals("0 cigarrillos ", pulsar(control, R.id.button_menosControl, 12));
        assertEquals("3 cigarrillos ", pulsar(control, R.id.button_masControl, 3));
        control.findViewById(R.id.button_confirmarControll).performClick();
        // The result code is 5555, which MainActivity's onActivityResult does not act on.
        assertEquals(5555, shadowOf(control).getResultCode());
        assertEquals(3, shadowOf(control).getResultIntent().getIntExtra("cigarrillosparaHoy", -1));
        assertEquals(Bd.fecha(0) + "|3", Bd.leer("select fecha,cigarrillos from Registro_cigarrillos where fecha=?", Bd.fecha(0)));

        // A second confirm for the same day replaces the limit: leer would join a second row with
        // ";".
        control = Robolectric.buildActivity(Control_cigarrillos.class, intento).setup().get();
        pulsar(control, R.id.button_masControl, 1);
        control.findViewById(R.id.button_confirmarControll).performClick();
        assertEquals(Bd.fecha(0) + "|11", Bd.leer("select fecha,cigarrillos from Registro_cigarrillos where fecha=?", Bd.fecha(0)));

        // Back on the start, the day has its limit: nothing more is asked.
        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null means no activity was started, so no limit is asked for.
        assertNull(shadowOf(otra).getNextStartedActivity());
        assertEquals("Tu meta: 11 cigarrillos", ((TextView) otra.findViewById(R.id.textView_meta)).getText().toString());
    }

    @Test
    public void sinDatosDeAyerElLimiteEmpiezaEn20() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Control_cigarrillos control = Robolectric.buildActivity(Control_cigarrillos.class, pedirLimite(main)).setup().get();
        // With nothing stored for yesterday, the counter starts at 20.
        assertEquals("20 cigarrillos ", pulsar(control, R.id.button_masControl, 0));
    }
}

/*
 * Drives MainActivity's settings controls under Robolectric and checks what reaches ajustes and a
 * screen that uses the price. guardar fills both fields and presses the save button.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the settings, saved in ajustes. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {
    private MainActivity main;

    @Before
    public void empezar() {
        // Storing today's limit first keeps onResume from starting Control_cigarrillos, so the
        // main screen is the one under test.
        Bd.sql("insert into Registro_cigarrillos(fecha,cigarrillos) values(?,?)", Bd.fecha(0), 10);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void guardar(String precio, String cajetilla) {
        ((EditText) main.findViewById(R.id.editText_precio)).setText(precio);
        ((EditText) main.findViewById(R.id.editText_cajetilla)).setText(cajetilla);
        main.findViewById(R.id.button_guardar).performClick();
    }

    @Test
    public void elPrecioGuardadoLlegaAlGastoDelDia() {
        Bd.sql("insert into tabaco(fecha,cigarrillos,horas) values(?,?,?)", Bd.fecha(0), 7,
                "(08:00)(09:00)(10:00)(11:00)(12:00)(13:00)(14:00)");
        // A price of 5 for a pack of 20 is 0.25 a cigarette, so today's 7 cost 1.75.
        guardar("5", "20");
        main.findViewById(R.id.button_mes).performClick();
        periodo_datos mes = Robolectric.buildActivity(periodo_datos.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The month table's first row is today's, the only day with data; cell 1 opens its detail.
        ViewGroup fila = (ViewGroup) ((ViewGroup) ((ViewGroup) mes.findViewById(R.id.scrollView1)).getChildAt(0)).getChildAt(0);
        fila.getChildAt(1).performClick();
        panel_dia dia = Robolectric.buildActivity(panel_dia.class, shadowOf(mes).getNextStartedActivity()).setup().get();
        assertEquals("Gasto total:  1.75", ((TextView) dia.findViewById(R.id.text_totales)).getText().toString());
    }

    @Test
    public void unCampoVacioGuardaElValorAnterior() {
        // The field starts with the stored pack size, 20.
        assertEquals("20", ((EditText) main.findViewById(R.id.editText_cajetilla)).getText().toString());
        guardar("4.5", "");
        // Bd.leer joins the columns with "|".
        assertEquals("4.5|20", Bd.leer("select precio,cajetilla from ajustes"));
        guardar("", "10");
        assertEquals("4.5|10", Bd.leer("select precio,cajetilla from ajustes"));
    }

    @Test
    public void elSonidoElegidoSeGuarda() {
        main.findViewById(R.id.button_sonido).performClick();
        Intent selector = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, selector.getAction());
        Uri sonido = Uri.parse("content://media/internal/audio/media/7");
        // receiveResult hands the picked URI to onActivityResult under the picker's request code
        // 2.
        shadowOf(main).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sonido));
        assertEquals(sonido.toString(), Bd.leer("select sonidoUri from ajustes"));
    }
}

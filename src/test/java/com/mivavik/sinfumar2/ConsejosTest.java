/*
 * Opens the tips screen from MainActivity's button and steps through the misconsejos array with
 * the back and forward buttons, checking the title counter and the tip text. Today's limit is
 * stored first, so the main screen does not ask for it.
 */
package com.mivavik.sinfumar2;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the tips, forward and back, wrapping at both ends. */
@RunWith(RobolectricTestRunner.class)
public class ConsejosTest {
    @Test
    public void losConsejosDanLaVueltaPorAmbosLados() {
        Bd.sql("insert into Registro_cigarrillos(fecha,cigarrillos) values(?,?)", Bd.fecha(0), 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_consejos).performClick();
        Intent intento = shadowOf(main).getNextStartedActivity();
        Consejos consejos = Robolectric.buildActivity(Consejos.class, intento).setup().get();
        String[] lista = consejos.getResources().getStringArray(R.array.misconsejos);
        TextView titulo = (TextView) consejos.findViewById(R.id.textViewTituloConsejos);
        TextView texto = (TextView) consejos.findViewById(R.id.textViewConsejos);
        assertEquals("Consejo  1", titulo.getText().toString());
        assertEquals(lista[0], texto.getText().toString());

        // Going back from the first tip wraps to the last.
        consejos.findViewById(R.id.buttonRetroceso).performClick();
        assertEquals("Consejo  " + lista.length, titulo.getText().toString());
        assertEquals(lista[lista.length - 1], texto.getText().toString());

        consejos.findViewById(R.id.buttonAvance).performClick();
        // Two steps forward from the last tip wrap to the first and then reach the second.
        consejos.findViewById(R.id.buttonAvance).performClick();
        assertEquals("Consejo  2", titulo.getText().toString());
        assertEquals(lista[1], texto.getText().toString());
    }
}

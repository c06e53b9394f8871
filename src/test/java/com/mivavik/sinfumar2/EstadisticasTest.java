/*
 * Checks the statistics screens against fixed rows. There are two days at the start of this month
 * with a limit of 2 each, one early cigarette on the second, and two days across the 2019-2020 new
 * year with a limit of 10. At a price of 5 per pack of 10, each cigarette costs 0.50. filas reads
 * a table as strings of the first cell's background name and the other cells' texts. tocar clicks
 * a cell, and abrir builds the activity just started after checking its class; the tests walk from
 * the main buttons through periodo_datos to panel_dia, panel_meses and AndroidplotActivity.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 13: the month, year and all-time statistics, the day detail, the month list, the chart. */
@RunWith(RobolectricTestRunner.class)
public class EstadisticasTest {
    /**
     * A "yyyy-MM-" prefix for the current month, to which dia's callers add day numbers.
     */
    private final String esteMes = new SimpleDateFormat("yyyy-MM-").format(Calendar.getInstance().getTime());
    private MainActivity main;

    @Before
    public void empezar() {
        Bd.sql("insert into Registro_cigarrillos(fecha,cigarrillos) values(?,?)", Bd.fecha(0), 10);
        // 5 per pack of 10 is 0.50 a cigarette: 3 cost 1.50 and 4 cost 2.00.
        Bd.sql("update ajustes set precio=?, cajetilla=?", 5, 10);
        dia(esteMes + "01", 3, "(08:00)(12:00)(09:30)", 2);
        dia(esteMes + "02", 4, "(08:00)(09:00)(10:00)(11:00)", 2);
        Bd.sql("insert into cigarrillosFallados(horarios,fecha) values(?,?)", "(09:00)", esteMes + "02");
        // The horas strings are empty because only counts matter for the year screens.
        dia("2019-12-30", 6, "", 10);
        dia("2020-01-02", 1, "", 10);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes the day's count and its limit under the same date.
     */
    private static void dia(String fecha, int cigarrillos, String horas, int limite) {
        Bd.sql("insert into tabaco(fecha,cigarrillos,horas) values(?,?,?)", fecha, cigarrillos, horas);
        Bd.sql("insert into Registro_cigarrillos(fecha,cigarrillos) values(?,?)", fecha, limite);
    }

    private static <T extends Activity> T abrir(Class<T> pantalla, Activity desde) {
        Intent intento = shadowOf(desde).getNextStartedActivity();
        // Fails at once if the click opened a different screen than expected.
        assertEquals(pantalla.getName(), intento.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intento).setup().get();
    }

    /** The table's visible rows, each as its cells' texts, and the background of its first cell. */
    static List<String> filas(Activity pantalla) {
        ViewGroup tabla = (ViewGroup) ((ViewGroup) pantalla.findViewById(R.id.scrollView1)).getChildAt(0);
        List<String> filas = new ArrayList<String>();
        for (int i = 0; i < tabla.getChildCount(); i++) {
            ViewGroup fila = (ViewGroup) tabla.getChildAt(i);
            if (fila.getVisibility() == View.VISIBLE) {
                // The first cell's colour is read as the drawable's resource name, such as
                // "cigarro_rojo", which the assertions compare.
                String texto = pantalla.getResources().getResourceEntryName(shadowOf(fila.getChildAt(0).getBackground()).getCreatedFromResId());
                for (int j = 1; j < fila.getChildCount(); j++) {
                    // trim drops the padding around cell texts.
                    texto += "|" + ((TextView) fila.getChildAt(j)).getText().toString().trim();
                }
                filas.add(texto);
            }
        }
        return filas;
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    private static void tocar(Activity pantalla, int fila, int celda) {
        ViewGroup tabla = (ViewGroup) ((ViewGroup) pantalla.findViewById(R.id.scrollView1)).getChildAt(0);
        ((ViewGroup) tabla.getChildAt(fila)).getChildAt(celda).performClick();
    }

    @Test
    public void elMesMuestraCadaDiaYAbreSuDetalle() {
        main.findViewById(R.id.button_mes).performClick();
        periodo_datos mes = abrir(periodo_datos.class, main);
        Calendar hoy = Calendar.getInstance();
        String mesAno = (hoy.get(Calendar.MONTH) + 1) + "/" + hoy.get(Calendar.YEAR);
        // Each row shows smoked over limit; 3/2 and 4/2 are both over, so both are red.
        assertEquals("[cigarro_rojo|1/" + mesAno + "|3/2|1.50, cigarro_rojo|2/" + mesAno + "|4/2|2.00]", filas(mes).toString());
        assertEquals("Total de cigarrillos = 7", texto(mes, R.id.texview_cigarrillos));
        assertEquals("Gasto total:  3.50", texto(mes, R.id.textView2));

        // Row 1 is day 2, which has the early cigarette.
        tocar(mes, 1, 1);
        panel_dia dia = abrir(panel_dia.class, mes);
        assertEquals("Máximo: 2", texto(dia, R.id.textView_cigarrillosparahoy));
        // The yellow cigarette is the 09:00 one stored in cigarrillosFallados; the 3rd and 4th are
        // past the limit of 2.
        assertEquals("[cigarro_verde|1|08:00, cigarro_amarillo|2|09:00, cigarro_rojo|3|10:00, cigarro_rojo|4|11:00]", filas(dia).toString());
        assertEquals("Gasto total:  2.00", texto(dia, R.id.text_totales));
    }

    @Test
    public void elAnoMuestraCadaMesYAbreSuLista() {
        main.findViewById(R.id.button_ano).performClick();
        periodo_datos ano = abrir(periodo_datos.class, main);
        Calendar hoy = Calendar.getInstance();
        String nombreMes = ano.convertir_meses(hoy.get(Calendar.MONTH) + 1);
        // The month's 7 against the sum of its limits, 2 + 2 + 10 for today.
        assertEquals("[cigarro_verde|" + nombreMes + "|7|3.50]", filas(ano).toString());

        tocar(ano, 0, 1);
        panel_meses meses = abrir(panel_meses.class, ano);
        assertEquals(nombreMes + "/" + hoy.get(Calendar.YEAR), texto(meses, R.id.textView_informacion));
        String mesAno = (hoy.get(Calendar.MONTH) + 1) + "/" + hoy.get(Calendar.YEAR);
        // The month list from the year screen shows counts without the limit.
        assertEquals("[cigarro_rojo|1/" + mesAno + "|3|1.50, cigarro_rojo|2/" + mesAno + "|4|2.00]", filas(meses).toString());
        assertEquals("Gasto total: 3.50", texto(meses, R.id.textView2));
    }

    @Test
    public void todoMuestraCadaAno() {
        dia("2021-05-05", 12, "", 10);
        main.findViewById(R.id.button_todo).performClick();
        periodo_datos todo = abrir(periodo_datos.class, main);
        List<String> filas = filas(todo);
        // 2019 has 6 cigarettes at 0.50 each, 3.00, within its limit of 10.
        assertEquals("cigarro_verde|2019|6|3.00", filas.get(0));
        // Each year against its own limits: 2021's 12 is over its 10.
        assertEquals("cigarro_rojo|2021|12|6.00", filas.get(2));
        // 3 + 4 + 6 + 1 + 12 = 26 across all years.
        assertEquals("Total de cigarrillos = 26", texto(todo, R.id.texview_cigarrillos));
    }

    @Test
    public void losMesesPasanDeUnAnoAOtro() {
        // mes 11 is December, zero-based as MainActivity sends it.
        Intent intento = new Intent(main, periodo_datos.class).putExtra("Dato", "Mes").putExtra("mes", 11).putExtra("dia", 31).putExtra("ano", 2019);
        periodo_datos mes = Robolectric.buildActivity(periodo_datos.class, intento).setup().get();
        assertEquals("[cigarro_verde|30/12/2019|6/10|3.00]", filas(mes).toString());
        // boton_mas crosses the year end into January 2020.
        mes.findViewById(R.id.boton_mas).performClick();
        assertEquals("Enero/2020", texto(mes, R.id.textView_informacion));
        assertEquals("[cigarro_verde|2/1/2020|1/10|0.50]", filas(mes).toString());

        // mes 0 with "Ano" opens 2020, whose first row is January.
        intento = new Intent(main, periodo_datos.class).putExtra("Dato", "Ano").putExtra("mes", 0).putExtra("dia", 31).putExtra("ano", 2020);
        periodo_datos ano = Robolectric.buildActivity(periodo_datos.class, intento).setup().get();
        tocar(ano, 0, 1);
        panel_meses meses = abrir(panel_meses.class, ano);
        assertEquals("Enero/2020", texto(meses, R.id.textView_informacion));
        // boton_menos crosses back into December 2019.
        meses.findViewById(R.id.boton_menos).performClick();
        assertEquals("Diciembre/2019", texto(meses, R.id.textView_informacion));
        assertEquals("[cigarro_verde|30/12/2019|6|3.00]", filas(meses).toString());
        meses.findViewById(R.id.boton_mas).performClick();
        meses.findViewById(R.id.boton_mas).performClick();
        assertEquals("Febrero/2020", texto(meses, R.id.textView_informacion));
        // February 2020 has no rows, so the list is empty.
        assertEquals("[]", filas(meses).toString());
    }

    @Test
    public void laGraficaComparaFumadosYLimiteHastaElMesActual() {
        main.findViewById(R.id.button_grafica).performClick();
        AndroidplotActivity grafica = abrir(AndroidplotActivity.class, main);
        XYPlot plot = (XYPlot) grafica.findViewById(R.id.xyplot);
        Calendar hoy = Calendar.getInstance();
        // Day N at index N, up to today.
        assertEquals(hoy.get(Calendar.DATE) + 1, grafica.ArrayFumados.size());
        // Index 1 is day 1 of this month: 3 smoked against a limit of 2.
        assertEquals(3, (int) grafica.ArrayFumados.get(1));
        assertEquals(2, (int) grafica.ArrayTope.get(1));
        assertEquals(2, plot.getSeriesSet().size());
        // Unticking check_fumados removes the smoked series, and ticking it again restores it.
        grafica.findViewById(R.id.check_fumados).performClick();
        assertEquals(1, plot.getSeriesSet().size());
        grafica.findViewById(R.id.check_fumados).performClick();
        assertEquals(2, plot.getSeriesSet().size());

        View mas = grafica.findViewById(R.id.button_grafica_mas);
        grafica.findViewById(R.id.button_grafica_menos).performClick();
        hoy.add(Calendar.MONTH, -1);
        // The previous month has one entry per day plus index 0.
        assertEquals(hoy.getActualMaximum(Calendar.DATE) + 1, grafica.ArrayFumados.size());
        mas.performClick();
        // Back at the current month, boton_mas is disabled, so the chart cannot go past it.
        assertFalse(mas.isEnabled());
        assertEquals(Calendar.getInstance().get(Calendar.DATE) + 1, grafica.ArrayTope.size());
        assertEquals(3, (int) grafica.ArrayFumados.get(1));
    }
}

/*
 * Shows a month of smoking data as an Androidplot line chart with two series: cigarettes smoked
 * per day, read from the tabaco table, and a second per-day value read from Registro_cigarrillos.
 * Both are read through the BaseDatos helper on the SinFumar database. The displayed month lives
 * in calendario and its cached ano, mes and dia fields. The month buttons, a touch on the plot and
 * the two checkboxes rebuild the day-indexed lists by calling the Carga methods once per day, then
 * call cargarGrafica to redraw. For the current month only days up to today are loaded, and the
 * forward button is disabled there.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AndroidplotActivity extends Activity {

    private XYPlot mySimpleXYPlot;
    /**
     * Cigarettes smoked, one entry per loaded day, filled in day order by CargaCigarrillosFumados;
     * cargarGrafica uses the list index as the x value, so the entry for day N must sit at index
     * N.
     */
    ArrayList<Integer> ArrayFumados = new ArrayList<Integer>();
    /**
     * Per-day values from Registro_cigarrillos, kept with the same layout as ArrayFumados (dummy
     * entry at 0, then day 1 onwards) and drawn as the red series.
     */
    ArrayList<Integer> ArrayTope = new ArrayList<Integer>();
    /**
     * ano, mes and dia describe the displayed date; mes is the zero-based Calendar month, so the
     * queries add one before formatting it.
     */
    int ano;
    int mes;
    int dia;
    /**
     * Number of days loaded and plotted: today's day number when the displayed month is the
     * current one, otherwise the full length of the displayed month.
     */
    int dias_mes;
    Calendar calendario;

    CheckBox checkFumados;
    CheckBox checkMaximo;

    int ancho_pantalla, alto_pantalla;
    String orientacionPantalla="Vertical";

    XYSeries series1;

    Button botonMas, botonMenos;

    /**
     * datoAlto is the largest value among the visible series and sets the top of the y range;
     * contadorArray counts Carga calls.
     */
    int contadorArray=0,datoAlto,datoBajo;
    /**
     * Today's date, captured once in onCreate and compared against ano/mes/dia to detect that the
     * current month is displayed.
     */
    int anoAhora,mesAhora,diaAhora;
    Calendar calendarioAhora;

    /**
     * The last toast shown by toast_bajo; canceladoToast becomes true once one exists, so later
     * calls and onPause can cancel it without a null check on the first call.
     */
    Toast toast;
    String mesString="poner mes";
    boolean canceladoToast=false;

    /**
     * Silences the deprecation warnings from the Display-based screen metrics lookup in onCreate.
     */
    @SuppressWarnings("deprecation")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; requesting it after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.androidplot);

        // Only the screen height is used later, to place toasts halfway down the screen.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        ancho_pantalla = metrics.widthPixels;
        alto_pantalla = metrics.heightPixels;

        calendarioAhora = Calendar.getInstance();
        anoAhora = calendarioAhora.get(Calendar.YEAR);
        mesAhora = calendarioAhora.get(Calendar.MONTH);
        diaAhora = calendarioAhora.get(Calendar.DATE);

        checkFumados =findViewById(R.id.check_fumados);
        checkMaximo =findViewById(R.id.check_maximo);

        botonMas =findViewById(R.id.button_grafica_mas);
        botonMenos =findViewById(R.id.button_grafica_menos);

        // Moves forward one month and reloads both lists; the button is only enabled when an
        // earlier month is shown.
        botonMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day to the target month's length, so dia may differ from
                // the day it had before the move: back in the current month, it is today again.
                calendario.add(Calendar.MONTH, 1);
                // Reaching the current month swaps in a fresh Calendar so dia becomes today and
                // the check below disables the button.
                if (calendario.get(Calendar.MONTH) == mesAhora && calendario.get(Calendar.YEAR) == anoAhora) {
                    calendario = Calendar.getInstance();
                }
                ano = calendario.get(Calendar.YEAR);
                mes = calendario.get(Calendar.MONTH);
                dia = calendario.get(Calendar.DAY_OF_MONTH);
                ArrayFumados.clear();
                ArrayFumados.add(0);
                // In the current month only days up to today are loaded, so the line stops at
                // today instead of running zeros to the month's end.
                if (dia == diaAhora && mes == mesAhora && ano == anoAhora) {
                    botonMas.setEnabled(false);
                    dias_mes = dia;
                } else {
                    dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                for (int i = 1; i < dias_mes + 1; i++) {
                    CargaCigarrillosFumados(i);
                }
                // Both lists are reloaded whatever the checkbox state, since cargarGrafica alone
                // decides which series is added.
                ArrayTope.clear();
                ArrayTope.add(0);
                for (int i = 1; i < dias_mes + 1; i++) {
                    CargaCigarrillosTope(i);
                }
                cargarGrafica();
            }
        });
        // Moves back one month; the forward button is re-enabled because a later month now exists.
        botonMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botonMas.setEnabled(true);
                calendario.add(Calendar.MONTH,-1);
                ano = calendario.get(Calendar.YEAR);
                mes = calendario.get(Calendar.MONTH);
                dia = calendario.get(Calendar.DAY_OF_MONTH);
                ArrayFumados.clear();
                ArrayFumados.add(0);
                if(dia==diaAhora && mes==mesAhora && ano==anoAhora){
                    dias_mes=dia;
                }else{
                    dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                for(int i=1;i<dias_mes+1;i++){
                    CargaCigarrillosFumados(i);
                }
                ArrayTope.clear();
                ArrayTope.add(0);
                for(int i=1;i<dias_mes+1;i++){
                    CargaCigarrillosTope(i);
                }
                cargarGrafica();
            }
        });
        // Checking reloads the smoked list for the displayed month and shows a blue toast;
        // unchecking empties the list, so that series contributes nothing to the y range.
        checkFumados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ArrayFumados.clear();
                    ArrayFumados.add(0);
                    if(dia==diaAhora && mes==mesAhora && ano==anoAhora){
                        dias_mes=dia;
                    }else{
                        dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    for(int i=1;i<dias_mes+1;i++){
                        CargaCigarrillosFumados(i);
                    }
                    toast_bajo(getResources().getString(R.string.cigarrillosFumados),1);
                    cargarGrafica();
                }
                if(!isChecked){
                    ArrayFumados.clear();
                    cargarGrafica();
                }
            }
        });
        // Same as the smoked checkbox but for ArrayTope, with a red toast.
        checkMaximo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ArrayTope.clear();
                    ArrayTope.add(0);
                    if(dia==diaAhora && mes==mesAhora && ano==anoAhora){
                        dias_mes=dia;
                    }else{
                        dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    for(int i=1;i<dias_mes+1;i++){
                        CargaCigarrillosTope(i);
                    }
                    toast_bajo(getResources().getString(R.string.maximodia), 2);
                    cargarGrafica();
                }
                if(!isChecked){
                    ArrayTope.clear();
                    cargarGrafica();
                }
            }
        });

        // Initial state is the current month; the listeners above only read calendario when fired,
        // after this point.
        calendario = Calendar.getInstance();
        ano = calendario.get(Calendar.YEAR);
        mes = calendario.get(Calendar.MONTH);
        dia = calendario.get(Calendar.DAY_OF_MONTH);
        // This month length is replaced by today's day number in cargarGrafica, since the current
        // month is shown.
        dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Index 0 is a placeholder so that day N is stored at index N
        ArrayFumados.add(0);
        ArrayTope.add(0);

        // Loads days 1 to today for both series; each call appends one value.
        for(int i=1;i<dia+1;i++){
            CargaCigarrillosFumados(i);
            CargaCigarrillosTope(i);
        }
        // The plot must be looked up before the cargarGrafica call at the end of onCreate.
        mySimpleXYPlot = findViewById(R.id.xyplot);

        mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.WHITE);
        mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.WHITE);

        // Any touch on the plot jumps back to the current month, reloads both lists and disables
        // the forward button.
        mySimpleXYPlot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        calendario = Calendar.getInstance();
                        ano = calendario.get(Calendar.YEAR);
                        mes = calendario.get(Calendar.MONTH);
                        dia = calendario.get(Calendar.DAY_OF_MONTH);
                        botonMas.setEnabled(false);
                        ArrayFumados.clear();
                        ArrayFumados.add(0);
                        if(dia==diaAhora && mes==mesAhora && ano==anoAhora){
                            dias_mes=dia;
                        }else{
                            dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                        }
                        for(int i=1;i<dias_mes+1;i++){
                            CargaCigarrillosFumados(i);
                        }
                        ArrayTope.clear();
                        ArrayTope.add(0);
                        for(int i=1;i<dias_mes+1;i++){
                            CargaCigarrillosTope(i);
                        }
                        cargarGrafica();
                    }
                }
                // Returning false leaves the touch unconsumed, so the plot still receives the
                // event.
                return false;
            }
        });

        cargarGrafica();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * Appends the smoked count for one day of the displayed month to ArrayFumados. It first counts
     * tabaco rows whose fecha falls on that day, then, if there are any, reads cigarrillos from
     * the first matching row; with no rows it appends 0. Each call opens and closes its own
     * database connection.
     */
    private void CargaCigarrillosFumados(int dia) {
        String mensaje,diaMes,mesNumero;
        int mes2=mes+1;

        // strftime returns two-digit day and month strings, so both are zero-padded; for example
        // day 5 of Calendar month 2 gives "05" and "03".
        if(dia<10){
            diaMes = "0"+dia;
        }else{
            diaMes=""+dia;
        }
        if(mes2<10){
            mesNumero="0"+mes2;
        }else{
            mesNumero=""+mes2;
        }

        BaseDatos admin = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase bd = admin.getReadableDatabase();
        Cursor numeroFilas = bd.rawQuery("select count(fecha) from tabaco where " +
                "strftime('%Y', fecha) ='" + ano + "' and  strftime('%m', fecha) ='" + mesNumero + "' and " +
                "strftime('%d', fecha) ='" + diaMes + "'", null);
        int datos;
        // The count query returns a single row, so datos ends up holding that count.
        if (numeroFilas.moveToFirst()) {
            do {
                datos = numeroFilas.getInt(0);
            } while (numeroFilas.moveToNext());
        } else {
            datos = 0;
        }
        // A missing day still appends 0, keeping the index aligned with the day number for later
        // days.
        if (datos == 0) {
            mensaje = diaMes + "/" + mesNumero + "/" + ano + "  no hay registro";
            ArrayFumados.add(0);
        } else {
            numeroFilas.close();
            numeroFilas = bd.rawQuery("select cigarrillos from tabaco where " +
                    "strftime('%Y', fecha) ='" + ano + "' and  strftime('%m', fecha) ='" + mesNumero + "' and " +
                    "strftime('%d', fecha) ='" + diaMes + "'", null);

            // When several rows match the day, only the first row's value is used.
            if (numeroFilas.moveToFirst()) {
                ArrayFumados.add(numeroFilas.getInt(0));
            }
            while (numeroFilas.moveToNext()) {
            }
            mensaje = diaMes + "/" + mesNumero + "/" + ano + " registros = " + datos;
        }
        contadorArray++;
        numeroFilas.close();
        bd.close();
    }

    /**
     * Rebuilds the chart from the current lists. It recomputes dias_mes, clears the plot, finds
     * the largest visible value to size the y axis, then adds a blue series for ArrayFumados and a
     * red one for ArrayTope when their checkboxes are checked.
     */
    private void cargarGrafica(){
        if(dia==diaAhora && mes==mesAhora && ano==anoAhora){
            dias_mes=dia;
        }else{
            dias_mes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        mySimpleXYPlot.clear();
        mySimpleXYPlot.redraw();
        // datoAlto starts at 0, so with both checkboxes cleared the y range is 0 to 1.
        datoAlto=0;
        datoBajo=100;
        if(checkFumados.isChecked()) {
            for (int i = 0; i < ArrayFumados.size(); i++) {
                if (ArrayFumados.get(i) > datoAlto) {
                    datoAlto = ArrayFumados.get(i);
                }
                if (ArrayFumados.get(i) < datoBajo) {
                    datoBajo = ArrayFumados.get(i);
                }
            }
        }
        if(checkMaximo.isChecked()) {
            for (int i = 0; i < ArrayTope.size(); i++) {
                if (ArrayTope.get(i) > datoAlto) {
                    datoAlto = ArrayTope.get(i);
                }
                if (ArrayTope.get(i) < datoBajo) {
                    datoBajo = ArrayTope.get(i);
                }
            }
        }
        // The x range starts at 1 to hide the dummy value at index 0; the y range goes one above
        // the peak, for example a peak of 12 gives 0 to 13.
        mySimpleXYPlot.setDomainBoundaries(1, dias_mes, BoundaryMode.FIXED);
        mySimpleXYPlot.setRangeBoundaries(0,datoAlto+1,BoundaryMode.FIXED);
        // On the first day of the current month dias_mes is 1, which would give an x range from 1
        // to 1, so here it is widened to 1 to 2.
        if(this.dia==1 && mes==mesAhora && ano==anoAhora) {
            mySimpleXYPlot.setRangeBoundaries(1, datoAlto+1, BoundaryMode.FIXED);
            mySimpleXYPlot.setDomainBoundaries(1, dias_mes+1, BoundaryMode.FIXED);
        }
        mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
        mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
        mySimpleXYPlot.setDomainValueFormat(new DecimalFormat("#"));
        mySimpleXYPlot.setRangeValueFormat(new DecimalFormat("#"));
        mySimpleXYPlot.setTitle(texto_mes());
        // Y_VALS_ONLY plots each list element against its index, which is why day N must be at
        // index N.
        series1 = new SimpleXYSeries(ArrayFumados, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
        mySimpleXYPlot.getGraphWidget().setDomainLabelOrientation(90);

        SimpleXYSeries series2 = new SimpleXYSeries(ArrayTope,SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
        // Blue line with white points for the smoked series, drawn 6 px wide with 12 px blue point
        // labels.
        LineAndPointFormatter formato1 = new LineAndPointFormatter(Color.BLUE,Color.WHITE,null,null);
        Paint mLinePaint = formato1.getLinePaint();
        mLinePaint.setStrokeWidth(6);
        formato1.setLinePaint(mLinePaint);
        PointLabelFormatter mlabelFormatter = new PointLabelFormatter();
        mlabelFormatter.getTextPaint().setTextSize(12);
        mlabelFormatter.getTextPaint().setColor(Color.BLUE);
        formato1.setPointLabelFormatter(mlabelFormatter);
        // Same styling in red for the Registro_cigarrillos series.
        LineAndPointFormatter formato2 = new LineAndPointFormatter(Color.RED,Color.WHITE,null,null);
        mLinePaint = formato2.getLinePaint();
        mLinePaint.setStrokeWidth(6);
        formato2.setLinePaint(mLinePaint);
        mlabelFormatter = new PointLabelFormatter();
        mlabelFormatter.getTextPaint().setTextSize(12);
        mlabelFormatter.getTextPaint().setColor(Color.RED);
        formato2.setPointLabelFormatter(mlabelFormatter);

        if(checkFumados.isChecked()) {
            mySimpleXYPlot.addSeries(series1, formato1);
        }
        if(checkMaximo.isChecked()){
            mySimpleXYPlot.addSeries(series2, formato2);
        }
    }

    /**
     * Same lookup as CargaCigarrillosFumados but against Registro_cigarrillos, appending to
     * ArrayTope; it also returns a status text that the callers here do not use.
     */
    public String CargaCigarrillosTope(int dia) {
        String mensaje,diaMes,mesNumero;
        int mes2 = mes+1;

        if(dia<10) {
            diaMes = "0"+dia;
        }else{
            diaMes ="" + dia;
        }
        if(mes2<10){
            mesNumero="0"+mes2;
        }else{
            mesNumero=""+mes2;
        }
        BaseDatos admin = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase bd = admin.getReadableDatabase();
        Cursor numeroFilas = bd.rawQuery("select count(fecha) from Registro_cigarrillos where " +
                "strftime('%Y', fecha) ='" + ano + "' and  strftime('%m', fecha) ='" + mesNumero + "' and " +
                "strftime('%d', fecha) ='" + diaMes + "'", null);
        int datos;
        if (numeroFilas.moveToFirst()) {
            do {
                datos = numeroFilas.getInt(0);
            } while (numeroFilas.moveToNext());
        } else {
            datos = 0;
        }
        // Appending 0 for an empty day keeps ArrayTope aligned with the day index.
        if (datos == 0) {
            mensaje = diaMes + "/" + mesNumero + "/" + ano + "  no hay registro";
            ArrayTope.add(0);
        } else {
            numeroFilas.close();
            numeroFilas = bd.rawQuery("select cigarrillos from Registro_cigarrillos where " +
                    "strftime('%Y', fecha) ='" + ano + "' and  strftime('%m', fecha) ='" + mesNumero + "' and " +
                    "strftime('%d', fecha) ='" + diaMes + "'", null);

            if (numeroFilas.moveToFirst()) {
                ArrayTope.add(numeroFilas.getInt(0));
            }
            while (numeroFilas.moveToNext()) {
            }
            mensaje = diaMes + "/" + mesNumero + "/" + ano + " registros = 0";
        }
        contadorArray++;
        numeroFilas.close();
        bd.close();
        return mensaje;
    }

    /**
     * Counts Registro_cigarrillos rows whose fecha equals the displayed date as a yyyy-MM-dd
     * string, so only rows stored in exactly that form match.
     */
    public int CuentaDatos(){
        BaseDatos admin = new BaseDatos(this,"SinFumar",null,1);
        SQLiteDatabase bd = admin.getReadableDatabase();
        Cursor numeroFilas = bd.rawQuery("select count(cigarrillos) from Registro_cigarrillos where fecha='"
                +getFechaString(dia,mes,ano)+"'",null);
        int cantidad=0;
        if(numeroFilas.moveToFirst()){
            cantidad=numeroFilas.getInt(0);
        }
        while (numeroFilas.moveToNext()) {
        }
        bd.close();
        numeroFilas.close();
        return cantidad;
    }

    /**
     * Builds a yyyy-MM-dd string from a zero-based month; for example dia 7 with mes 0 gives ano
     * followed by "-01-07".
     */
    private String getFechaString(int dia, int mes, int ano) {
        int mes2 = mes+1;
        String diaMes,mesAno;
        if(dia<10) {
            diaMes = "0"+dia;
        }else{
            diaMes =""+dia;
        }
        if(mes2<10){
            mesAno="0"+mes2;
        }else{
            mesAno=""+mes2;
        }
        return ano+"-"+mesAno+"-"+diaMes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.androidplot, menu);
        return true;
    }
    @Override
    protected void onPause() {
        // Cancels any visible toast so it does not stay on screen after the activity leaves the
        // foreground.
        if(toast!=null) {
            toast.cancel();
        }
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public String texto_mes(){
        // Builds the chart title as the localized month name, a slash and the year; all twelve
        // Calendar months are covered.
        switch(this.mes){
            case Calendar.JANUARY:
                mesString= getResources().getString(R.string.enero)+"/"+ano;
                break;
            case Calendar.FEBRUARY:
                mesString= getResources().getString(R.string.febrero)+"/"+ano;
                break;
            case Calendar.MARCH:
                mesString= getResources().getString(R.string.marzo)+"/"+ano;
                break;
            case Calendar.APRIL:
                mesString= getResources().getString(R.string.abril)+"/"+ano;
                break;
            case Calendar.MAY:
                mesString= getResources().getString(R.string.mayo)+"/"+ano;
                break;
            case Calendar.JUNE:
                mesString= getResources().getString(R.string.junio)+"/"+ano;
                break;
            case Calendar.JULY:
                mesString= getResources().getString(R.string.julio)+"/"+ano;
                break;
            case Calendar.AUGUST:
                mesString= getResources().getString(R.string.agosto)+"/"+ano;
                break;
            case Calendar.SEPTEMBER:
                mesString= getResources().getString(R.string.septiembre)+"/"+ano;
                break;
            case Calendar.OCTOBER:
                mesString= getResources().getString(R.string.octubre)+"/"+ano;
                break;
            case Calendar.NOVEMBER:
                mesString= getResources().getString(R.string.noviembre)+"/"+ano;
                break;
            case Calendar.DECEMBER:
                mesString= getResources().getString(R.string.diciembre)+"/"+ano;
                break;
        }
        return mesString;
    }

    /**
     * Shows a short custom toast near the vertical middle of the screen; icon 1 gives blue text
     * with the app icon, icon 2 gives red text with the red cigarette icon.
     */
    public void toast_bajo(String toastString,int numero_icono){
        // Cancels the previous toast so quick checkbox toggles replace the message instead of
        // queueing several.
        if(canceladoToast){
            toast.cancel();
        }
        TextView txt = new TextView(getApplicationContext());
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setBackgroundResource(R.drawable.tono_gris_oval);
        txt.setText("    "+toastString);

        if(numero_icono==1){
            txt.setTextColor(Color.BLUE);
            txt.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icono,0);
        }
        if(numero_icono==2){
            txt.setTextColor(Color.RED);
            txt.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.cigarro_rojo,0);
        }
        toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
        // The y offset is measured from the top, so half the screen height puts the toast near the
        // middle.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, alto_pantalla/2);
        toast.setView(txt);
        toast.show();
        canceladoToast=true;
    }
}

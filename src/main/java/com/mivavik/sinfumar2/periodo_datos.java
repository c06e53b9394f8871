package com.mivavik.sinfumar2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity that acts as its own click listener, so the fixed buttons and every generated row label
 * are routed through onClick and told apart by view id.
 */
public class periodo_datos extends Activity implements View.OnClickListener {
    /**
     * Created and loaded in cargar_intersticial during onCreate and read again in onDestroy, so
     * onDestroy relies on onCreate having reached that call.
     */
    private InterstitialAd mInterstitialAd;
    WindowManager wm;
    Display display;
    int ancho_pantalla, alto_pantalla;
    int contadorAnuncio = 0;
    Handler handler = new Handler();
    /**
     * Runs metodo_timer when posted to handler; onDestroy removes any pending post so it cannot
     * fire after the activity is gone.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            metodo_timer();
        }
    };
    int contador_animacion = 0;
    /**
     * Raised just before a child activity is started and lowered again in onResume.
     */
    boolean navegacion = false;
    /**
     * Scratch date shared by onCreate and the cargar methods; each row parse overwrites it, and
     * when a parse fails the value left by the previous row or by onCreate stays in place.
     */
    Date fecha = new Date();
    /**
     * Row labels for the current period, filled by the mostrar methods: full yyyy-MM-dd dates in
     * month mode, two-digit month numbers in year mode and four-digit years in all-time mode.
     */
    ArrayList<String> arrayfechas = new ArrayList<String>();
    ArrayList<String> arrayfecha_entera = new ArrayList<String>();
    /**
     * Cigarette count per row, kept index-aligned with arrayfechas; both lists are cleared
     * together at the start of every mostrar call.
     */
    ArrayList<Integer> arraycigarrillos = new ArrayList<Integer>();
    String datox = "";
    /**
     * Two-digit month, 01 to 12, in the form SQLite strftime('%m') returns, built from mes by
     * valor_mesx or set directly in onClick.
     */
    String mesx = "";
    /**
     * Current period as Calendar-style values: mes is zero-based, 0 for January, and all three are
     * re-read from calendario after every navigation.
     */
    int dia = 0, mes = 0, ano = 0;
    /**
     * Settings loaded by mostrar_ajustes; precio divided by cajetilla gives the cost of one
     * cigarette used in every row.
     */
    String nombre = "";
    int cajetilla = 0;
    Double precio;
    TableLayout table;
    ScrollView padre;
    Calendar calendario;
    Button texto;
    TextView totales;
    /**
     * Sum of the counts returned by the last mostrar query, reset to 0 before each query and
     * printed by the cargar methods.
     */
    int suma_cigarrillos = 0;
    TextView texto_cigarrillos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android refuses window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.periodo_datos);
        cargar_intersticial();
        // The launching activity must supply the Dato, mes, dia and ano extras; getExtras returns
        // null when none were sent, and a missing int key reads as 0.
        Bundle parametros = this.getIntent().getExtras();
        datox = parametros.getString("Dato");
        mes = parametros.getInt("mes");
        dia = parametros.getInt("dia");
        ano = parametros.getInt("ano");


        // Settings are read before any table is built because every cargar method divides precio
        // by cajetilla.
        mostrar_ajustes("select nombre,precio,cajetilla from ajustes");
        calendario = Calendar.getInstance();
        // mes is zero-based here, as Calendar.set expects; calendario is the cursor that the plus
        // and minus buttons later advance.
        calendario.set(ano, mes, dia);
        fecha = calendario.getTime();
        Button boton_mas = findViewById(R.id.boton_mas);
        Button boton_menos = findViewById(R.id.boton_menos);
        // All-time mode has no neighbouring period to step to, so the navigation buttons are
        // removed from the layout.
        if (datox.equals("Todo")) {
            boton_mas.setVisibility(View.GONE);
            boton_menos.setVisibility(View.GONE);
        }
        texto = findViewById(R.id.textView_informacion);

        boton_mas.setOnClickListener(this);
        boton_menos.setOnClickListener(this);
        texto.setOnClickListener(this);
        texto_cigarrillos = findViewById(R.id.texview_cigarrillos);


        padre = findViewById(R.id.scrollView1);

        // The table is created in code and is the only child added to the scroll view; the cargar
        // methods append rows to it.
        table = new TableLayout(this);
        table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // Column index 3 holds the cost cell, which stretches to take the remaining row width.
        table.setColumnStretchable(3, true);
        padre.addView(table);
        table.setVisibility(View.VISIBLE);
        totales = findViewById(R.id.textView2);
        if (datox.equals("Mes")) {
            // valor_mesx must run first, because the query compares strftime('%m') against the
            // zero-padded mesx.
            valor_mesx();

            // Example: mes 2 gives mesx "03", so only rows whose fecha falls in the third month of
            // ano are returned, grouped by date.
            mostrar_meses("select fecha,cigarrillos from tabaco  WHERE strftime('%m', fecha) ='" + mesx + "' and strftime('%Y',fecha)='" + ano + "'" + "group by fecha");

        }
        if (datox.equals("Ano")) {
            // In year mode the header shows only the year, and rows come back one per month with
            // that month's summed count.
            texto.setText("" + ano);
            // The third selected column is never read, because mostrar_anos reads only columns 0
            // and 1.
            mostrar_anos("select strftime('%m',fecha),sum(cigarrillos),fecha from tabaco  WHERE  strftime('%Y',fecha)='" + ano + "' group by strftime('%m',fecha)");

        }
        if (datox.equals("Todo")) {

            // Groups every record in tabaco by year with no date filter, giving one summed row per
            // year.
            mostrar_todo("select strftime('%Y',fecha),sum(cigarrillos) from tabaco   group by strftime('%Y',fecha)");

        }


    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {
        // Clears the flag set before a child activity was launched; the 200 ms sleep that follows
        // blocks the UI thread before super.onResume runs.
        navegacion = false;
        try {
            Thread.sleep(200);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onResume();


    }


    @Override
    public void onDestroy() {

        // The ad is shown as the activity is torn down; if loading has not finished, nothing is
        // shown and only a debug line is logged.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        // Drops any pending runnable posts so metodo_timer never runs on a destroyed activity.
        handler.removeCallbacks(runnable);


        super.onDestroy();
    }


    /**
     * Assigns nombre, precio and cajetilla from each row in turn, so with several settings rows
     * the last one wins. With no rows the fields keep their defaults and precio stays null, while
     * the cost arithmetic in the cargar methods needs a value there.
     */
    public void mostrar_ajustes(String sql) {
        //Leer nombre, precio y cigarrillos por cajetilla de los ajustes
        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst()) {
            do {

                nombre = c.getString(0);
                precio = c.getDouble(1);
                cajetilla = c.getInt(2);


            } while (c.moveToNext());
        }

        // Each query method in this class opens its own helper and connection and closes both
        // before returning.
        c.close();
        db.close();
    }

    /**
     * Increments the counter each time runnable fires.
     */
    public void metodo_timer() {

        contadorAnuncio++;


    }

    /**
     * Converts the zero-based mes to the two-digit text strftime('%m') produces: mes 2 gives "03",
     * and mes 11 gives "12".
     */
    public void valor_mesx() {
        int aux = mes + 1;
        if (aux < 10) {
            mesx = "0" + aux;
        } else {
            mesx = aux + "";
        }
    }
    /**
     * Writes the header as the localized month name, a slash and the year, picking the name by
     * zero-based Calendar month constant; a mes outside 0 to 11 leaves the header unchanged.
     */
    public void texto_mes(){
        switch (mes) {
            case Calendar.JANUARY:
                texto.setText(getResources().getString(R.string.enero) + "/" + ano);
                break;
            case Calendar.FEBRUARY:
                texto.setText(getResources().getString(R.string.febrero) + "/" + ano);
                break;
            case Calendar.MARCH:
                texto.setText(getResources().getString(R.string.marzo) + "/" + ano);
                break;
            case Calendar.APRIL:
                texto.setText(getResources().getString(R.string.abril) + "/" + ano);
                break;
            case Calendar.MAY:
                texto.setText(getResources().getString(R.string.mayo) + "/" + ano);
                break;
            case Calendar.JUNE:
                texto.setText(getResources().getString(R.string.junio) + "/" + ano);
                break;

            case Calendar.JULY:
                texto.setText(getResources().getString(R.string.julio) + "/" + ano);
                break;
            case Calendar.AUGUST:
                texto.setText(getResources().getString(R.string.agosto) + "/" + ano);
                break;
            case Calendar.SEPTEMBER:
                texto.setText(getResources().getString(R.string.septiembre) + "/" + ano);
                break;
            case Calendar.OCTOBER:
                texto.setText(getResources().getString(R.string.octubre) + "/" + ano);
                break;
            case Calendar.NOVEMBER:
                texto.setText(getResources().getString(R.string.noviembre) + "/" + ano);
                break;
            case Calendar.DECEMBER:
                texto.setText(getResources().getString(R.string.diciembre) + "/" + ano);

                break;
        }
    }
    /**
     * Maps a Spanish month name, compared literally and case-sensitively, to 1 to 12; any other
     * text returns 0.
     */
    public int int_meses(String mes) {
        int valor = 0;
        if (mes.equals("Enero"))
            valor = 1;
        if (mes.equals("Febrero"))
            valor = 2;
        if (mes.equals("Marzo"))
            valor = 3;
        if (mes.equals("Abril"))
            valor = 4;
        if (mes.equals("Mayo"))
            valor = 5;
        if (mes.equals("Junio"))
            valor = 6;
        if (mes.equals("Julio"))
            valor = 7;
        if (mes.equals("Agosto"))
            valor = 8;
        if (mes.equals("Septiembre"))
            valor = 9;
        if (mes.equals("Octubre"))
            valor = 10;
        if (mes.equals("Noviembre"))
            valor = 11;
        if (mes.equals("Diciembre"))
            valor = 12;

        return valor;
    }

    /**
     * Turns a one-based month number into its localized name from string resources, and values
     * outside 1 to 12 give an empty string. In year mode it gets the parsed strftime('%m') value,
     * so "03" becomes 3 and then the March name.
     */
    public String convertir_meses(int mes) {
        String mesx = "";
        switch (mes) {
            case 1:
                mesx = getResources().getString(R.string.enero);
                break;
            case 2:
                mesx = getResources().getString(R.string.febrero);
                break;
            case 3:
                mesx = getResources().getString(R.string.marzo);
                break;
            case 4:
                mesx = getResources().getString(R.string.abril);
                break;
            case 5:
                mesx = getResources().getString(R.string.mayo);
                break;
            case 6:
                mesx = getResources().getString(R.string.junio);
                break;

            case 7:
                mesx = getResources().getString(R.string.julio);
                break;
            case 8:
                mesx = getResources().getString(R.string.agosto);
                break;
            case 9:
                mesx = getResources().getString(R.string.septiembre);
                break;
            case 10:
                mesx = getResources().getString(R.string.octubre);
                break;
            case 11:
                mesx = getResources().getString(R.string.noviembre);
                break;
            case 12:
                mesx = getResources().getString(R.string.diciembre);

                break;
        }
        return mesx;
    }

    /**
     * Loads one row per day for the month, storing each date string and its count and summing the
     * counts, then refreshes the header and rebuilds the table. The SQL arrives fully built with
     * mesx and ano already inserted.
     */
    public void mostrar_meses(String sql) {
        arrayfechas.clear();
        arraycigarrillos.clear();
        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);
        // Reset before reading so the totals reflect only this query, not the month shown before.
        suma_cigarrillos = 0;


        if (c.moveToFirst()) {
            do {

                String fecha = c.getString(0);
                int cigarrillos = c.getInt(1);
                suma_cigarrillos += cigarrillos;
                // Dates stay as the yyyy-MM-dd text from the query; cargar parses them for display
                // and passes them unchanged to comprobarCigarrillosDia.
                arrayfechas.add(fecha);
                arraycigarrillos.add(cigarrillos);


            } while (c.moveToNext());
        }

        c.close();
        db.close();
        // The header is refreshed here so every path into month mode, onCreate included, shows the
        // month that was queried.
        texto_mes();
        cargar();

    }


    /**
     * Initializes the Mobile Ads SDK with a listener that ignores the result, then builds an
     * interstitial for a fixed ad unit and starts loading it. Loading finishes asynchronously,
     * which is why onDestroy checks isLoaded before showing.
     */
    public void cargar_intersticial() {
        Log.d("prueba", "Periodo datos");


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


    }

    /**
     * Builds the month table from arrayfechas and arraycigarrillos, with each row holding an icon,
     * the date button, the count as count/limit and the day's cost. The two totals lines are then
     * rewritten.
     */
    public void cargar() {
        // Rows from an earlier period are hidden instead of removed, so they stay in the table as
        // gone children and the new rows are appended after them.
        for (int i = 0; i < table.getChildCount(); i++) {
            View fila = table.getChildAt(i);
            fila.setVisibility(View.GONE);
        }
        Double total = 0.0;
        DecimalFormat df = new DecimalFormat("0.00");
        // Dates arrive as yyyy-MM-dd and are shown as d/M/yyyy, which drops the leading zeros of
        // day and month.
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("d/M/yyyy");


        for (int i = 0; i < arrayfechas.size(); i++) {
            TableRow fila = new TableRow(this);
            table.addView(fila);

            Button imagen = new Button(this);
            Button texto = new Button(this);
            Button texto2 = new Button(this);
            Button texto3 = new Button(this);
            imagen.setVisibility(View.VISIBLE);


            texto.setTextColor(Color.BLACK);
            texto2.setTextColor(Color.BLACK);
            texto3.setTextColor(Color.BLACK);
            try {
                // On a ParseException the field fecha keeps its previous value, so the row shows
                // that earlier date.
                fecha = formatoDelTexto.parse(arrayfechas.get(i));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            String fecha_texto = formatoDeFecha.format(fecha);

            // The day's limit is the value stored in Registro_cigarrillos for that date, or 0 when
            // none is stored.
            int limite = comprobarCigarrillosDia(arrayfechas.get(i));
            // The label is padded with spaces, and onClick forwards this exact text, spaces
            // included, to panel_dia as the fecha extra.
            texto.setText(" " + fecha_texto + " ");
            texto.setOnClickListener(this);
            texto.setBackgroundResource(R.drawable.boton_accion);
            texto2.setText(arraycigarrillos.get(i) + "/" + limite);
            int aux = arraycigarrillos.get(i);
                // Cost is count times precio divided by cajetilla: with precio 5.00 and cajetilla
                // 20, one cigarette costs 0.25, so 12 cigarettes add 3.00 to total and show
                // "3.00".
                total+=aux*(precio/cajetilla);
                texto3.setText(df.format(aux*(precio/cajetilla)));
            imagen.setBackgroundResource(R.mipmap.cigarro_verde);
            texto3.setBackgroundResource(R.drawable.borde_verde);
            texto2.setBackgroundResource(R.drawable.borde_verde);


            // A count equal to the limit stays green, and only going over it turns the icon and
            // both borders red. With no stored limit the limit is 0, so any day with a count above
            // 0 shows red.
            if (aux <= limite) {
                imagen.setBackgroundResource(R.mipmap.cigarro_verde);
                texto3.setBackgroundResource(R.drawable.borde_verde);
                texto2.setBackgroundResource(R.drawable.borde_verde);

            }
            if (aux > limite) {
                imagen.setBackgroundResource(R.mipmap.cigarro_rojo);
                texto3.setBackgroundResource(R.drawable.borde_rojo);
                texto2.setBackgroundResource(R.drawable.borde_rojo);

            }




            fila.addView(imagen);
            fila.addView(texto);
            fila.addView(texto2);
            fila.addView(texto3);
            // Must follow fila.addView, because the row gives the button its layout params when
            // adding it and anchoImagen edits those params.
            anchoImagen(imagen);

        }
        // Totals use suma_cigarrillos from the query and total accumulated over the rows, and both
        // are written once after the loop.
        texto_cigarrillos.setText(getResources().getString(R.string.totalcigarrillos)+" = "+suma_cigarrillos);
        totales.setText(getResources().getString(R.string.totalgasto) + "  " + df.format(total));

    }


    /**
     * Forces the icon to a fixed 50 by 50 size in pixels, since layout param sizes are pixel
     * values; the view must already have params from a parent.
     */
    private void anchoImagen(View imagen) {
        int ancho = 50;


        ViewGroup.LayoutParams params = imagen.getLayoutParams();
        params.width = ancho;
        params.height = ancho;
        imagen.setLayoutParams(params);


    }

    /**
     * Builds the year table, one row per month: the icon, the month name as a button, the month's
     * summed count and its cost. Each row is coloured by comparing the count with the month's
     * summed limits.
     */
    public void cargar_anos() {
        for (int i = 0; i < table.getChildCount(); i++) {
            View fila = table.getChildAt(i);
            fila.setVisibility(View.GONE);
        }
        Double total = 0.0;
        DecimalFormat df = new DecimalFormat("0.00");
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("d/M/yyyy");


        for (int i = 0; i < arrayfechas.size(); i++) {
            TableRow fila = new TableRow(this);
            table.addView(fila);

            Button imagen = new Button(this);
            Button texto = new Button(this);
            Button texto2 = new Button(this);
            Button texto3 = new Button(this);


            texto.setBackgroundResource(R.drawable.boton_accion);
            texto.setTextColor(Color.BLACK);
            texto2.setTextColor(Color.BLACK);
            texto3.setTextColor(Color.BLACK);
            imagen.setVisibility(View.VISIBLE);
            try {
                fecha = formatoDelTexto.parse(arrayfechas.get(i));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            String fecha_texto = formatoDeFecha.format(fecha);
            // arrayfechas holds the two-digit month from strftime('%m'), and Integer.parseInt
            // drops the leading zero before the name lookup.
            String nombre_mes = convertir_meses(Integer.parseInt(arrayfechas.get(i)));

            // The limit is the sum of all daily limits stored for that month and year, compared
            // directly with the month's total: 30 stored limits of 10 allow 300.
            int limite = comprobarCigarrillosAno(arrayfechas.get(i), ano + "");
            texto.setText(nombre_mes);
            // The month name button reaches onClick's default branch, which matches the text back
            // to a month and opens panel_meses.
            texto.setOnClickListener(this);
            // Unlike the month table, only the count is shown here, without the limit.
            texto2.setText(arraycigarrillos.get(i) + "");
            int aux = arraycigarrillos.get(i);
            total+=aux*(precio/cajetilla);
            texto3.setText(df.format(aux*(precio/cajetilla)));


            String dia = ano + "/" + int_meses(arrayfechas.get(i)) + "/" + this.dia;
            Date dia_date = null;
            SimpleDateFormat dia_sdf = new SimpleDateFormat("yyyy/M/dd");
            try {
                dia_date = dia_sdf.parse(dia);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            int aux2 = aux / dias_mes(dia_date);
            imagen.setBackgroundResource(R.mipmap.cigarro_verde);
            texto2.setBackgroundResource(R.drawable.borde_verde);
            texto3.setBackgroundResource(R.drawable.borde_verde);

            if (aux <= limite) {
                imagen.setBackgroundResource(R.mipmap.cigarro_verde);
                texto2.setBackgroundResource(R.drawable.borde_verde);
                texto3.setBackgroundResource(R.drawable.borde_verde);

            }
            if (aux > limite) {
                imagen.setBackgroundResource(R.mipmap.cigarro_rojo);
                texto2.setBackgroundResource(R.drawable.borde_rojo);
                texto3.setBackgroundResource(R.drawable.borde_rojo);
            }
            fila.addView(imagen);
            fila.addView(texto);
            fila.addView(texto2);
            fila.addView(texto3);


            anchoImagen(imagen);

        }
        texto_cigarrillos.setText(getResources().getString(R.string.totalcigarrillos)+" = "+suma_cigarrillos);
        totales.setText(getResources().getString(R.string.totalgasto) + "  " + df.format(total));

    }


    /**
     * Returns the daily limit stored for a yyyy-MM-dd date, matching on date(fecha) so any stored
     * time of day is ignored. If several rows match, the last one read wins; with none, the result
     * is 0.
     */
    public int comprobarCigarrillosDia(String dia) {
        int cantidad = 0;

        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.rawQuery("select cigarrillos from Registro_cigarrillos  where date(fecha)=?", new String[]{dia});

        if (c.moveToFirst()) {
            do {
                cantidad = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();
        db.close();


        return cantidad;
    }

    /**
     * Sums every daily limit stored for one month of one year; mes must be the two-digit form
     * strftime('%m') produces, such as "03", or no rows match.
     */
    public int comprobarCigarrillosAno(String mes, String ano) {

        int cantidad = 0;

        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        // SUM returns exactly one row, so the loop reads a single value.
        Cursor c = db.rawQuery("select sum(cigarrillos) from Registro_cigarrillos  WHERE strftime('%m', fecha) =? and strftime('%Y',fecha)=?", new String[]{mes, ano});

        if (c.moveToFirst()) {
            do {

                cantidad = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();
        db.close();


        return cantidad;
    }

    /**
     * Sums every daily limit stored for a four-digit year string matched against strftime('%Y',
     * fecha); the year text from mostrar_todo already has that form.
     */
    public int comprobarCigarrillosTodo(String ano) {

        int cantidad = 0;

        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.rawQuery("select sum(cigarrillos) from Registro_cigarrillos WHERE strftime('%Y',fecha)=?", new String[]{ano});

        if (c.moveToFirst()) {
            do {


                cantidad = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();
        db.close();


        return cantidad;
    }


    /**
     * Builds the all-time table, one row per year, showing the year, its count and cost. The year
     * label's border is coloured too, against the year's summed limits.
     */
    public void cargar_todo() {
        texto.setText(getResources().getString(R.string.todo));
        for (int i = 0; i < table.getChildCount(); i++) {
            View fila = table.getChildAt(i);
            fila.setVisibility(View.GONE);
        }
        Double total = 0.0;
        // These locals shadow the calendario and ano fields and hold the current date, so the
        // fields used by month and year navigation are not touched.
        Calendar calendario = Calendar.getInstance();
        int ano = calendario.get(Calendar.YEAR);
        DecimalFormat df = new DecimalFormat("0.00");
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("d/M/yyyy");


        for (int i = 0; i < arrayfechas.size(); i++) {
            TableRow fila = new TableRow(this);
            table.addView(fila);

            Button imagen = new Button(this);
            Button texto = new Button(this);
            Button texto2 = new Button(this);
            Button texto3 = new Button(this);
            imagen.setVisibility(View.VISIBLE);


            texto.setTextColor(Color.BLACK);
            texto2.setTextColor(Color.BLACK);
            try {
                fecha = formatoDelTexto.parse(arrayfechas.get(i));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            String fecha_texto = formatoDeFecha.format(fecha);

            texto.setText(arrayfechas.get(i));
            texto.setOnClickListener(this);
            texto2.setText(arraycigarrillos.get(i) + "");
            int aux = arraycigarrillos.get(i);
            total+=aux*(precio/cajetilla);
            texto3.setTextColor(Color.BLACK);
            texto3.setText(df.format(aux*(precio/cajetilla)));

            if (Integer.parseInt(arrayfechas.get(i)) == ano) {
                Calendar calendario3 = Calendar.getInstance();
                calendario3.set(ano, Calendar.JANUARY, 1);
                long milis = calendario.getTimeInMillis() - calendario3.getTimeInMillis();
                long dif = milis / 1000 / 3600 / 24;
            }

            imagen.setBackgroundResource(R.mipmap.cigarro_verde);
            texto.setBackgroundResource(R.drawable.borde_verde);
            texto2.setBackgroundResource(R.drawable.borde_verde);
            texto3.setBackgroundResource(R.drawable.borde_verde);
            // Each year's total is compared against the sum of that year's limits.
            int limite = comprobarCigarrillosTodo(arrayfechas.get(i));
            if (aux <= limite) {
                imagen.setBackgroundResource(R.mipmap.cigarro_verde);
                texto.setBackgroundResource(R.drawable.borde_verde);
                texto2.setBackgroundResource(R.drawable.borde_verde);
                texto3.setBackgroundResource(R.drawable.borde_verde);
            }
            if (aux > limite) {
                imagen.setBackgroundResource(R.mipmap.cigarro_rojo);
                texto.setBackgroundResource(R.drawable.borde_rojo);
                texto2.setBackgroundResource(R.drawable.borde_rojo);
                texto3.setBackgroundResource(R.drawable.borde_rojo);
            }

            fila.addView(imagen);
            fila.addView(texto);
            fila.addView(texto2);
            fila.addView(texto3);
            anchoImagen(imagen);

        }

        texto_cigarrillos.setText(getResources().getString(R.string.totalcigarrillos)+" = "+suma_cigarrillos);
        totales.setText(getResources().getString(R.string.totalgasto) + "   " + df.format(total));
    }


    /**
     * Returns the length of the given date's month from getActualMaximum, unless that month is not
     * over yet. Example: for a 31-day current month with today the 12th, the result is 12; for a
     * past February of a leap year, it is 29.
     */
    public int dias_mes(Date dia) {
        //Fecha del sistema
        Calendar c2 = Calendar.getInstance();

        Calendar c1 = Calendar.getInstance();
        c1.setTime(dia);


        //Si el último día del mes escogido aún no ha llegado, se cuenta hasta el día de hoy
        int dias_totales = c1.getActualMaximum(Calendar.DATE);
        // Moves c1 to the last day of its month but keeps the time of day taken from dia, so the
        // comparison with now is by exact moment.
        c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), dias_totales);
        long milis1 = c1.getTimeInMillis();
        long milis2 = c2.getTimeInMillis();
        if (milis1 > milis2)
            dias_totales = c2.get(Calendar.DATE);
        return dias_totales;
    }

    /**
     * Loads one row per month for the year, with the month text in column 0 and the summed count
     * in column 1, adds the counts to suma_cigarrillos, then builds the table with cargar_anos.
     */
    public void mostrar_anos(String sql) {
        arrayfechas.clear();
        arraycigarrillos.clear();
        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        suma_cigarrillos = 0;

        if (c.moveToFirst()) {
            do {

                String fecha = c.getString(0);
                int cigarrillos = c.getInt(1);
                suma_cigarrillos += cigarrillos;
                arrayfechas.add(fecha);
                arraycigarrillos.add(cigarrillos);


            } while (c.moveToNext());
        }

        c.close();
        db.close();
        cargar_anos();

    }

    /**
     * Same loading pattern for all-time mode: column 0 is the year text and column 1 its summed
     * count, and cargar_todo then renders the rows.
     */
    public void mostrar_todo(String sql) {
        arrayfechas.clear();
        arraycigarrillos.clear();
        BaseDatos helper = new BaseDatos(this, "SinFumar", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        suma_cigarrillos = 0;

        if (c.moveToFirst()) {
            do {

                String fecha = c.getString(0);
                int cigarrillos = c.getInt(1);
                suma_cigarrillos += cigarrillos;
                arrayfechas.add(fecha);
                arraycigarrillos.add(cigarrillos);


            } while (c.moveToNext());
        }

        c.close();
        db.close();
        cargar_todo();

    }

    /**
     * Opens panel_dia for one day, passing the label text as the fecha extra; navegacion is raised
     * before the activity starts and cleared again in onResume.
     */
    public void mostrar_dia(String fecha) {


        Intent i = new Intent(this, panel_dia.class);
        navegacion = true;
        i.putExtra("fecha", fecha);
        startActivity(i);

    }

    /**
     * Dispatches by view id: plus and minus step the period by one month or year, and the header
     * resets it to today. The generated row buttons have no id set, so they report View.NO_ID and
     * fall to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boton_mas:
                //Mes
                if (datox.equals("Mes")) {
                    // Calendar.add clamps the day to the new month's length, so stepping forward
                    // from the 31st into a 30-day month lands on the 30th; dia, mes and ano are
                    // re-read so the fields match calendario.
                    calendario.add(Calendar.MONTH, 1);
                    dia = calendario.get(Calendar.DATE);
                    mes = calendario.get(Calendar.MONTH);
                    ano = calendario.get(Calendar.YEAR);


                    texto_mes();
                    valor_mesx();
                    mostrar_meses("select fecha,cigarrillos from tabaco  WHERE strftime('%m', fecha) ='" + mesx + "' and strftime('%Y',fecha)='" + ano + "'" + "group by fecha");

                }
                //Año
                if (datox.equals("Ano")) {
                    // Stepping by a year keeps the month and day, except that Calendar.add moves
                    // 29 February to 28 February in a non-leap year.
                    calendario.add(Calendar.YEAR, 1);
                    dia = calendario.get(Calendar.DATE);
                    mes = calendario.get(Calendar.MONTH);
                    ano = calendario.get(Calendar.YEAR);


                    // The header is written here because mostrar_anos, unlike mostrar_meses, does
                    // not set it.
                    texto.setText(ano + "");

                    mostrar_anos("select strftime('%m',fecha),sum(cigarrillos) from tabaco  WHERE  strftime('%Y',fecha)='" + ano + "' group by strftime('%m',fecha)");

                }


                break;


            case R.id.boton_menos:
                //Mes
                if (datox.equals("Mes")) {
                    // Mirrors the plus branch with the step reversed, and mesx is rebuilt after
                    // the change so the query matches the new month.
                    calendario.add(Calendar.MONTH, -1);
                    dia = calendario.get(Calendar.DATE);
                    mes = calendario.get(Calendar.MONTH);
                    ano = calendario.get(Calendar.YEAR);

                    texto_mes();
                    valor_mesx();
                    mostrar_meses("select fecha,cigarrillos from tabaco  WHERE strftime('%m', fecha) ='" + mesx + "' and strftime('%Y',fecha)='" + ano + "'" + "group by fecha");

                }
                //Año
                if (datox.equals("Ano")) {
                    calendario.add(Calendar.YEAR, -1);
                    dia = calendario.get(Calendar.DATE);
                    mes = calendario.get(Calendar.MONTH);
                    ano = calendario.get(Calendar.YEAR);

                    texto.setText(ano + "");

                    mostrar_anos("select strftime('%m',fecha),sum(cigarrillos) from tabaco  WHERE  strftime('%Y',fecha)='" + ano + "' group by strftime('%m',fecha)");

                }


                break;

            case R.id.textView_informacion:
                //Mes
                if (datox.equals("Mes")) {


                    // A fresh instance jumps back to the current month, and later plus or minus
                    // presses step from there.
                    calendario = Calendar.getInstance();

                    dia = calendario.get(Calendar.DATE);
                    mes = calendario.get(Calendar.MONTH);
                    ano = calendario.get(Calendar.YEAR);


                    texto_mes();
                    valor_mesx();
                    mostrar_meses("select fecha,cigarrillos from tabaco  WHERE strftime('%m', fecha) ='" + mesx + "' and strftime('%Y',fecha)='" + ano + "'" + "group by fecha");

                }
                //Año
                if (datox.equals("Ano")) {
                    // A fresh instance jumps back to the current year, and later presses step from
                    // there.
                    calendario = Calendar.getInstance();

                    dia = calendario.get(Calendar.DATE);
                    mes = calendario.get(Calendar.MONTH);
                    ano = calendario.get(Calendar.YEAR);


                    texto.setText(ano + "");

                    mostrar_anos("select strftime('%m',fecha),sum(cigarrillos) from tabaco  WHERE  strftime('%Y',fecha)='" + ano + "' group by strftime('%m',fecha)");
                }


                break;
            default:

                // Month mode: the clicked text is the padded date label built in cargar, passed on
                // to panel_dia.
                if (datox.equals("Mes")) {
                    navegacion = true;
                    mostrar_dia((String) ((TextView) v).getText());
                }
                if (datox.equals("Ano")) {


                    // Year mode: the clicked text is matched against each localized month name to
                    // set both mesx and the zero-based mes; text that matches none leaves their
                    // previous values.
                    String meses = (String) ((TextView) v).getText();
                    if (meses.equals(getResources().getString(R.string.enero))) {
                        mesx = "01";
                        mes = Calendar.JANUARY;
                    }

                    if (meses.equals(getResources().getString(R.string.febrero))) {
                        mesx = "02";
                        mes = Calendar.FEBRUARY;
                    }

                    if (meses.equals(getResources().getString(R.string.marzo))) {
                        mesx = "03";
                        mes = Calendar.MARCH;
                    }

                    if (meses.equals(getResources().getString(R.string.abril))) {
                        mesx = "04";
                        mes = Calendar.APRIL;
                    }

                    if (meses.equals(getResources().getString(R.string.mayo))) {
                        mesx = "05";
                        mes = Calendar.MAY;
                    }

                    if (meses.equals(getResources().getString(R.string.junio))) {
                        mesx = "06";
                        mes = Calendar.JUNE;
                    }
                    if (meses.equals(getResources().getString(R.string.julio))) {
                        mesx = "07";
                        mes = Calendar.JULY;
                    }

                    if (meses.equals(getResources().getString(R.string.agosto))) {
                        mesx = "08";
                        mes = Calendar.AUGUST;
                    }

                    if (meses.equals(getResources().getString(R.string.septiembre))) {
                        mesx = "09";
                        mes = Calendar.SEPTEMBER;
                    }

                    if (meses.equals(getResources().getString(R.string.octubre))) {
                        mesx = "10";
                        mes = Calendar.OCTOBER;
                    }
                    if (meses.equals(getResources().getString(R.string.noviembre))) {
                        mesx = "11";
                        mes = Calendar.NOVEMBER;
                    }

                    if (meses.equals(getResources().getString(R.string.diciembre))) {
                        mesx = "12";
                        mes = Calendar.DECEMBER;
                    }

                    navegacion = true;
                    // panel_meses gets a ready month query plus ano and the zero-based mes, the
                    // same form this activity builds for its own month mode.
                    Intent i = new Intent(this, panel_meses.class);
                    i.putExtra("sel", "select fecha,cigarrillos from tabaco  WHERE strftime('%m', fecha) ='" + mesx + "' and strftime('%Y',fecha)='" + ano + "'" + "group by fecha");
                    i.putExtra("ano", ano);
                    i.putExtra("mes", mes);
                    startActivity(i);


                }
                if (datox.equals("Todo")) {


                }
               break;

        }
    }
}

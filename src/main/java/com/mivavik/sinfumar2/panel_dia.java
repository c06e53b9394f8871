/*
 * Shows one day's cigarette log as a table of rows. onCreate reads the "fecha" extra and turns it
 * into a yyyy-MM-dd key through formatear_fecha, which also writes the day heading. That key
 * drives the SQLite reads for the day's limit, its logged times and its failed times. The
 * "(..)(..)" strings are split into lists, sorted and drawn one row per time: green by default,
 * yellow when the time is also a failed time, and red past the limit. The spend total is the
 * ajustes price per cigarette times the row count. An interstitial ad is loaded at creation and
 * shown in onDestroy if it is ready.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class panel_dia extends Activity {
	
	 /**
	  * Loaded in cargarIntersticial and shown from onDestroy only when isLoaded() reports true.
	  */
	 private InterstitialAd mInterstitialAd;

	ScrollView padre;
	 /**
	  * Only metodo_timer increments this, each time runnable runs; onDestroy drops any pending
	  * runs of runnable.
	  */
	 int contadorAnuncio=0;
	 Handler handler=new Handler();
	 Runnable runnable= new Runnable() {
		@Override
		public void run() {
			metodo_timer();
		}
	 };
	
	/**
	 * array_horariosFallados clears and refills this same list and returns it, so the assignment
	 * in onCreate keeps the same object.
	 */
	ArrayList<String>horarios_fallados=new ArrayList<String>();
	TextView texto;
	TextView texto_totales;
	boolean anuncio_lanzado=false;
	int contador_animacion=0;
	TextView texto_cigarrillosparahoy;
	Calendar fecha=Calendar.getInstance();
	double precio=0;
	int cajetilla=0;
	/**
	 * array_horarios fills and returns this list, so after onCreate nuevo and horarios_dia refer
	 * to the same list.
	 */
	ArrayList horarios_dia=new ArrayList();
	ArrayList nuevo=new ArrayList();
	/**
	 * The day's limit from Registro_cigarrillos, or 0 when that day has no row.
	 */
	int cigarrillosparaHoy; 
	/**
	 * Static, so the value is shared by every instance; onStop sets it to false through toma_valor
	 * and retorna_valor reads it.
	 */
	public static boolean lanzada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panel_dia);
		
		cargarIntersticial();
		
		// texto must be bound before formatear_fecha runs, because that method writes the heading
		// into it.
		texto=findViewById(R.id.textView_informacion);
		texto_cigarrillosparahoy=findViewById(R.id.textView_cigarrillosparahoy);
		Bundle bundle=getIntent().getExtras();
		// Parsed later with the pattern dd/M/yyyy, so the extra must be day, then month, then
		// year, separated by slashes.
		String key_fecha=bundle.getString("fecha");
		String fecha_dia=formatear_fecha(key_fecha);
		cigarrillosparaHoy=comprobar_cigarrillos_paraHoy(fecha_dia);
		texto_cigarrillosparahoy.setText(getResources().getString(R.string.maximo)+" "+cigarrillosparaHoy);
		String cadena=selecciona_horarios(fecha_dia);
		nuevo=array_horarios(cadena);
		String fallados=selecciona_horariosFallados(fecha_dia);
		horarios_fallados=array_horariosFallados(fallados);
		// Sorts the time strings in natural String order, character by character.
		Collections.sort(nuevo);
		 
		TableLayout table;
		padre = findViewById(R.id.scrollView1);
		table=new TableLayout(panel_dia.this);
		table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
		// Column 2 holds the time button, so it takes the spare width.
		table.setColumnStretchable(2, true);
		padre.addView(table);
		table.setVisibility(View.VISIBLE);
		
		for(int i=0;i<nuevo.size();i++){
			TableRow row =new TableRow(panel_dia.this);
			table.addView(row);
			
			Button newBut=new Button(panel_dia.this);
			Button newButtime=new Button(panel_dia.this);
			Button img=new Button(panel_dia.this);
			
			newBut.setVisibility(View.VISIBLE);
			newBut.setTextColor(Color.BLACK);
			newBut.setBackgroundResource(R.drawable.texto);
			// Row numbers start at 1, so they can be compared directly with the daily limit below.
			newBut.setText(""+(i+1));
			
			newButtime.setTextColor(Color.BLACK );
			newButtime.setBackgroundResource(R.drawable.texto);
			newButtime.setText(""+nuevo.get(i));
	   		img.setBackgroundResource(R.mipmap.cigarro_verde);
	   		newBut.setBackgroundResource(R.drawable.borde_verde);
	   		newButtime.setBackgroundResource(R.drawable.borde_verde);
	   		String buscar=(String)nuevo.get(i);
	   		
	   		// Each pass repeats the same contains test, so the colour depends only on whether
	   		// buscar is in the failed list; with an empty list the row stays green.
	   		for(int j=0;j<horarios_fallados.size();j++){
	   			String imprimir="horarios fallados array"+horarios_fallados.get(j);
	   			Log.d("pastillero",imprimir);
	   			if(horarios_fallados.contains(buscar)==true){
	   				img.setBackgroundResource(R.mipmap.cigarro_amarillo);
	   				newBut.setBackgroundResource(R.drawable.borde_amarillo);
	   		   		newButtime.setBackgroundResource(R.drawable.borde_amarillo);
	    			
	   			}else{
	   				img.setBackgroundResource(R.mipmap.cigarro_verde);
		   			newBut.setBackgroundResource(R.drawable.borde_verde);
		   	   		newButtime.setBackgroundResource(R.drawable.borde_verde);
	   			}
	   			
	   		}
	   			
	   		// Red overrides yellow. For example, with a limit of 3 the fourth row (i=3) turns red,
	   		// and a limit of 0 turns every row red.
	   		if((i+1)>cigarrillosparaHoy){
	   			img.setBackgroundResource(R.mipmap.cigarro_rojo);
	   			newBut.setBackgroundResource(R.drawable.borde_rojo);
	   	   		newButtime.setBackgroundResource(R.drawable.borde_rojo);
	   			
	   		}
	   		
	   		row.addView(img);
	   		row.addView(newBut);
	   		row.addView(newButtime);
	   		// Called after addView because the row gives img its layout params; before that,
	   		// getLayoutParams has none to return.
	   		anchoImagen(img);
	   		
		}
		DecimalFormat formato=new DecimalFormat("0.00");
		precio=retorna_precio();
		cajetilla=retorna_cajetilla();
		// Double division because precio is a double. For example, 5.00/20 = 0.25, and with 8 rows
		// that becomes 2.00. A cajetilla of 0 gives Infinity, or NaN when precio is also 0.
		double cantidad_gastada=precio/cajetilla;
		cantidad_gastada=cantidad_gastada*nuevo.size();
		texto_totales=findViewById(R.id.text_totales);
		texto_totales.setText(getResources().getString(R.string.totalgasto)+"  "+formato.format(cantidad_gastada));
		
		
	}

	

	
	
	private void cargarIntersticial() {
		
		
		 // Initialization is started with an empty completion callback, and the ad load below does
		 // not wait for it.
		 MobileAds.initialize(panel_dia.this, new OnInitializationCompleteListener() {
		        @Override
		        public void onInitializationComplete(InitializationStatus initializationStatus) {
		        }
		    });
		 
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
	}




	/**
	 * Sets a fixed size of 50×50 in raw pixels, which the view must already have layout params to
	 * receive.
	 */
	private void anchoImagen(View v){
		ViewGroup.LayoutParams params=v.getLayoutParams();
		params.width=50;
		params.height=50;
		v.setLayoutParams(params);
		
	}
	
	

	
	protected void onStart() {
		super.onStart();
	}
	
	
	public void onResume(){
		try
	    {
	      // Blocks the main thread for 200 ms before the normal resume.
	      Thread.sleep(200);
	    }
	    catch (InterruptedException e) 
	    {
	      e.printStackTrace();
	    }
		super.onResume();
		
		
		
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		toma_valor(false);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		
		
	}
	@Override
	public void onDestroy(){
		
		// The ad is shown before the pending callbacks are removed and the activity is torn down.
		if(mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
		}
		
		
		handler.removeCallbacks(runnable);
		super.onDestroy();
						
	}
	
	
	
	/**
	 * Walks every row, so the last ajustes row wins; with no rows the field precio is returned
	 * unchanged (0 at start).
	 */
	public double retorna_precio(){
		BaseDatos admin= new BaseDatos(panel_dia.this,"SinFumar",null, 1);
		SQLiteDatabase db= admin.getReadableDatabase();
		String consulta="Select precio from ajustes";
		Cursor precio_bbdd = db.rawQuery(consulta, null);
		if (precio_bbdd.moveToFirst() == true) {
			do {
				precio = precio_bbdd.getDouble(0);
			} while(precio_bbdd.moveToNext());
		}
		precio_bbdd.close();
		db.close();
		return precio;
	}
	
	
	/**
	 * Same pattern as retorna_precio: the last row's cajetilla wins, and the field is returned as
	 * it was when the table is empty.
	 */
	public int retorna_cajetilla(){
		BaseDatos admin= new BaseDatos(panel_dia.this,"SinFumar",null, 1);
		SQLiteDatabase db= admin.getReadableDatabase();
		String consulta="Select cajetilla from ajustes";
		Cursor cigarrillos_bbdd = db.rawQuery(consulta, null);
		if (cigarrillos_bbdd.moveToFirst() == true) {
			do {
				cajetilla = cigarrillos_bbdd.getInt(0);
			} while(cigarrillos_bbdd.moveToNext());
		}
		cigarrillos_bbdd.close();
		db.close();
		return cajetilla;
	}
	
	
	
	public String formatear_fecha(String key_fecha){
		
		SimpleDateFormat formatter=new SimpleDateFormat("dd/M/yyyy");
		Date a =null;
		try {
			a = formatter.parse(key_fecha);
		} catch (java.text.ParseException e) {
		}
		// Reuses the field Calendar, so later reads of fecha see this day.
		fecha.setTime(a);
		int dia=fecha.get(Calendar.DATE);
		// Calendar.MONTH is 0-based, which the switch below and the +1 further down both rely on.
		int mes=fecha.get(Calendar.MONTH);
		int año=fecha.get(Calendar.YEAR);
		int fecha_a_escribir=0;
		String cadena="";
		
		
		// Shows the date with a localized month name.
		switch (mes) {
		case Calendar.JANUARY:
			texto.setText(dia+"/"+getResources().getString(R.string.enero)+"/"+año);
			break;
		case Calendar.FEBRUARY:
			texto.setText(dia+"/"+getResources().getString(R.string.febrero)+"/"+año);
			break;
		case Calendar.MARCH:
			texto.setText(dia+"/"+getResources().getString(R.string.marzo)+"/"+año);
			break;
		case Calendar.APRIL:
			texto.setText(dia+"/"+getResources().getString(R.string.abril)+"/"+año);
			break;
		case Calendar.MAY:
			texto.setText(dia+"/"+getResources().getString(R.string.mayo)+"/"+año);
			break;
		case Calendar.JUNE:
			texto.setText(dia+"/"+getResources().getString(R.string.junio)+"/"+año);
			break;
		case Calendar.JULY:
			texto.setText(dia+"/"+getResources().getString(R.string.julio)+"/"+año);
			break;
		case Calendar.AUGUST:
			texto.setText(dia+"/"+getResources().getString(R.string.agosto)+"/"+año);
			break;
		case Calendar.SEPTEMBER:
			texto.setText(dia+"/"+getResources().getString(R.string.septiembre)+"/"+año);
			break;
		case Calendar.OCTOBER:
			texto.setText(dia+"/"+getResources().getString(R.string.octubre)+"/"+año);
			break;
		case Calendar.NOVEMBER:
			texto.setText(dia+"/"+getResources().getString(R.string.noviembre)+"/"+año);
			break;
		case Calendar.DECEMBER:
			texto.setText(dia+"/"+getResources().getString(R.string.diciembre)+"/"+año);
			break;
		}
		
		// Zero-pads month and day. For example, mes 2 with dia 7 gives the parts "-03" and "-07",
		// so the result is year + "-03-07".
		if(mes+1<10){
			 fecha_a_escribir=mes+1;
			cadena="-0"+fecha_a_escribir;
		}else{
			fecha_a_escribir=mes+1;
			cadena="-"+fecha_a_escribir;
		}
		
		String cadena2="";
		if(dia<10){
			cadena2="-0"+dia;
		}else{
			cadena2="-"+dia;
		}
		
		String arreglo_fecha=año+cadena+cadena2;
		
		// Round-trips through yyyy-MM-dd so the returned key matches the date(fecha) comparisons
		// in the queries.
		SimpleDateFormat form= new SimpleDateFormat("yyyy-MM-dd",java.util.Locale.getDefault());
		Date  formateo=null;
		try {
			formateo = form.parse(arreglo_fecha);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return form.format(formateo);
		
	}
	
	
	
	
	/**
	 * date(fecha) normalizes the stored column to yyyy-MM-dd before comparing it with the key.
	 * With several rows the last one read wins, and with none the result is "".
	 */
	public String selecciona_horarios(String fecha_dia){
		BaseDatos admin= new BaseDatos(panel_dia.this,"SinFumar",null, 1);
		   SQLiteDatabase db= admin.getReadableDatabase();
		   String consulta="select horas from tabaco"+" "+"where date(fecha)=?";
		   Cursor horario = db.rawQuery(consulta, new String[]{fecha_dia});
		   String cadena="";
		   if(horario.moveToFirst()==true){
			   do{
				   cadena=horario.getString(0);
			   }while(horario.moveToNext());
		   } else{
			   cadena="";
		   }
		   horario.close();
		   db.close();
		   return cadena;
		
	}
	
	

   /**
    * Returns the last matching cigarrillos value, or 0 when the day has no row.
    */
   public int comprobar_cigarrillos_paraHoy(String fecha_dia){
	   
	   BaseDatos admin=new BaseDatos(panel_dia.this,"SinFumar",null,1);
	   SQLiteDatabase db=admin.getReadableDatabase();
	   String consulta="select cigarrillos from Registro_cigarrillos "+" "+" where date(fecha)=?";
	   Cursor cigarrillos_leidos=db.rawQuery(consulta, new String[]{fecha_dia});
	   int cigarrillo=0;
	   if(cigarrillos_leidos.moveToFirst()){
		   do{
			   cigarrillo=cigarrillos_leidos.getInt(0);
		   }while(cigarrillos_leidos.moveToNext());
	   }
	   db.close();
	   cigarrillos_leidos.close();
	   return cigarrillo;
   }
	
   
   // separa los valores encerrados entre paréntesis
   private ArrayList array_horariosFallados(String cadena){
	   String imprimir="";
	   // Cleared first so a second call does not append to earlier results.
	   horarios_fallados.clear();
	   for(int i=0;i<cadena.length();i++){
		   String caracter=""+cadena.charAt(i);
		    if( caracter.equals("(") ){
		    	
		    }
		    if(caracter.equals(")")){
		    	horarios_fallados.add(imprimir);
		    	imprimir="";
		    }
		    // Every character except the parentheses is accumulated. For example, "(a)(b)" yields
		    // [a, b], text before the first "(" is prefixed to the first item, and text after the
		    // last ")" is dropped.
		    if( !( caracter.equals("(") || caracter.equals(")")) )
		            imprimir+=caracter;   
		}
	   
	return horarios_fallados;
	   
   }
   
   
   
   // separa los valores encerrados entre paréntesis
   private ArrayList array_horarios(String cadena){
	   String imprimir="";
	   // Cleared first, so the returned list holds only this string's items.
	   horarios_dia.clear();
	   Collections.sort(horarios_dia);
	   for(int i=0;i<cadena.length();i++){
		   String caracter=""+cadena.charAt(i);
		    if( caracter.equals("(") ){
		    	
		    }
		    if(caracter.equals(")")){
		    	horarios_dia.add(imprimir);
		    	imprimir="";
		    }
		    // Same splitting as array_horariosFallados: "(x)(y)" yields [x, y], and an empty
		    // string yields an empty list.
		    if( !( caracter.equals("(") || caracter.equals(")")) )
		            imprimir+=caracter;   
		}
	   
	return horarios_dia;
	   
   }
   
   
   
   
  public void metodo_timer(){
	contadorAnuncio=contadorAnuncio+1;
	  
  }
  
  
  public void toma_valor(boolean valor){
	  // Writes the static field, so the value is visible to every instance and to later
	  // activities.
	  panel_dia.lanzada = valor;
  }
  
  
  public boolean retorna_valor(){
	  return lanzada;
  }
  
  /**
   * Reads the cigarrillosFallados string for the day. The last matching row wins, and the result
   * is "" when there is none.
   */
  public String selecciona_horariosFallados(String fecha_dia){
	   
	   BaseDatos admin= new BaseDatos(panel_dia.this,"SinFumar",null, 1);
	   SQLiteDatabase db= admin.getReadableDatabase();
	   String consulta="select horarios from cigarrillosFallados"+" "+"where date(fecha)=?";
	   Cursor cigarrillos_marcados_rojos=db.rawQuery(consulta, new String[]{fecha_dia});
	   String horarios_fallados="";
	   if(cigarrillos_marcados_rojos.moveToFirst()==true){
		   do{
			   horarios_fallados=cigarrillos_marcados_rojos.getString(0);
		   }while(cigarrillos_marcados_rojos.moveToNext());
	   }else{
		   horarios_fallados="";
	   }
	   cigarrillos_marcados_rojos.close();
	   db.close();
	   
	   return horarios_fallados;
	
   }
   
   
	
	
	
}

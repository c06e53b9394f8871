/*
 * Shows today's smoking schedule and a live countdown to the next allowed cigarette. onCreate
 * reads counts, the daily limit and a start moment from the launching Intent's extras. It then
 * loads today's recorded times from the SQLite table tabaco and parses them into parallel lists,
 * which feed the first and last times, the average gap and the time left until 23:59. A Handler
 * re-posts runnable once per second, and each tick recomputes and redraws the countdown until it
 * reaches zero. The Back key is swallowed until tiempocierre reaches 3, which happens after three
 * ticks or at once when the countdown ends or the screen pauses.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class Panel_informacion extends Activity {
	TextView texto_informacion;
	String horaProximo="";
	boolean cargadoSegundosRestantes=false;
	/**
	 * tiempocierre counts ticks and gates the Back key; it is forced to 10 when the countdown ends
	 * and in onPause. contadorInicio counts onResume calls, so the resume that follows onCreate
	 * does not post a second tick.
	 */
	int contadorInicio=0,milisegundosPasados,tiempocierre=0;
	ScrollView scroll;
	Handler handler = new Handler();
	/**
	 * Each run is one countdown tick, and the tick posts itself again 1000 ms later while time
	 * remains.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			TemporizadortiempoRestante(); 
		}
	};
	/**
	 * xhora and xminuto hold the time left until 23:59 and are set by CargaTiempoRestante. horas
	 * and minutos are set by tiempo, and ms is the countdown in milliseconds.
	 */
	int cigarrillos=0,cigarrillosparaHoy=0,horas,minutos,xhora,xminuto,mes_sinfumar,ano_sinfumar,dia_sinfumar,hora_sinfumar,minuto_sinfumar,total_horas,total_minutos,ms;
	String tiempo_fumando="",tiempoespera;
	TextView texto_tiempo,texto_informe,texto_totalCigarrillos;
	/**
	 * horarios_dia holds the "HH:MM" strings from today's record. horas_dia and minutos_dia hold
	 * the same times split into ints at matching indexes.
	 */
	ArrayList horarios_dia=new ArrayList();
	ArrayList<Integer> horas_dia=new ArrayList();
	ArrayList<Integer> minutos_dia=new ArrayList();
	String horarios,unoCada="",puedesFumar="";
	boolean permitidoFumar=false;
	Calendar calendario_tiempo_sinfumar;
	private com.google.android.gms.ads.AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.panel_informacion);
		
		cargarBanner();
		
		scroll=findViewById(R.id.scrollView1);

		
		
		texto_tiempo=findViewById(R.id.textView1);
        
		// Bundle.getInt returns 0 and getString returns null for a missing key. The ms read here
		// is overwritten on the first tick, because cargadoSegundosRestantes starts false.
		Bundle extras=getIntent().getExtras();
		cigarrillos=extras.getInt("cigarrillos");
		cigarrillosparaHoy=extras.getInt("cigarrillosparaHoy");
		tiempoespera=extras.getString("tiempoEspera");
		permitidoFumar=extras.getBoolean("permitidoFumar");
		ms=extras.getInt("segundosRestantes")*1000;
		horaProximo=extras.getString("horaProximo");
		ano_sinfumar=extras.getInt("ano_sinfumar");
		mes_sinfumar=extras.getInt("mes_sinfumar");
		dia_sinfumar=extras.getInt("dia_sinfumar");
		hora_sinfumar=extras.getInt("hora_sinfumar");
		minuto_sinfumar=extras.getInt("minuto_sinfumar");
		
		calendario_tiempo_sinfumar=Calendar.getInstance();
		// Calendar months are zero-based, so mes_sinfumar is taken as 1 to 12 and decremented. The
		// seconds field is set to 59.
		calendario_tiempo_sinfumar.set(ano_sinfumar, mes_sinfumar-1, dia_sinfumar, hora_sinfumar, minuto_sinfumar,59);
		if (tiempoespera==null){
			tiempoespera="";
		}
		try {
			unoCada=extras.getString("unoCada");
			puedesFumar=extras.getString("puedesFumar");
			if (unoCada==null){unoCada="";}
			if(puedesFumar==null){puedesFumar="";}
		} catch (Exception e) {
			unoCada="";
			puedesFumar="";
			e.printStackTrace();
		}
		
		
		texto_informacion=findViewById(R.id.textView_informacion);
		
		TextView texto_ultimo=findViewById(R.id.textView_ultimo);
	
		texto_totalCigarrillos=findViewById(R.id.textView_totalCigarrillos);
		
		TextView texto_nota=findViewById(R.id.textView_nota);
		// Order matters: selecciona_primer_cigarrillo fills horarios, array_horarios parses it
		// into the three lists, and media_cigarrillos and tiempo read those lists.
		selecciona_primer_cigarrillo();
		array_horarios(horarios);
		media_cigarrillos();
		
		// Fills xhora and xminuto before they are shown at the texto_totalCigarrillos line.
		CargaTiempoRestante();
		// horarios_dia must hold at least one time.
		tiempo(horarios_dia.get(0).toString(),horarios_dia.get(horarios_dia.size()-1)+"");
		
		
			texto_informacion.setText("\n"+getResources().getString(R.string.primercigarrillo)+"  " +horarios_dia.get(0).toString());
			
			texto_ultimo.setText(getResources().getString(R.string.ultimocigarrillo)+"  "+horarios_dia.get(horarios_dia.size()-1));
		texto_nota.setText(getResources().getString(R.string.tu_meta)+" "+cigarrillosparaHoy+" "+getResources().getString(R.string.cigarrillos)+"\n"+getResources().getString(R.string.total_cigarrillos)+"  "+cigarrillos+" "+getResources().getString(R.string.cigarrillos));
		TextView texto_intentalo=findViewById(R.id.textView_informe);
		texto_totalCigarrillos.setText(getResources().getString(R.string.media_cigarrillo)+" "+media_cigarrillos()+" h \n"+getResources().getString(R.string.quedan)+" "+dame_hora(xhora)+":"+dame_minuto(xminuto)+" h");
		
		
		// Within the limit, the timer's colour follows permitidoFumar and tapping it returns to
		// MainActivity. Over the limit, only a red warning is shown and the timer gets no click
		// listener.
		if (cigarrillos<=cigarrillosparaHoy){
            	texto_intentalo.setText(getResources().getString(R.string.tequedanhoy)+" "+(cigarrillosparaHoy-cigarrillos)+" "+getResources().getString(R.string.cigarrillos)+"\n"+unoCada+" \n \n");
		if (permitidoFumar==false){
			texto_tiempo.setBackgroundResource(R.drawable.oval_naranja);
		}else{
			texto_tiempo.setBackgroundResource(R.drawable.oval_verde);
		}
			
		texto_tiempo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				texto_tiempo.setBackgroundResource(R.drawable.gris_oval);
				Intent i= new Intent(getApplicationContext(),MainActivity.class);
				
				startActivity(i);
				finish();
				
			}
		});
		
			}else{
				texto_intentalo.setTextColor(Color.RED);
				texto_intentalo.setText("\n"+getResources().getString(R.string.limite_pasado)+" \n"+cigarrillosparaHoy+" "+getResources().getString(R.string.cigarrillos)+"\n \n"+getResources().getString(R.string.intentalo_nuevo));
			}
		
			
	// Runs the first tick synchronously, so the countdown is drawn before the Activity is shown.
	runnable.run();
	}
    //carga entre el tiempo anterior y el proximo que puedo fumar
    protected void TemporizadortiempoRestante(){
    	// After three ticks (about two seconds), Back is allowed to close the screen.
    	tiempocierre++;
    	Calendar ahora = Calendar.getInstance();
    	// milisegundosPasados holds the milliseconds since calendario_tiempo_sinfumar.
    	// The int cast limits the span to about 24.8 days (2,147,483,647 ms).
    	milisegundosPasados=(int)(ahora.getTimeInMillis()-calendario_tiempo_sinfumar.getTimeInMillis());
    	// On the first tick after onCreate or a resume, ms is rebuilt from the clock as the
    	// allowed interval minus the time already elapsed since the start moment.
    	if(!cargadoSegundosRestantes){
            	cargadoSegundosRestantes=true;
            	ms=dame_milisegundos_restante()-milisegundosPasados;
            }
            // Each tick removes one second, which relies on ticks being posted 1000 ms apart.
            ms=ms-1000;
            
            if(ms>0){
                    	// Hours are not wrapped at 24. For example, ms = 3,725,000 gives 3725 s,
                    	// so seconds = 5, hours = 1 and minutes1 = 62 % 60 = 2, shown as
                    	// "1:02:05".
                    	int seconds = (ms/1000) % 60 ;
                        int hours = (ms/(1000*60*60)) ;
                        int minutes= ((ms%(1000*60*60)) / (1000*60)) ;
                        int minutes1 = (ms/(1000*60))%60 ;
                        String minuto, segundos;
                        if(seconds<10){
                                segundos="0"+seconds;
                        }else{
                                segundos=seconds+"";
                        }
                        if (minutes1<10){
                                minuto="0"+minutes1;
                        }else{
                                minuto=minutes1+"";
                        }
         
                        texto_tiempo.setText("\n "+hours+":"+minuto+":"+segundos+"\n "+horaProximo+" \n");
                        handler.postDelayed(runnable, 1000);
                       }else{
                    	   texto_tiempo.setBackgroundResource(R.drawable.oval_verde);
                    	   texto_tiempo.setText("\n"+getResources().getString(R.string.ahora_puedes)+"\n");
							 tiempocierre=10;
                                handler.removeCallbacks(runnable);
                       }
		// The time left in the day is refreshed on every tick, including the last.
		CargaTiempoRestante();
    	texto_totalCigarrillos.setText(getResources().getString(R.string.media_cigarrillo)+" "+media_cigarrillos()+" h \n"+getResources().getString(R.string.quedan)+" "+dame_hora(xhora)+":"+dame_minuto(xminuto)+" h");
    	
	}
	//saca los milisegundos entre el proximo permitido
	private int dame_milisegundos_restante() {
		// now minus milisegundosPasados lands on the start moment, so milisegundosPasados must be
		// set first. diff then runs from that moment to 23:59:59 of its day, split by the
		// cigarettes still allowed. For example, a start at 19:59:59 with 2 left gives 14,400,000
		// / 2 = 7,200,000 ms. With none left, the whole span is returned.
		Calendar ahora=Calendar.getInstance();
		ahora.setTimeInMillis(ahora.getTimeInMillis()-milisegundosPasados);
		Calendar finaldia = Calendar.getInstance();
		finaldia.set(ahora.get(Calendar.YEAR), ahora.get(Calendar.MONTH), ahora.get(Calendar.DATE), 23, 59,59);
		int cig_restante=cigarrillosparaHoy-cigarrillos;
		long diff = finaldia.getTimeInMillis() - ahora.getTimeInMillis();
		long hora=diff/(1000*60*60);
		int minuto=(int)((diff%(1000*60*60))/(1000*60));
		if(cig_restante>0){
			diff=(diff/cig_restante);
	    }
		return (int) diff;
	}
private void cargarBanner() {
		
			// The ad is requested right after initialize, without waiting for the empty completion
			// listener. adView is assigned here, and onPause, onResume and onDestroy all use it.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
	    		@Override
	    		public void onInitializationComplete(InitializationStatus initializationStatus) {
	    		}
	    		});  
	    		adView = findViewById(R.id.adView);
	    		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
	    		adView.loadAd(adRequest);
	
	}

//calcula las horas y minutos que quedan hasta el final del dia
private void CargaTiempoRestante() {
	// finaldia keeps the current seconds, so at 21:30 the difference is 2 h 29 min, giving xhora =
	// 2 and xminuto = 29.
	Calendar ahora=Calendar.getInstance();
	Calendar finaldia = Calendar.getInstance();
	finaldia.set(finaldia.get(Calendar.YEAR), finaldia.get(Calendar.MONTH), finaldia.get(Calendar.DATE), 23, 59);
	long diferencia =  finaldia.getTimeInMillis()-ahora.getTimeInMillis();
	long hora_quedan_long=diferencia/(1000*60*60); 
	int hora_quedan=(int)hora_quedan_long;
	long min_quedan=diferencia%(1000*60*60);
	min_quedan=min_quedan/(1000*60);
	int minuto_quedan=(int) min_quedan;
	xhora=hora_quedan;
	xminuto=minuto_quedan;
}
public void selecciona_primer_cigarrillo(){
	Calendar ca= Calendar.getInstance();
	int dia=ca.get(Calendar.DAY_OF_MONTH);
	int mes=ca.get(Calendar.MONTH);
	int año=ca.get(Calendar.YEAR);
	// Builds a zero-padded "YYYY-MM-DD" key; for example, month index 2 and day 5 give "-03-05"
	// after the year.
	String fecha_actual=año+(((mes+1)<10)?("-0"+(mes+1)):("-"+(mes+1)))+((dia<10)?("-0"+dia):("-"+dia));
	
	BaseDatos admin = new BaseDatos(Panel_informacion.this,"SinFumar",null, 1);
			SQLiteDatabase bd = admin.getReadableDatabase();
	   
	   Cursor fila = bd.rawQuery("select horas from tabaco where date(fecha)='"+fecha_actual+"'", null);
	   // If several rows match, the last one read wins. If none match, horarios keeps its previous
	   // value.
	   if(fila.moveToFirst()){
		   do{
			   horarios=fila.getString(0);
		   }while(fila.moveToNext());
	   }
	   fila.close();
	   bd.close();
}
/**
 * Both arguments are read at fixed positions (chars 0–1 and 3–4), so they must be "HH:MM". The gap
 * is divided by cigarrillos − 1, or by 1 when cigarrillos is 1 or less. onCreate uses only the
 * horas and minutos fields this sets, not the returned string.
 */
public String tiempo(String horai,String horaf){
		
		Calendar ca1 = Calendar.getInstance();
		Calendar ca2= Calendar.getInstance();
		int dia=ca1.get(Calendar.DAY_OF_MONTH);
		int mes=ca1.get(Calendar.MONTH);
		int año=ca1.get(Calendar.YEAR);
		int hora_inicial=Integer.parseInt(horai.substring(0, 2));
		int minuto_inicial=Integer.parseInt(horai.substring(3, 5));
		int hora_final=Integer.parseInt(horaf.substring(0, 2));
		int minuto_final=Integer.parseInt(horaf.substring(3, 5));
		ca1.set(año, mes, dia, hora_inicial, minuto_inicial);
		ca2.set(año, mes, dia, hora_final, minuto_final);
		long tiempo_inicial=ca1.getTimeInMillis();
		long tiempo_final=ca2.getTimeInMillis();
		// For example, 08:00 to 20:00 with 4 cigarettes gives 4 h, so horas is 4 and minutos is 0.
		long diferencia=(tiempo_final-tiempo_inicial)/(cigarrillos>1?cigarrillos-1:1);
		horas=(int)(diferencia/(1000*60*60));
		minutos=(int)((diferencia%(1000*60*60))/(1000*60));
		
		return dame_hora(horas)+":"+dame_minuto(minutos)+" horas";
	}
public boolean onKeyDown( int keyCode, KeyEvent event ) {
	// Keys other than Back pass through to the default handling.
	if(keyCode!=KeyEvent.KEYCODE_BACK){
		return super.onKeyDown(keyCode, event);
	}
	// Back is consumed and ignored until tiempocierre reaches 3. After that it stops the ticks and
	// finishes.
	if(tiempocierre<3){
    	return true;
    }else{
		handler.removeCallbacks(runnable);

        finish();
        return false;
    }
}
 /**
  * Gaps are taken in list order, so the times should be ascending. The divisor comes from
  * cigarrillos, not from the list size, and the integer division truncates.
  */
 private String  media_cigarrillos() {
	String resultado=" ";
    int hora,minuto;
    ArrayList horarios=new ArrayList();
    int total_minutos,min=0;
    // Sums the gaps between consecutive times and divides by their number. For example, 08:00,
    // 10:00 and 13:00 with 3 cigarettes gives 300 / 2 = 150 min, shown as "2:30".
    for (int i=0;i<horas_dia.size();i++){
    	hora=horas_dia.get(i);
    	minuto=minutos_dia.get(i);
    	if(i>0){
    	horarios.add((hora*60+minuto)-min);
    	}
    	min=(hora*60+minuto);
    }
    	total_minutos=0;
    for (int i=0;i<horarios.size();i++){
    	// Gaps are stored as Integer in a raw list and parsed back through toString.
    	total_minutos=total_minutos+Integer.parseInt(horarios.get(i).toString());
    }

    int media=total_minutos/(cigarrillos>1?cigarrillos-1:1);
	hora=media/60;
	minuto=media%60;
 	if (minuto<10){
 		resultado=hora+":0"+minuto;
 	}else{
 		resultado=hora+":"+minuto;
 	}
return resultado;
	}

private int cigarrillosRestoDia(){
	int resultado=0;
	int cigarrillo_minuto;
	// horas and minutos come from tiempo, and xhora and xminuto come from CargaTiempoRestante. For
	// example, 150 minutes left with a 60-minute interval gives 2. A zero interval throws
	// ArithmeticException.
	cigarrillo_minuto=((horas*60)+minutos);
	int hora_min=xhora*60;
	int total=(hora_min+xminuto);
	resultado=total/(cigarrillo_minuto);
	return resultado;
}
	/**
	 * Returns the hour without padding, so 7 gives "7".
	 */
	public String dame_hora(int hh) {
		String resultado = "";
		if (hh < 10) {
			resultado = "" + hh;
		} else {
			resultado = "" + hh;
		}
		return resultado;
	}

	/**
	 * Pads to two digits, so 5 gives "05" and 30 gives "30".
	 */
	public String dame_minuto(int mm) {
		String resultado = "";
		if (mm < 10) {
			resultado = "0" + mm;
		} else {
			resultado = "" + mm;
		}
		return resultado;
	}
	/**
	 * registro must not be null. Each ')' closes one time, characters other than parentheses are
	 * collected, and '(' is skipped. For example, "(08:00)(10:30)" yields ["08:00","10:30"],
	 * [8,10] and [0,30], kept in record order.
	 */
	public ArrayList array_horarios(String registro){
		horarios_dia.clear();
	     horas_dia.clear();
	     minutos_dia.clear();
	     Collections.sort(horarios_dia);
	      String caracter,hora="";
	      for (int i=0;i<registro.length();i++){
	              caracter=""+registro.charAt(i);
	              if (caracter.equals("(")){
	                      
	              }
	              if(caracter.equals(")")){
	                      horarios_dia.add(hora);
	                      // Each collected time must have two-digit hours at 0–1 and minutes at
	                      // 3–4, or parseInt or substring throws.
	                      horas_dia.add(Integer.parseInt(hora.substring(0, 2)));
	                      minutos_dia.add( Integer.parseInt(hora.substring(3, 5)));
	                      hora="";
	              }
	              if(!(caracter.equals("(")|| caracter.equals(")"))){
	                              hora=hora+caracter;
	              }
	      }
	      return horarios_dia;
	}
	public void onPause() {
	    // Stops the ticks while paused and sets tiempocierre to 10, so Back works immediately on
	    // return.
	    adView.pause();
		tiempocierre=10;
		handler.removeCallbacks(runnable);
	    super.onPause();
	  }

	@Override
	public void onResume() {
		contadorInicio++;
		// The first resume follows onCreate, which already started the ticks. Later resumes
		// restart them and clear cargadoSegundosRestantes, so the next tick recomputes ms from the
		// clock after the pause.
		if(contadorInicio>1){
			handler.removeCallbacks(runnable);
			cargadoSegundosRestantes=false;
			handler.postDelayed(runnable, 1000);
		}
		 super.onResume();
		adView.resume();
		 
	}

	public void onDestroy() {
		 // Removing the pending tick keeps runnable from updating views after destruction.
		 handler.removeCallbacks(runnable);
	    adView.destroy();
	    super.onDestroy();
	  }

	

public void mostrar_dialogo(String dia) {
	// Shows a dialog with "mensaje " followed by the argument, with no buttons.
	AlertDialog.Builder builder=new AlertDialog.Builder(Panel_informacion.this);
	String mensaje="mensaje "+dia;
	builder.setMessage(mensaje);   
	AlertDialog mensaje2=builder.create();
	mensaje2.show();
	
}
public String dame_cigarrillos(double pd_cigarrillos){
	// Returns an empty string whatever the argument.
	String resultado="";
	return resultado;
	}
}

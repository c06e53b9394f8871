/*
 * Lists one month's daily cigarette counts in a table. onCreate takes a ready SQL query, a year
 * and a 0-based month from the intent, and passes the query to mostrar_meses. mostrar_meses
 * collects dates and counts into parallel lists, then cargar draws one row per date with its
 * count, a cost at precio/cajetilla each, and a green or red mark against that day's limit in
 * Registro_cigarrillos. The plus and minus buttons move the shared Calendar by one month, and the
 * heading jumps to the current month. Each of these rebuilds a month-and-year query on tabaco and
 * reruns mostrar_meses.
 */
package com.mivavik.sinfumar2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class panel_meses extends Activity implements View.OnClickListener {
	
	int contador_animacion=0;
	/**
	 * cargar overwrites this with each row's parsed date; if a parse fails, the previous value
	 * stays.
	 */
	Date fecha=new Date();
	/**
	 * arrayfechas and arraycigarrillos are parallel lists, and index a in one matches index a in
	 * the other.
	 */
	ArrayList arrayfechas=new ArrayList();
	ArrayList arraycigarrillos=new ArrayList();
	ScrollView padre;
	TableLayout table; 
	Button texto;
	TextView totales;
	TextView texto_cigarrillos;
	Double precio;
	Calendar calendario;
	String datox="";
	/**
	 * The two-digit month string that valor_mesx builds for the strftime('%m') comparison.
	 */
	String mesx="";
	int dia=0;
	int mes=0;
	int ano=0;
	int cajetilla=0;
	String nombre="";
	
	/**
	 * The sum of column 1 over the latest query, reset at the start of each mostrar_meses call.
	 */
	int suma_cigarrillos=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panel_meses);
		
		Bundle bundle=getIntent().getExtras(); 
		// The "sel" extra is a full SQL query that mostrar_meses runs as is; the int field mes
		// gets the 0-based month on the next line.
		String consulta=bundle.getString("sel");
		ano=bundle.getInt("ano");
		this.mes=bundle.getInt("mes");
	
		calendario=Calendar.getInstance();
		// Anchoring on day 1 keeps later one-month steps from landing on a clamped day.
		calendario.set(ano, this.mes, 1);
		
		
		// Read once here; cargar relies on both values for every row's cost.
		precio=retorna_precio();
		cajetilla=retorna_cajetilla();
		padre = findViewById(R.id.scrollView1);
		table=new TableLayout(panel_meses.this);
		table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		// Column 3 holds the cost button and takes the spare width.
		table.setColumnStretchable(3, true);
		padre.addView(table);
		table.setVisibility(View.VISIBLE);
		
		
		Button img_mas=findViewById(R.id.boton_mas);
		Button img_menos=findViewById(R.id.boton_menos);
		texto=findViewById(R.id.textView_informacion);
		img_mas.setOnClickListener(this);
		img_menos.setOnClickListener(this);
		// A tap on the heading resets the view to the current month (see onClick).
		texto.setOnClickListener(this);
		
		totales=findViewById(R.id.textView2);
		texto_cigarrillos=findViewById(R.id.texview_cigarrillos);
		
		// Must run after table, texto, totales and texto_cigarrillos are bound, because cargar
		// writes to all of them.
		mostrar_meses(consulta);			
		Log.d("pastillero", consulta+"");
		
		
		
	}
	
	
	@Override
    public void onPause(){
         super.onPause();
         
         

    }
         
     
    public void onResume(){
         super.onResume();
    }
    
        
   public void onDestroy(){
         
         super.onDestroy();
         
    }
	
	
	/**
	 * The last ajustes row wins, and the value is also stored in the field precio.
	 */
	public double retorna_precio(){
		BaseDatos admin= new BaseDatos(panel_meses.this,"SinFumar",null, 1);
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
	 * The last ajustes row wins, and the value is also stored in the field cajetilla.
	 */
	public int  retorna_cajetilla(){
		BaseDatos admin= new BaseDatos(panel_meses.this,"SinFumar",null, 1);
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
	
	
	
	/**
	 * Expects column 0 to be a yyyy-MM-dd date string and column 1 an integer count, since cargar
	 * parses and casts them that way.
	 */
	public void mostrar_meses(String choice){
		arrayfechas.clear();
		arraycigarrillos.clear();
		BaseDatos baseDatos = new BaseDatos(panel_meses.this,"SinFumar",null, 1);
		SQLiteDatabase base =baseDatos.getReadableDatabase();
		Cursor cursor =base.rawQuery(choice, null);
		
		
		suma_cigarrillos=0;
		if(cursor.moveToFirst()){
			do{
				String	fecha=cursor.getString(0);
				int cigarrillos=cursor.getInt(1);
				
				suma_cigarrillos+=cigarrillos;
				
				
				arrayfechas.add(fecha);
				arraycigarrillos.add(cigarrillos);
				
				
			}while(cursor.moveToNext());
		}

		cursor.close();
		base.close();
		
		// The heading is refreshed before the rows are rebuilt from the refilled lists.
		texto_mes();
		cargar();
		
		
	}
	
	public void texto_mes(){
		// mes is 0-based, matching the Calendar month constants.
		switch (mes) {
		case Calendar.JANUARY:
			texto.setText(getResources().getString(R.string.enero)+"/"+ano);
			break;
		case Calendar.FEBRUARY:
			texto.setText(getResources().getString(R.string.febrero)+"/"+ano);
			break;
		case Calendar.MARCH:
			texto.setText(getResources().getString(R.string.marzo)+"/"+ano);
			break;
		case Calendar.APRIL:
			texto.setText(getResources().getString(R.string.abril)+"/"+ano);
			break;
		case Calendar.MAY:
			texto.setText(getResources().getString(R.string.mayo)+"/"+ano);
			break;
		case Calendar.JUNE:
			texto.setText(getResources().getString(R.string.junio)+"/"+ano);
			break;
		case Calendar.JULY:
			texto.setText(getResources().getString(R.string.julio)+"/"+ano);
			break;
		case Calendar.AUGUST:
			texto.setText(getResources().getString(R.string.agosto)+"/"+ano);
			break;
		case Calendar.SEPTEMBER:
			texto.setText(getResources().getString(R.string.septiembre)+"/"+ano);
			break;
		case Calendar.OCTOBER:
			texto.setText(getResources().getString(R.string.octubre)+"/"+ano);
			break;
		case Calendar.NOVEMBER:
			texto.setText(getResources().getString(R.string.noviembre)+"/"+ano);
			break;
		case Calendar.DECEMBER:
			texto.setText(getResources().getString(R.string.diciembre)+"/"+ano);
			break;
			
		}
	}
	
	
	
	public void cargar(){
		
		// Earlier rows are only hidden with GONE and stay as children, while the new rows are
		// appended after them.
		for(int b=0;b<table.getChildCount();b++){
			table.getChildAt(b).setVisibility(View.GONE);
		}
		
		double total=0;
		DecimalFormat formato=new DecimalFormat("0.00");
		SimpleDateFormat form= new SimpleDateFormat("yyyy-MM-dd",java.util.Locale.getDefault());
		
		// Used only for display, so day and month appear without zero padding.
		SimpleDateFormat dia_mes=new SimpleDateFormat("d/M/yyyy");
		
		for(int a=0;a<arrayfechas.size();a++){
			
			TableRow row =new TableRow(panel_meses.this);
			table.addView(row);
			
			
			Button img=new Button(panel_meses.this);
			Button boton_fecha=new Button(panel_meses.this);
			Button cigarrillos=new Button(panel_meses.this);
			Button importe=new Button(panel_meses.this);
			
			img.setVisibility(View.VISIBLE);
			
			boton_fecha.setTextColor(Color.BLACK);
			cigarrillos.setTextColor(Color.BLACK);
			importe.setTextColor(Color.BLACK);
			
			try {
				fecha = form.parse((String)arrayfechas.get(a));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			
			
			boton_fecha.setText(" "+dia_mes.format(fecha)+" ");
			// A new Button has no id, so onClick matches no case for these buttons.
			boton_fecha.setOnClickListener(this);
			boton_fecha.setBackgroundResource(R.drawable.tono_blanco);
			cigarrillos.setText(arraycigarrillos.get(a)+"");
			int dato=(Integer) arraycigarrillos.get(a);
			
			// Each cigarette is costed at precio/cajetilla; e.g. precio 5.00, cajetilla 20 and 12
			// cigarettes give 0.25 × 12 = 3.00.
			double precio_cigarrillo=precio/cajetilla;
			double calculo_total=dato*precio_cigarrillo;
			total+=calculo_total;
			String calculo=formato.format(calculo_total);
			importe.setText(calculo);
			
			// Runs one database query per row to get that date's limit.
			int limite=comprobarCigarrillosDia((String)arrayfechas.get(a));
			
			// A count at or under the limit is green. For example, with a limit of 10, a count of
			// 10 is green and 11 is red; with no limit row the limit is 0, so any positive count
			// is red.
			if(dato<=limite){
				img.setBackgroundResource(R.mipmap.cigarro_verde);
				cigarrillos.setBackgroundResource(R.drawable.borde_verde);
				importe.setBackgroundResource(R.drawable.borde_verde);
			}
			if(dato>limite){
				img.setBackgroundResource(R.mipmap.cigarro_rojo);
				cigarrillos.setBackgroundResource(R.drawable.borde_rojo);
				importe.setBackgroundResource(R.drawable.borde_rojo);
			}
			
			Log.d("pastillero",arrayfechas.get(a)+"");
	
			row.addView(img);
			row.addView(boton_fecha);
			row.addView(cigarrillos);
			row.addView(importe);
			
			// Called after addView so the row has already given img its layout params.
			anchoImagen(img);
		}
		
		
		// Both totals cover only the rows of the latest query.
		texto_cigarrillos.setText(getResources().getString(R.string.totalcigarrillos)+" = "+suma_cigarrillos);
		totales.setText(getResources().getString(R.string.totalgasto)+" "+formato.format(total));
		
		
		
	}
	
	
	
	
	private void anchoImagen(View v){
		ViewGroup.LayoutParams params=v.getLayoutParams();
		params.width=50;
		params.height=50;
		v.setLayoutParams(params);
		
	}
	
	
	
	
	
   /**
    * dia must be in the same yyyy-MM-dd form that date(fecha) produces. The last matching row
    * wins, and the result is 0 when there is none.
    */
   public int comprobarCigarrillosDia(String dia){
	   
	   BaseDatos admin=new BaseDatos(panel_meses.this,"SinFumar",null,1);
	   SQLiteDatabase db=admin.getReadableDatabase();
	   String consulta="select cigarrillos from Registro_cigarrillos "+" "+" where date(fecha)=?";
	   Cursor cigarrillos_leidos=db.rawQuery(consulta, new String[]{dia});
	   int cigarrillo=0;
	   if(cigarrillos_leidos.moveToFirst()){
		   do{
			   cigarrillo=cigarrillos_leidos.getInt(0);
		   }while(cigarrillos_leidos.moveToNext());
	   }
	   cigarrillos_leidos.close();
	   db.close();
	   return cigarrillo;
   }
   
   
   
   
   
   

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		case R.id.boton_mas:
			// Calendar.add rolls the year as needed; for example, December plus one month becomes
			// January of the next year.
			calendario.add(Calendar.MONTH,1);
			dia=calendario.get(Calendar.DATE);
			mes=calendario.get(Calendar.MONTH);
			ano=calendario.get(Calendar.YEAR);
			texto_mes();
			valor_mesx();
			// mesx must be two digits, because strftime('%m') returns values such as "03".
			mostrar_meses("select fecha,cigarrillos from tabaco "+" " +" WHERE strftime('%m', fecha) ='"+mesx+"' and strftime('%Y',fecha)='"+ano+"'"+"group by fecha");
			
			break;
			
		case R.id.boton_menos:
			calendario.add(Calendar.MONTH,-1);
			dia=calendario.get(Calendar.DATE);
			mes=calendario.get(Calendar.MONTH);
			ano=calendario.get(Calendar.YEAR);
			texto_mes();
			valor_mesx();
			mostrar_meses("select fecha,cigarrillos from tabaco "+" " +" WHERE strftime('%m', fecha) ='"+mesx+"' and strftime('%Y',fecha)='"+ano+"'"+"group by fecha");
			
			break;
			
		case R.id.textView_informacion:
			// Starts a new Calendar at the current moment, so later plus and minus steps count
			// from today's month.
			calendario=Calendar.getInstance();
			dia=calendario.get(Calendar.DATE);
			mes=calendario.get(Calendar.MONTH);
			ano=calendario.get(Calendar.YEAR);
			texto_mes();
			valor_mesx();
			mostrar_meses("select fecha,cigarrillos from tabaco "+" " +" WHERE strftime('%m', fecha) ='"+mesx+"' and strftime('%Y',fecha)='"+ano+"'"+"group by fecha");
			
			break;

		
		}
	}
	
	public void valor_mesx(){
		// Converts the 0-based mes to a padded month string; for example, mes 2 gives "03" and mes
		// 11 gives "12".
		int mesmas=mes+1;
		if(mesmas<10){
			mesx="0"+mesmas;
		}else{
			mesx=mesmas+"";
		}
	}
	
  
   
   
   
   
	
	
	
}

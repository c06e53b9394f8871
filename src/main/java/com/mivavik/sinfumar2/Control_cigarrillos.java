package com.mivavik.sinfumar2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Control_cigarrillos extends Activity  {
    TextView texto_limiteCigarrillos,textoControlCigarrillos,texto_comparacion,texto_notificacion;
    String  fecha_hoy;
    int cigarrillosparaAyer=0,cigarrillosFumadosAyer=0,cigarrillosparaHoy=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.control_cigarrillos);

        Bundle datos=getIntent().getExtras();
        texto_limiteCigarrillos=findViewById(R.id.textView_limiteCigarrillos);
        texto_comparacion=findViewById(R.id.textView_comparacionCigarrillos);
        texto_notificacion=findViewById(R.id.textView_noticacion);

         cigarrillosFumadosAyer=datos.getInt("cigarrillosFumadosAyer");
         cigarrillosparaHoy=datos.getInt("cigarrillosparaHoy");
         cigarrillosparaAyer=datos.getInt("cigarrillosparaAyer");
         fecha_hoy=datos.getString("fecha_hoy");
         String fecha_ayer=datos.getString("fecha_ayer");
        Log.d("pastillero","fecha_hoy "+fecha_hoy);

        // Today's limit starts from yesterday's; with no limit yesterday it defaults to 20
        cigarrillosparaHoy=cigarrillosparaAyer;
        if(cigarrillosparaHoy==0){
            texto_limiteCigarrillos.setVisibility(View.GONE);
            cigarrillosparaHoy=20;
        }
        else{
            texto_limiteCigarrillos.setText(getResources().getString(R.string.limite_ayer)+"\n"+cigarrillosparaAyer+" "+getResources().getString(R.string.cigarrillos));
        }

        if (cigarrillosFumadosAyer>0) {
            if (cigarrillosFumadosAyer <= cigarrillosparaAyer) {

                texto_comparacion.setBackgroundResource(R.drawable.oval_verde);
                texto_comparacion.setTextColor(Color.WHITE);
                texto_comparacion.setText("\n  "+getResources().getString(R.string.enhorabuena) +"  \n"+cigarrillosFumadosAyer+" "+getResources().getString(R.string.cigarrillos)+"\n");
            }else{
                texto_comparacion.setBackgroundResource(R.drawable.oval_rojo);
                texto_comparacion.setTextColor(Color.WHITE);
                texto_comparacion.setText("\n  "+getResources().getString(R.string.ayer_fumaste) +" "+cigarrillosFumadosAyer+" "+getResources().getString(R.string.cigarrillos)+"  \n"
                        +getResources().getString(R.string.intentalo_hoy)+"\n");
                if(cigarrillosparaAyer>0){
                    cigarrillosparaHoy=cigarrillosparaAyer;
                }
            }
            }else{

            texto_comparacion.setVisibility(View.GONE);
        }
        texto_notificacion.setText(getResources().getString(R.string.eligecantidad));

        Button botonMas =findViewById(R.id.button_masControl);
        Button botonMenos =findViewById(R.id.button_menosControl);
        Button botonConfirmar =findViewById(R.id.button_confirmarControll);

        String txt_boton=" "+getResources().getString(R.string.aceptar)+" ";
        botonConfirmar.setText(txt_boton);

        textoControlCigarrillos=findViewById(R.id.textViewControl);

        String cigarrillos=cigarrillosparaHoy+" "+getResources().getString(R.string.cigarrillos)+" ";
        textoControlCigarrillos.setText(cigarrillos);

        botonMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cigarrillosparaHoy++;
                String cigarrillos=cigarrillosparaHoy+" "+getResources().getString(R.string.cigarrillos)+" ";
                textoControlCigarrillos.setText(cigarrillos);

            }
        });

        botonMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(cigarrillosparaHoy>0){
                   cigarrillosparaHoy--;
                   String cigarrillos=cigarrillosparaHoy+" "+getResources().getString(R.string.cigarrillos)+" ";
                   textoControlCigarrillos.setText(cigarrillos);
               }
            }
        });
        botonConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cuentaRegistroFecha()>0){
                    editar_registros();
                }else{
                    ingresar_registros();
                }
                Intent intento=new Intent();
                intento.putExtra("cigarrillosparaHoy",cigarrillosparaHoy);
                setResult(5555,intento);
                finish();
            }
        });
        fecha_hoy.equals(fecha_ayer);

    }

    private int cuentaRegistroFecha() {
        int numero=0;
        BaseDatos base = new BaseDatos(this, "SinFumar",null,1);
        SQLiteDatabase bd = base.getReadableDatabase();

        String select = "select count(fecha) from Registro_cigarrillos where fecha=?";

        Cursor cursor = bd.rawQuery(select,new String[]{fecha_hoy});

        if(cursor.moveToFirst()){

            do{
                numero=cursor.getInt(0);

            }while (cursor.moveToNext());

        }
        cursor.close();
        bd.close();
        return numero;
    }

    public int getDias(String fecha1, String fecha2) {

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1=null;
        Date date2=null;

        try {
            date1 = myFormat.parse(fecha1);
            date2 = myFormat.parse(fecha2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1  = Calendar.getInstance();
        Calendar cal2  = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);

        long miliseg1= cal1.getTimeInMillis();
        long miliseg2= cal2.getTimeInMillis();


        long diferencia = miliseg1- miliseg2;
        return (int) (diferencia/1000/60/60/24);

    }
    private void editar_registros(){
        BaseDatos base = new BaseDatos(this, "SinFumar",null,1);
        SQLiteDatabase bd = base.getWritableDatabase();

        String  sql = "Update Registro_cigarrillos set " +
                " cigarrillos ="+cigarrillosparaHoy+" where date(fecha)=date(?)";
        bd.execSQL(sql, new Object[]{fecha_hoy});
        bd.close();
    }
    private void ingresar_registros(){

        BaseDatos base= new BaseDatos(this,"SinFumar",null,1);
        SQLiteDatabase bd=base.getWritableDatabase();
        if(bd!=null){
            bd.execSQL(" insert into Registro_cigarrillos (fecha,cigarrillos) values " +
                    "(?,"+cigarrillosparaHoy+")", new Object[]{fecha_hoy});
        }
        bd.close();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     return false;
    }
  }

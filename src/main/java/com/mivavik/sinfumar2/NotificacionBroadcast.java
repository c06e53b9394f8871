package com.mivavik.sinfumar2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificacionBroadcast extends BroadcastReceiver {

    private static final String NOTIFICATION_CHANNEL_ID ="SinFumarNotificacion";
    Context contexto;
    RingtoneManager manager;
    CharSequence ticker,contentTitle,contentText;
    Ringtone ringtone;
     MediaPlayer mpalarma;
    String ringTonePath="";
    int id_notificacion;
    public MediaPlayer player;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.contexto=context;
        intent.getExtras();
        String dato=intent.getStringExtra("dato");
        Log.d("pastillero"," NotificacionBroadcast dato   "+dato);
        ticker = context.getResources().getString(R.string.ahora_puedes);
        contentTitle = context.getResources().getString(R.string.sinfumar);
        contentText = context.getResources().getString(R.string.tiempodeespera);
        if (!ComprobacionsonidoUri("Ajustes")) {//comprueba si la columna sonidoUri existe.
            crearColumnasonidoUri();
        }
        if(!ComprobacionNombreUri("Ajustes")){//comprueba la columna y si no existe la crea.
            crearColumnaNombreUri();
        }
        if(dato.equals("notificacion")){
            notificacion();
            if (GetUri() != null) {
                Sonido(GetUri());
                }
            }
    }
    public String  GetUri (){
        BaseDatos base = new BaseDatos(contexto, "SinFumar", null, 1);
        SQLiteDatabase bd = base.getReadableDatabase();

        String consulta="select sonidoUri from Ajustes";
        Cursor cursor =bd.rawQuery(consulta,null);

        if (cursor.moveToFirst()) {

            do {
                ringTonePath=cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        bd.close();
        return  ringTonePath;
    }

    private void notificacion() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            crearNotificacionVersion_O();

        }else{
            crearNotificacionAntiguas();

        }
    }
    void crearNotificacionVersion_O(){
        id_notificacion=1000;
        Intent intent=new Intent(contexto,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(contexto,id_notificacion,intent,0);
        NotificationManager notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);


        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationCompat.Builder builder=new NotificationCompat.Builder(contexto, NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_small_noti)
                    .setLargeIcon(BitmapFactory.decodeResource(contexto.getResources(),R.mipmap.icono))
                    .setAutoCancel(true)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText);

            NotificationManager nm = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_UNKNOWN)
                        .build();
                NotificationChannel channel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        "NOTIFICATION_CHANNEL_NAME",
                        NotificationManager.IMPORTANCE_HIGH);

                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setSound(null, null);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);

                nm.createNotificationChannel(channel);

                nm.notify((int) System.currentTimeMillis(),builder.build());
            }

        }
    }
    void crearNotificacionAntiguas(){
        id_notificacion=1000;
        Intent intent=new Intent(contexto,MainActivity.class);
        intent.putExtra("notificationID", id_notificacion);
        PendingIntent pendingIntent = PendingIntent.getActivity(contexto,0,intent,0);
        NotificationManager notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Notification notification = new NotificationCompat.Builder(contexto )
                    .setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.ic_small_noti)
                    .setLargeIcon(BitmapFactory.decodeResource(contexto.getResources(), R.mipmap.icono))
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(id_notificacion, notification);

        }else{
            Notification notification = new NotificationCompat.Builder(contexto )
                    .setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.mipmap.icono)
                    .setLargeIcon(BitmapFactory.decodeResource(contexto.getResources(), R.mipmap.icono))
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(id_notificacion, notification);
        }

    }
    private void Sonido(String mUri) {
        try {
            Uri soundUri= Uri.parse(mUri);
            ringtone = RingtoneManager.getRingtone(contexto, soundUri);
            Log.d("pastillero","Uri "+soundUri);
            if(ringtone !=null) {
                ringtone.stop();
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean ComprobacionsonidoUri(String nombre_tabla){

        boolean estado=false;

        BaseDatos base = new BaseDatos(contexto, "SinFumar", null, 1);
        SQLiteDatabase bd = base.getReadableDatabase();

        String table = "PRAGMA table_info('" + nombre_tabla + "')";
        Cursor cursor = bd.rawQuery(table, null);
        int indiceColumna = cursor.getColumnIndexOrThrow("name");
        while (cursor.moveToNext()) {
            if(cursor.getString(indiceColumna).equals("sonidoUri")){
                estado=true;
            }
        }

        bd.close();
        cursor.close();

        return  estado;
    }

    public void crearColumnasonidoUri(){

        BaseDatos base= new BaseDatos(contexto,"SinFumar",null,1);
        SQLiteDatabase bd=base.getWritableDatabase();
        if(bd!=null){
            try {
                bd.execSQL("alter table Ajustes add column sonidoUri text");
            } catch (SQLException e) {
                e.printStackTrace();
            }


        }
        bd.close();
    }
    public boolean ComprobacionNombreUri(String nombre_tabla){

        boolean estado=false;

        BaseDatos base = new BaseDatos(contexto, "SinFumar", null, 1);
        SQLiteDatabase bd = base.getReadableDatabase();

        String table = "PRAGMA table_info('" + nombre_tabla + "')";
        Cursor cursor = bd.rawQuery(table, null);
        int indiceColumna = cursor.getColumnIndexOrThrow("name");
        while (cursor.moveToNext()) {
            if(cursor.getString(indiceColumna).equals("nombreUri")){
                estado=true;
            }
        }

        bd.close();
        cursor.close();

        return  estado;
    }
    public void crearColumnaNombreUri(){

        BaseDatos base= new BaseDatos(contexto,"SinFumar",null,1);
        SQLiteDatabase bd=base.getWritableDatabase();
        if(bd!=null){
            try {
                bd.execSQL("alter table Ajustes add column nombreUri text");
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        bd.close();
    }
}

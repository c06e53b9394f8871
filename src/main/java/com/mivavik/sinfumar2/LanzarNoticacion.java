package com.mivavik.sinfumar2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class LanzarNoticacion extends Service {
    private static final String NOTIFICATION_CHANNEL_ID ="Notificaion";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    Uri uri=null;
    int id_notificacion=1000;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    void Notificacion(){
        Intent intent=new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        String ticker = getResources().getString(R.string.ahora_puedes);
        String contentTitle = getResources().getString(R.string.sinfumar);
        String contentText = getResources().getString(R.string.tiempodeespera);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationCompat.Builder builder=new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.icono)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.icono))
                    .setAutoCancel(true)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText);

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                nm.createNotificationChannel(notificationChannel);
            }
            nm.notify((int) System.currentTimeMillis(),builder.build());
        }
        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Notification notification = new NotificationCompat.Builder(this )
                    .setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.mipmap.icono)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icono))
                    .setSound(uri)
                    .setAutoCancel(true)
                    .build();

            notificationManager.notify(id_notificacion, notification);

        }else{
            Notification notification = new NotificationCompat.Builder(this )
                    .setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.mipmap.icono)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icono))
                    .setSound(uri)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(id_notificacion, notification);
        }
    }

}

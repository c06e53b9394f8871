package com.mivavik.sinfumar2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Consejos extends Activity {
    TextView textoConsejos;
    TextView textoTituloConsejos;
String[] listaConsejos;
Button botonAvance,botonRetroceso;
    int contador =0;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consejos);
        cargarBanner();

        textoConsejos=findViewById(R.id.textViewConsejos);
        textoTituloConsejos=findViewById(R.id.textViewTituloConsejos);
         listaConsejos=getResources().getStringArray(R.array.misconsejos);
        textoConsejos.setText(listaConsejos[0]);
        textoTituloConsejos.setText(getResources().getString(R.string.consejos)+"  "+(contador+1));

        botonAvance=findViewById(R.id.buttonAvance);
        botonRetroceso=findViewById(R.id.buttonRetroceso);
        botonAvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contador++;
                if (contador>(listaConsejos.length-1))contador=0;
                textoTituloConsejos.setText(getResources().getString(R.string.consejos)+"  "+(contador+1));
                textoConsejos.setText(listaConsejos[contador]);

            }
        });

        botonRetroceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contador--;
                if (contador<0) contador=(listaConsejos.length-1);
                textoTituloConsejos.setText(getResources().getString(R.string.consejos)+"  "+(contador+1));
                textoConsejos.setText(listaConsejos[contador]);
            }
        });
    }

    private void cargarBanner() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    public void onPause() {
        adView.pause();
        super.onPause();
    }
    public void onResume() {
        super.onResume();
        adView.resume();
    }
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}

/*
 * Draws the two route lines passed from MapaActivity on a map centred on a fixed point. onCreate
 * rebuilds coor and coor2 from the flat "key" and "key2" string lists, pairing consecutive entries
 * as latitude and longitude, and then calls addGoogleMap. Unlike in MapaGoogle, the lines are
 * drawn inside the null check, so only on the call that first obtains the map, and only if the
 * fragment gave one.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class RutasActivity extends FragmentActivity {

    /**
     * Fixed camera centre, used no matter where the route data lies.
     */
    private static final LatLng Fracc1 = new LatLng(21.8788153,-102.2950975);
    private GoogleMap googleMap;
    String linea;
    String linea2;

    /**
     * Filled in onCreate before addGoogleMap, which reads them.
     */
    ArrayList<LatLng> coor = new ArrayList<LatLng>();
    ArrayList<LatLng> coor2 = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutas);

        Intent i = getIntent();

        // getStringArrayListExtra returns null when the extra is absent, and the size() call below
        // would then throw.
        ArrayList<String> list = i.getStringArrayListExtra("key");

        String[] c = new String[list.size()];
        String[] c1 = list.toArray(c);
        int y = 0;
        linea = list.toString();
        StringBuilder sb = new StringBuilder();
        for (String x : list){
            sb.append(""+x+" ");
            y++;
        }

        // La lista alterna latitud y longitud
        for (int x=0;x<y;x++){
            String uno = c1[x];
            x++;
            String dos = c1[x];
            Double lat = Double.parseDouble(uno);
            Double lon = Double.parseDouble(dos);
            coor.add(new LatLng(lat, lon));

        }

        // Second list, decoded the same way into coor2.
        ArrayList<String> list2 = i.getStringArrayListExtra("key2");

        String[] c2 = new String[list2.size()];
        String[] c21 = list2.toArray(c2);
        int y2 = 0;
        linea2 = list2.toString();
        StringBuilder sb2 = new StringBuilder();
        for (String x : list2){
            sb2.append(""+x+" ");
            y2++;
        }

        for (int x=0;x<y2;x++){
            String uno = c21[x];
            x++;
            String dos = c21[x];
            Double lat2 = Double.parseDouble(uno);
            Double lon2 = Double.parseDouble(dos);
            coor2.add(new LatLng(lat2, lon2));

        }
        addGoogleMap(Fracc1);
    }

    private void addGoogleMap(LatLng Fracc1) {
        // Verifica si se obtuvo una referencia al objeto GoogleMap
        if (googleMap == null) {
            // Se obtiene la referencia al objeto SupportMapFragment del layout
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2)).getMap();
            // Se establece la posicion de la camara, la ubicacion, y el zoom
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom( Fracc1, 13));
            }

            PolylineOptions rectOptions = new PolylineOptions();
            rectOptions.addAll(coor);
            rectOptions.width(6)
                    .color(Color.RED);

            PolylineOptions rectOptions2 = new PolylineOptions();
            rectOptions2.addAll(coor2);
            rectOptions2.width(5)
                    .color(Color.BLUE);

            if (googleMap != null) {
                googleMap.addPolyline(rectOptions);
                googleMap.addPolyline(rectOptions2);
            }
        }
    }
}

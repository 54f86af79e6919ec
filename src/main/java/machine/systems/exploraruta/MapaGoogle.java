/*
 * Draws two routes and two named markers on a map. onCreate reads the marker names and "lat,lng"
 * coordinate strings from the intent extras. It then turns the flat string lists under "key" and
 * "key2" into LatLng points in poly and poly2. addGoogleMap must run before the marker methods,
 * because it is the only place googleMap is assigned, and markers are added only when it is set.
 */
package machine.systems.exploraruta;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapaGoogle extends FragmentActivity {

    private GoogleMap googleMap;
    String linea;
    String linea2;

    ArrayList<LatLng> poly = new ArrayList<LatLng>();
    ArrayList<LatLng> poly2 = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_google);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("nombre");
        String coor = bundle.getString("coordenadas");
        // coordenadas is split on the comma, so "19.43,-99.13" gives latitude 19.43 and longitude
        // -99.13. The extra must be present and hold at least two numeric parts.
        String[] latlong =  coor.split(",");
        double latitude = Double.parseDouble(latlong[0]);
        double longitude = Double.parseDouble(latlong[1]);
        LatLng Fracc1 = new LatLng(latitude, longitude);

        String name2 = bundle.getString("nombre2");
        String coor2 = bundle.getString("coordenadas2");
        String[] latlong2 =  coor2.split(",");
        double latitude2 = Double.parseDouble(latlong2[0]);
        double longitude2 = Double.parseDouble(latlong2[1]);
        LatLng Fracc2 = new LatLng(latitude2, longitude2);

        Intent i =  getIntent();

        //obtener el arreglo
        ArrayList<String> list = i.getStringArrayListExtra("key");
        String[] c = new String[list.size()];
        String[] c1 = list.toArray(c);

        int y = 0;

        linea = list.toString();

        StringBuilder building = new StringBuilder();
        // y ends equal to the list size and bounds the pairing loop below.
        for (String s : list) {

            building.append(s + " ");
            y++;
        }

        // The list alternates latitude and longitude
        String uno;
        String dos;
        // x advances twice per pass, so the four strings "19.4","-99.1","19.5","-99.2" give two
        // points. The list must have an even length, or the last pass reads past the end of c1.
        for(int x=0; x<y; x++){

            uno = c1[x];
            x++;
            dos = c1[x];

            Double n = Double.parseDouble(uno) ;
            Double nn = Double.parseDouble(dos);

            poly.add(new LatLng(n,nn));
        }

        //Segunda ruta

        //obtener el arreglo
        ArrayList<String> list2 = i.getStringArrayListExtra("key2");
        String[] c2 = new String[list2.size()];
        String[] c21 = list2.toArray(c2);

        int y2 = 0;

        linea2 = list2.toString();

        StringBuilder building2 = new StringBuilder();
        for (String s : list2) {

            building2.append(s + " ");
            y2++;
        }

        String uno2;
        String dos2;
        // Applies the same pairing to the second route, filling poly2.
        for(int x=0; x<y2; x++){

            uno2 = c21[x];
            x++;
            dos2 = c21[x];

            Double n = Double.parseDouble(uno2) ;
            Double nn = Double.parseDouble(dos2);

            poly2.add(new LatLng(n,nn));
        }

        // Order matters: addGoogleMap assigns googleMap and centres it on Fracc1, and only then
        // are the markers placed on it.
        addGoogleMap(Fracc1);
        addMarkers(Fracc1, name);
        addMarkers2(Fracc2, name2);
    }

    private void addGoogleMap(LatLng Fracc1) {

        // The map is fetched from the map fragment only once, and later calls reuse it. The camera
        // is moved to Fracc1 at zoom 14 only on that first fetch.
        if(googleMap==null){

            googleMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Fracc1, 14));
        }

        // The first route is drawn wider, 6 pixels against 5, in a red tone; the second route uses
        // a blue tone.
        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.addAll(poly);
        polylineOptions.width(6).color(Color.rgb(231, 76, 60)); //E74C3C

        PolylineOptions polylineOptions2 = new PolylineOptions();

        polylineOptions2.addAll(poly2);
        polylineOptions2.width(5).color(Color.rgb(52, 152, 219)); //3498DB

        googleMap.addPolyline(polylineOptions);
        googleMap.addPolyline(polylineOptions2);
    }

    /**
     * Adds a marker titled name at the given point, and does nothing while googleMap is still
     * null.
     */
    private void addMarkers(LatLng Fracc1, String name) {

        if(googleMap!=null){

            googleMap.addMarker(new MarkerOptions()
                            .title(name)
                            .position(Fracc1)
            );

        }
    }

    /**
     * Identical to addMarkers; onCreate uses it for the second place.
     */
    private void addMarkers2(LatLng Fracc1, String name) {

        if(googleMap!=null){

            googleMap.addMarker(new MarkerOptions()
                            .title(name)
                            .position(Fracc1)
            );

        }
    }
}

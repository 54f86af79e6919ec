/*
 * Draws two routes on a map from coordinates sent by the launching activity, and loads a banner
 * ad. onCreate reads the string lists under the extras "key" and "key2" and turns each pair of
 * consecutive entries into a LatLng, filling coor and coor2. It then calls addGoogleMap, which
 * builds its polylines from those two lists, so both must be filled first.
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
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class RutasActivity extends FragmentActivity{
    private GoogleMap googleMap;
    /**
     * Fixed point the camera centres on at zoom 13; onCreate passes it to addGoogleMap.
     */
    private static final LatLng Fracc1 = new LatLng(21.8788153, -102.2950975);
    ArrayList<LatLng> coor = new ArrayList<>();
    ArrayList<LatLng> coor2 = new ArrayList<>();
    String linea;
    String linea2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutas);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Intent i = getIntent();
        ArrayList<String> list = i.getStringArrayListExtra("key");
        String[] c = new String[list.size()];
        String[] c1 = list.toArray(c);
        // y ends equal to the list size and bounds the parsing loop below.
        int y = 0;
        linea = list.toString();
        StringBuilder builder = new StringBuilder();
        for (String x : list){
            builder.append(x + " ");
            y++;
        }

        // la lista trae latitud y longitud alternadas
        for (int x = 0 ; x < y;x++){
            // The index moves twice per pass, once here and once in the for header. With six
            // strings, the passes read indices 0–1, 2–3 and 4–5 and give three points, taking the
            // first of each pair as latitude and the second as longitude.
            String uno = c1[x];
            x++;
            String dos = c1[x];

            Double lat = Double.parseDouble(uno);
            Double lon = Double.parseDouble(dos);

            coor.add(new LatLng(lat,lon));
        }

        //**********************segunda linea

        ArrayList<String> list2 = i.getStringArrayListExtra("key2");
        String[] c2 = new String[list2.size()];
        String[] c21 = list2.toArray(c2);
        int y2 = 0;
        linea2 = list2.toString();
        StringBuilder builder2 = new StringBuilder();
        for (String x : list2){
            builder2.append(x + " ");
            y2++;
        }

        // Same pairing as for the first line, filling coor2 from the "key2" extra.
        for (int x = 0 ; x < y2;x++){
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

        // The map is fetched and the polylines added only while googleMap is still null, so a
        // second call draws nothing more.
        if (googleMap == null) {
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2)).getMap();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Fracc1, 13));

            //inserto coordenadas al mapa
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(coor);
            // The first route is red and 6 wide; the second, below, is blue and 5 wide.
            polylineOptions.width(6).color(Color.rgb(231, 76, 60));

            PolylineOptions polylineOptions2 = new PolylineOptions();
            polylineOptions2.addAll(coor2);
            polylineOptions2.width(5).color(Color.rgb(52, 152, 219));

            googleMap.addPolyline(polylineOptions);
            googleMap.addPolyline(polylineOptions2);

        }
    }
}

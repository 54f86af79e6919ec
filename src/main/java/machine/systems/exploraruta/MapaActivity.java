/*
 * Lets the user pick a route number from a spinner, shows that route's picture, and fetches two
 * coordinate lists for it from a web service. A selection starts a background thread that calls
 * leer and leer2. That thread hands both JSON bodies back to the UI thread, where obtDatosJSON and
 * obtDatosJSON2 refill the fields listado and listado2. mapa later passes those two lists to
 * RutasActivity, so it gets whatever the most recent completed fetch for the selected route left
 * there. The back key closes an open navigation drawer before it does anything else.
 */
package machine.systems.exploraruta;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;

import funciones.Funciones;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class MapaActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    ImageButton imagen;

    /**
     * Base address for both endpoints; leer and leer2 append their script path and the ruta query
     * to it.
     */
    String ip="http://www.transit.example";
    String linea;

    ArrayList<LatLng> coor = new ArrayList<LatLng>();
    /**
     * Flat lists of coordinate strings for the selected route, from the first and second endpoint,
     * alternating latitude and longitude. They are cleared and refilled on the UI thread and read
     * by mapa.
     */
    ArrayList<String> listado=new ArrayList<String>() ;
    ArrayList<String> listado2=new ArrayList<String>() ;

    /**
     * Built during field initialisation, before onCreate runs, with this activity as its argument.
     */
    Funciones f=new Funciones(MapaActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawerlayout);
        // The toggle links the toolbar's home button to the drawer; syncState makes its icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.open,R.string.close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        imagen = (ImageButton) findViewById(R.id.ImageButton1);


        // The thread only posts cargaListado2 back to the UI thread, where the spinner adapter is
        // set; the spinner has no entries until that runnable runs.
        Thread tr = new Thread(){
            @Override
            public void run(){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        cargaListado2();


                    }
                });
            }
        };
        tr.start();

        // This local Spinner shadows the listado field, so inside the listener below, listado
        // means the spinner and not the coordinate list.
        Spinner listado=(Spinner) findViewById(R.id.spinner1);
        listado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The item text is a route number such as "14"; it is parsed to an int that both
                // requests send as ruta.
                String num2 = listado.getItemAtPosition(i).toString();
                int ruta = Integer.parseInt(num2);
                // The network calls run off the UI thread, and only the parsing and list updates
                // are posted back with runOnUiThread. As a result, listado and listado2 are
                // written only on the UI thread.
                Thread tr = new Thread(){
                    @Override
                    public void run(){


                        final String Resultado = leer(ruta);
                        final String Resultado2 = leer2(ruta);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A reply for a route that is no longer selected is dropped, so
                                // an earlier, slower request cannot overwrite the newer lists.
                                if (!num2.equals(listado.getSelectedItem().toString())) return;
                                // cargaListado receives listado itself, as returned by
                                // obtDatosJSON, and stores its string form in linea.
                                cargaListado(obtDatosJSON(Resultado));
                                obtDatosJSON2(Resultado2);

                            }
                        });
                    }
                };
                tr.start();

                // Shows a long toast such as "Ruta 14" for the selected route.
                Thread nt = new Thread(){
                    @Override
                    public void run(){
                        Spinner listado = (Spinner) findViewById(R.id.spinner1);
                        String name = listado.getSelectedItem().toString();
                        name.replace(" ","%20");
                        final String print = "Ruta " + name;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(MapaActivity.this, print,Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };
                nt.start();

                Spinner listado1 = (Spinner) findViewById(R.id.spinner1);
                String x = listado1.getSelectedItem().toString();
                // The spinner only holds the numbers set in cargaListado2, so parseInt always
                // receives digits here.
                int num = Integer.parseInt(x);

                // Each route number maps to its own drawable. The cases cover exactly the values
                // listed in cargaListado2, and a number with no case leaves the previous image in
                // place.
                if(num == 1){
                    imagen.setImageResource(R.drawable.uno);
                }else if(num == 2){
                    imagen.setImageResource(R.drawable.dos);
                }else if(num == 3){
                    imagen.setImageResource(R.drawable.tres);
                }else if(num == 4){
                    imagen.setImageResource(R.drawable.cuatro);
                }else if(num == 5){
                    imagen.setImageResource(R.drawable.cinco);
                }else if(num == 6){
                    imagen.setImageResource(R.drawable.seis);
                }else if(num == 7){
                    imagen.setImageResource(R.drawable.siete);
                }else if(num == 8){
                    imagen.setImageResource(R.drawable.ocho);
                }else if(num == 9){
                    imagen.setImageResource(R.drawable.nueve);
                }else if(num == 10){
                    imagen.setImageResource(R.drawable.diez);
                }else if(num == 11){
                    imagen.setImageResource(R.drawable.once);
                }else if(num == 12){
                    imagen.setImageResource(R.drawable.doce);
                }else if(num == 14){
                    imagen.setImageResource(R.drawable.catorse);
                }else if(num == 15){
                    imagen.setImageResource(R.drawable.quince);
                }else if(num == 16){
                    imagen.setImageResource(R.drawable.diesiseis);
                }else if(num == 18){
                    imagen.setImageResource(R.drawable.diesiocho);
                }else if(num == 19){
                    imagen.setImageResource(R.drawable.diesinueve);
                }else if(num == 20){
                    imagen.setImageResource(R.drawable.veinte);
                }else if(num == 23){
                    imagen.setImageResource(R.drawable.veintitres);
                }else if(num == 24){
                    imagen.setImageResource(R.drawable.veinticuatro);
                }else if(num == 25){
                    imagen.setImageResource(R.drawable.veinticinco);
                }else if(num == 27){
                    imagen.setImageResource(R.drawable.veintisiete);
                }else if(num == 28){
                    imagen.setImageResource(R.drawable.veintiocho);
                }else if(num == 29){
                    imagen.setImageResource(R.drawable.veintenueve);
                }else if(num == 30){
                    imagen.setImageResource(R.drawable.treinta);
                }else if(num == 31){
                    imagen.setImageResource(R.drawable.treintauno);
                }else if(num == 33){
                    imagen.setImageResource(R.drawable.treintatres);
                }else if(num == 34){
                    imagen.setImageResource(R.drawable.treintacuatro);
                }else if(num == 35){
                    imagen.setImageResource(R.drawable.treintacinco);
                }else if(num == 36){
                    imagen.setImageResource(R.drawable.treintaseis);
                }else if(num == 37){
                    imagen.setImageResource(R.drawable.treintasiete);
                }else if(num == 38){
                    imagen.setImageResource(R.drawable.treintaocho);
                }else if(num == 39){
                    imagen.setImageResource(R.drawable.treintanueve);
                }else if(num == 40){
                    imagen.setImageResource(R.drawable.cuarenta);
                }else if(num == 41){
                    imagen.setImageResource(R.drawable.cuarentauno);
                }else if(num == 42){
                    imagen.setImageResource(R.drawable.cuarentados);
                }else if(num == 43){
                    imagen.setImageResource(R.drawable.cuarentatres);
                }else if(num == 44){
                    imagen.setImageResource(R.drawable.cuarentacuatro);
                }else if(num == 45){
                    imagen.setImageResource(R.drawable.cuarentacinco);
                }else if(num == 46){
                    imagen.setImageResource(R.drawable.cuarentaseis);
                }else if(num == 47){
                    imagen.setImageResource(R.drawable.cuarentasiete);
                }else if(num == 48){
                    imagen.setImageResource(R.drawable.cuarentaocho);
                }else if(num == 50){
                    imagen.setImageResource(R.drawable.cincuenta);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Sets the spinner's choices to a fixed list of route numbers, shown with the autocomplete
     * layout. The gaps, such as 13, 17 and 49, match the missing cases in the image chain of
     * onItemSelected.
     */
    public void cargaListado2() {
        String[] datos = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "14", "15", "16", "18", "19", "20", "23", "24",
                "25", "27", "28", "29", "30", "31", "33", "34", "35", "36",
                "37", "38", "39", "40", "41", "42", "43", "44", "45", "46",
                "47", "48", "50" };

        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.autocomplete, datos);

        Spinner listado = (Spinner) findViewById(R.id.spinner1);
        listado.setAdapter(adaptador);
    }

    public void imagen(View view){

    }

    /**
     * The back key first closes an open drawer and only leaves the activity when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawerlayout);
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The selected menu id goes to switchDrawer on the Funciones instance, and the drawer is
        // then closed; returning true marks the item as handled.
        f.switchDrawer(id);

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawerlayout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Sends a GET for the first coordinate set (ruta 14 yields the query "?ruta=14") and returns
     * the body decoded as UTF-8. Any exception, including a network failure, is swallowed and null
     * is returned, which obtDatosJSON then turns into an empty list.
     */
    public String leer(int ruta) {

        String parametro = "?ruta=" + ruta;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();

        HttpGet httpget = new HttpGet(ip + "/android/replace.php" + parametro);
        // Response HTTP
        String resultado = null;
        try {
            // Blocks until the server answers, so this must not run on the UI thread; the
            // selection listener calls it from a worker thread.
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally {
            cliente.getConnectionManager().shutdown();
        }

        return resultado;
    }

    /**
     * Clears listado and refills it with two strings per JSON object, its Latitud then its
     * Longitud, and returns that same list instance rather than a copy. For example,
     * [{"Latitud":"19.4","Longitud":"-99.1"}] gives ["19.4","-99.1"].
     */
    public ArrayList<String> obtDatosJSON(String response) {
        listado.clear();
        String texto = "";

        // A null or malformed response leaves the list empty, because the exception is caught
        // after clear. If parsing fails partway, the complete pairs added before the failing
        // object stay in the list, since both keys are read before either is added.
        try {
            JSONArray json = new JSONArray(response);

            for (int i = 0; i < json.length(); i++) {
                texto = json.getJSONObject(i).getString("Latitud");
                String texto2 = json.getJSONObject(i).getString("Longitud");
                listado.add(texto);
                listado.add(texto2);
            }
        } catch (Exception e) {
        }

        return listado;
    }

    /**
     * Stores the list's toString form, such as "[19.4, -99.1]", in linea and joins the entries
     * with spaces into a local builder.
     */
    public void cargaListado(ArrayList<String> datos) {

        linea = datos.toString();

        StringBuilder nuevalinea = new StringBuilder();

        for (String s : datos) {
            nuevalinea.append(s + " ");

        }
    }

    // Segunda ruta
    public String leer2 (int ruta) {

        // Makes the same request as leer but against the second script, returning null on failure
        // in the same way; its result feeds obtDatosJSON2 and listado2.
        String parametro = "?ruta=" + ruta;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();

        HttpGet httpget = new HttpGet(ip + "/android/replace2.php" + parametro);
        // Response HTTP
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally {
            cliente.getConnectionManager().shutdown();
        }

        return resultado;
    }

    /**
     * Mirrors obtDatosJSON for the second route, filling listado2 with alternating latitude and
     * longitude strings and returning that same list.
     */
    public ArrayList<String> obtDatosJSON2(String response) {
        listado2.clear();
        String texto = "";

        try {
            JSONArray json = new JSONArray(response);

            for (int i = 0; i < json.length(); i++) {
                texto = json.getJSONObject(i).getString("Latitud");
                String texto2 = json.getJSONObject(i).getString("Longitud");
                listado2.add(texto);
                listado2.add(texto2);
            }
        } catch (Exception e) {
        }

        return listado2;
    }

    /**
     * Passes both lists to RutasActivity under "key" and "key2". Until the fetch for the current
     * selection has been posted back, they hold the previous route's points or nothing.
     */
    public void mapa(View view) {

        Intent i = new Intent(MapaActivity.this, RutasActivity.class);

        i.putStringArrayListExtra("key",listado);
        i.putStringArrayListExtra("key2",listado2);

        startActivity(i);

    }

}

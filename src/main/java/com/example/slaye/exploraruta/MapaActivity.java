/*
 * Lets the user pick a route number from a spinner, fetches two JSON point lists for that route
 * over HTTP, and hands them to RutasActivity as flat string lists when mapa is invoked. onCreate
 * fills the spinner through cargaListado2. Each selection starts a worker that calls leer and
 * leer2, then parses both bodies back on the UI thread with obtDatosJSON and obtDatosJSON2 into
 * the shared fields listado and listado2. A selection also shows a toast with the route and swaps
 * the ImageButton picture to match the number. mapa sends the lists as they stand, so it passes
 * whatever the last completed load for the selected route left there.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class MapaActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerlayout;
    private ActionBarDrawerToggle drawerListener;
    private ListView listview;
    /**
     * Drawer labels from R.array.menu; onItemClick indexes this array by row position and compares
     * the text to choose the next screen.
     */
    private String[] menu;

    /**
     * Picture that onItemSelected changes to match the selected route number.
     */
    ImageButton imagen;

    String linea;

    /**
     * Base address; leer and leer2 append a script path and a ?ruta= query to it.
     */
    String ip="http://www.transitomapa.example";

    ArrayList<LatLng> coor = new ArrayList<>();
    /**
     * Flat list of alternating latitude and longitude strings for the selected route, rewritten by
     * obtDatosJSON and sent under "key". Inside onCreate the name listado means the local Spinner,
     * not this field.
     */
    ArrayList<String> listado = new ArrayList<String>();
    /**
     * Same layout as listado; rewritten by obtDatosJSON2 and sent under "key2".
     */
    ArrayList<String> listado2 = new ArrayList<String>();

    /**
     * Wires the drawer, fills the spinner and installs the selection listener that drives all
     * loading for this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_anterior);

        drawerlayout = (DrawerLayout)findViewById(R.id.drawerlayout);
        listview = (ListView) findViewById(R.id.drawerlist);
        menu = getResources().getStringArray(R.array.menu);
        listview.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, menu));
        listview.setOnItemClickListener(this);
        // The toggle links the drawer to the action bar with the menu drawable and the open and
        // close strings; it is registered on the next line so it receives drawer events.
        drawerListener = new ActionBarDrawerToggle(this, drawerlayout, R.drawable.menu, R.string.open, R.string.close);
        drawerlayout.setDrawerListener(drawerListener);

        imagen=(ImageButton)findViewById(R.id.ImageButton1);

        // The worker only posts cargaListado2 back to the UI thread, so the adapter is set on the
        // UI thread after onCreate returns. Once it is set, the spinner reports its first entry as
        // selected, which loads route 1 with no user action.
        Thread tr = new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        cargaListado2();
                    }
                });
            }
        };
        tr.start();

        // Final so the anonymous listener can read it.
        final Spinner listado = (Spinner) findViewById(R.id.spinner1);
        listado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Entries are the numeric strings from cargaListado2, so parseInt succeeds; the
                // entry "14" gives ruta 14. A non-numeric entry would throw NumberFormatException
                // here.
                String num2 = listado.getItemAtPosition(position).toString();
                final int ruta = Integer.parseInt(num2);
                // Both requests block, so they run on this worker one after the other, and both
                // are fetched before any parsing starts.
                Thread tr = new Thread() {
                    @Override
                    public void run() {

                        final String Resultado = leer(ruta);
                        final String Resultado2 = leer2(ruta);

                        // Parsing is posted to the UI thread, so listado and listado2 are only
                        // rewritten on the same thread that mapa reads them on.
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                // A reply for a route that is no longer selected is dropped, so
                                // an earlier, slower request cannot overwrite the newer lists.
                                if (!num2.equals(listado.getSelectedItem())) return;
                                // If a request failed, leer returns null and the JSONArray
                                // constructor in obtDatosJSON throws inside its try, leaving that
                                // list empty.
                                cargaListado(obtDatosJSON(Resultado));
                                obtDatosJSON2(Resultado2);
                            }
                        });
                    }
                };
                tr.start();

                // This worker only builds the toast text. It reads the spinner again when it runs,
                // so selecting "7" shows "Ruta 7".
                Thread nt = new Thread() {
                    @Override
                    public void run() {

                        final Spinner listado = (Spinner) findViewById(R.id.spinner1);
                        String name = listado.getSelectedItem().toString();
                        name.replace(" ","%20");
                        final String print = "Ruta "+ name;

                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                Toast.makeText(MapaActivity.this, print, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };
                nt.start();

                // Reads the selection again instead of using ruta; both come from the same
                // spinner, so they agree here.
                Spinner listado1 = (Spinner) findViewById(R.id.spinner1);
                String x = listado1.getSelectedItem().toString();
                int num = Integer.parseInt(x);
                // Each number in the cargaListado2 list has its own drawable. The chain skips the
                // same numbers as that list (13, 17, 21, 22, 26, 32, 49), and any other number
                // leaves the picture unchanged.
                if(num == 1)
                {
                    imagen.setImageResource(R.drawable.uno);
                }
                else if(num == 2)
                {
                    imagen.setImageResource(R.drawable.dos);
                }
                else if(num == 3)
                {
                    imagen.setImageResource(R.drawable.tres);
                }
                else if(num == 4)
                {
                    imagen.setImageResource(R.drawable.cuatro);
                }
                else if(num == 5)
                {
                    imagen.setImageResource(R.drawable.cinco);
                }
                else if(num == 6)
                {
                    imagen.setImageResource(R.drawable.seis);
                }
                else if(num == 7)
                {
                    imagen.setImageResource(R.drawable.siete);
                }
                else if(num == 8)
                {
                    imagen.setImageResource(R.drawable.ocho);
                }
                else if(num == 9)
                {
                    imagen.setImageResource(R.drawable.nueve);
                }
                else if(num == 10)
                {
                    imagen.setImageResource(R.drawable.diez);
                }
                else if(num == 11)
                {
                    imagen.setImageResource(R.drawable.once);
                }
                else if(num == 12)
                {
                    imagen.setImageResource(R.drawable.doce);
                }
                else if(num == 14)
                {
                    imagen.setImageResource(R.drawable.catorse);
                }
                else if(num == 15)
                {
                    imagen.setImageResource(R.drawable.quince);
                }
                else if(num == 16)
                {
                    imagen.setImageResource(R.drawable.diesiseis);
                }
                else if(num == 18)
                {
                    imagen.setImageResource(R.drawable.diesiocho);
                }
                else if(num == 19)
                {
                    imagen.setImageResource(R.drawable.diesinueve);
                }
                else if(num == 20)
                {
                    imagen.setImageResource(R.drawable.veinte);
                }
                else if(num == 23)
                {
                    imagen.setImageResource(R.drawable.veintitres);
                }
                else if(num == 24)
                {
                    imagen.setImageResource(R.drawable.veinticuatro);
                }
                else if(num == 25)
                {
                    imagen.setImageResource(R.drawable.veinticinco);
                }
                else if(num == 27)
                {
                    imagen.setImageResource(R.drawable.veintisiete);
                }
                else if(num == 28)
                {
                    imagen.setImageResource(R.drawable.veintiocho);
                }
                else if(num == 29)
                {
                    imagen.setImageResource(R.drawable.veintenueve);
                }
                else if(num == 30)
                {
                    imagen.setImageResource(R.drawable.treinta);
                }
                else if(num == 31)
                {
                    imagen.setImageResource(R.drawable.treintauno);
                }
                else if(num == 33)
                {
                    imagen.setImageResource(R.drawable.treintatres);
                }
                else if(num == 34)
                {
                    imagen.setImageResource(R.drawable.treintacuatro);
                }
                else if(num == 35)
                {
                    imagen.setImageResource(R.drawable.treintacinco);
                }
                else if(num == 36)
                {
                    imagen.setImageResource(R.drawable.treintaseis);
                }
                else if(num == 37)
                {
                    imagen.setImageResource(R.drawable.treintasiete);
                }
                else if(num == 38)
                {
                    imagen.setImageResource(R.drawable.treintaocho);
                }
                else if(num == 39)
                {
                    imagen.setImageResource(R.drawable.treintanueve);
                }
                else if(num == 40)
                {
                    imagen.setImageResource(R.drawable.cuarenta);
                }
                else if(num == 41)
                {
                    imagen.setImageResource(R.drawable.cuarentauno);
                }
                else if(num == 42)
                {
                    imagen.setImageResource(R.drawable.cuarentados);
                }
                else if(num == 43)
                {
                    imagen.setImageResource(R.drawable.cuarentatres);
                }
                else if(num == 44)
                {
                    imagen.setImageResource(R.drawable.cuarentacuatro);
                }
                else if(num == 45)
                {
                    imagen.setImageResource(R.drawable.cuarentacinco);
                }
                else if(num == 46)
                {
                    imagen.setImageResource(R.drawable.cuarentaseis);
                }
                else if(num == 47)
                {
                    imagen.setImageResource(R.drawable.cuarentasiete);
                }
                else if(num == 48)
                {
                    imagen.setImageResource(R.drawable.cuarentaocho);
                }
                else if(num == 50)
                {
                    imagen.setImageResource(R.drawable.cincuenta);
                }

            }

            // No selection keeps the last loaded lists and picture as they are.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fixed route list for the spinner. Entries must stay numeric strings because onItemSelected
     * parses them, and each needs a branch there to change the picture. It sets a view adapter, so
     * it must run on the UI thread.
     */
    public void cargaListado2()
    {
        String[] datos = new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","14","15","16","18","19","20","23","24","25","27","28","29","30","31","33","34","35","36","37","38","39","40","41","42","43","44","45","46","47","48","50"};

        ArrayAdapter<String> adaptador =
                new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,datos);

        final Spinner listado = (Spinner) findViewById(R.id.spinner1);
        listado.setAdapter(adaptador);
    }

    public void imagen(View view)
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mapa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The id parameter is the row position and indexes menu. Labels are matched exactly against
     * these literals, so R.array.menu must use the same text; a label with no match does nothing.
     * Choosing Rutas starts a new MapaActivity on top of this one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {
        String selectedItem = menu[id];
        Intent intent;
        if(selectedItem.equals("Inicio")){
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        if(selectedItem.equals("Como Llegar")){
            intent = new Intent(this, LlegarActivity.class);
            startActivity(intent);
        }
        if (selectedItem.equals("Busquedas")){
            intent = new Intent(this, ListadoActivity.class);
            startActivity(intent);
        }
        if(selectedItem.equals("Rutas")){
            intent = new Intent(this, MapaActivity.class);
            startActivity(intent);
        }
        if (selectedItem.equals("Contacto")){
            intent = new Intent(this, ContactoActivity.class);
            startActivity(intent);
        }
        if (selectedItem.equals("Version Web")){
            intent = new Intent(this, SitioActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Blocking GET of replace.php with the route as the query, so ruta 7 gives "?ruta=7". Returns
     * the body decoded as UTF-8, or null if the request or the read throws. It must be called off
     * the UI thread.
     */
    public String leer(int ruta)
    {
        String parametro = "?ruta="+ruta;

        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpGet httppost = new HttpGet(ip+"/android/replace.php"+parametro);
        String Respuesta = null;
        try
        {
            HttpResponse response = httpclient.execute(httppost, localContext);
            Respuesta = EntityUtils.toString(response.getEntity(),"UTF-8");
        } catch (Exception e)
        { }
        finally
        { httpclient.getConnectionManager().shutdown(); }

        return Respuesta;
    }

    /**
     * Clears the shared listado first, so a failed parse always leaves it empty or partial, never
     * stale. It expects an array of objects with Latitud and Longitud and appends them in turn:
     * [{"Latitud":"1.5","Longitud":"2.5"}] gives [1.5, 2.5]. If an element is bad, the pairs
     * before it stay and the rest are dropped. It returns the field itself.
     */
    public ArrayList<String> obtDatosJSON(String response)
    {
        listado.clear();
        String textol="";
        String textol2="";

        try
        {
            JSONArray ja = new JSONArray(response);

            for (int i = 0; i<ja.length(); i++)
            {
                textol=ja.getJSONObject(i).getString("Latitud");
                textol2=ja.getJSONObject(i).getString("Longitud");

                listado.add(textol);
                listado.add(textol2);

            }

        }
        catch (Exception e) {}

        return listado;
    }


    /**
     * Stores the bracketed form of the list in linea, for example "[1.5, 2.5]".
     */
    public void cargaListado(ArrayList<String> datos)
    {
        linea = datos.toString();

        StringBuilder sb = new StringBuilder();

        for (String s : datos)
        {
            sb.append(s + " ");
        }
    }

    /**
     * Same as leer, but requests replace2.php; its body feeds listado2.
     */
    public String leer2(int ruta)
    {
        String parametro = "?ruta="+ruta;

        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpGet httppost = new HttpGet(ip+"/android/replace2.php"+parametro);
        String Respuesta = null;
        try
        {
            HttpResponse response = httpclient.execute(httppost, localContext);
            Respuesta = EntityUtils.toString(response.getEntity(),"UTF-8");
        } catch (Exception e)
        { }
        finally
        { httpclient.getConnectionManager().shutdown(); }

        return Respuesta;
    }

    /**
     * Same parsing as obtDatosJSON, into listado2. Both lists keep the same alternating layout
     * because RutasActivity decodes them the same way.
     */
    public ArrayList<String> obtDatosJSON2(String response)
    {
        listado2.clear();
        String textol="";
        String textol2="";

        try
        {
            JSONArray ja = new JSONArray(response);

            for (int i = 0; i<ja.length(); i++)
            {
                textol=ja.getJSONObject(i).getString("Latitud");
                textol2=ja.getJSONObject(i).getString("Longitud");

                listado2.add(textol);
                listado2.add(textol2);

            }

        }
        catch (Exception e) {}

        return listado2;
    }

    /**
     * Passes both lists as string-list extras under "key" and "key2", which RutasActivity pairs
     * back into points. Before any load completes, both lists are empty and no lines appear.
     */
    public void mapa(View view)
    {
        Intent i = new Intent(MapaActivity.this, RutasActivity.class);

        i.putStringArrayListExtra("key", listado);
        i.putStringArrayListExtra("key2", listado2);

        startActivity(i);
    }

}

/*
 * Lets a user choose an origin and a destination, finds transit routes between them on a web
 * server and hands the results to a map screen. onCreate wires the drawer, the current-location
 * button and the text watchers, and fetches the autocomplete names. Enviar then runs the search,
 * filling the result list, the endpoint coordinates coor and coor2, and the route spinner.
 * Choosing a spinner route fetches that route's point lists into listado and listado2 and
 * refilters the result list by route. Every request blocks on a new worker thread and returns null
 * on failure, while parsing and view updates are posted back with runOnUiThread. The map opens
 * from a list row or from mapa with whatever those shared fields hold at that moment.
 */
package machine.systems.exploraruta;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import funciones.Funciones;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class LlegarActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Base URL put in front of every server request in this activity; each leer or read method
     * appends a .php path and a query string built by plain concatenation.
     */
    String ip ="http://www.servidor.example";

    AutoCompleteTextView autocom,autocom2;
    /**
     * Route points for the map: get() refills listado and get2() refills listado2 with alternating
     * latitude and longitude strings, and both launchers of MapaGoogle pass them as "key" and
     * "key2".
     */
    ArrayList<String> listado=new ArrayList<String>();
    ArrayList<String> listado2=new ArrayList<String>();
    ListView listItemView;
    Button boton3,boton1;
    /**
     * linea holds the text written by load(); coor and coor2 hold the "x,y" pairs for origin and
     * destination written by cargaListado5 and cargaListado6, and stay null until a search has
     * returned a point.
     */
    String linea, coor,coor2,poly;
    /**
     * Replaced with a new ListViewAdapter by cargaListado and cargaListado4 each time a result
     * list arrives.
     */
    ListViewAdapter adapter;
    Funciones funciones=new Funciones(this);
    ImageView ivUsarUbicacion;


    /**
     * Image ids handed to every ListViewAdapter this activity creates.
     */
    int[] imagenes=funciones.arrayImagenesRutas();

    //LATITUD - LONGITUD
    String latitud, longitud;
    /**
     * Both are set by obtenerUbicacion; ll receives every GPS update requested there.
     */
    LocationManager lm;
    LocationListener ll;
    //

    //Drawer layout
    private DrawerLayout drawerlayout;
    private ListView listview;
    private String[] menu;
    private ActionBarDrawerToggle drawerListener;
    Funciones f=new Funciones(this);
    Integer [] imagenesDrawer=f.arrayImagenesDrawer();
    String [] textoDrawer=f.arrayTextoDrawer();
    //




    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llegar);
        //Inicializar el banner publicitario
        AdView mAdView = (AdView) findViewById(R.id.adView);
        //Cargar anuncios
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.


        mAdView.loadAd(adRequest);

        // boton3 starts hidden and is shown by Enviar only after the connection check passes with
        // both fields filled.
        boton3 = (Button) findViewById(R.id.button3);
        boton3.setVisibility(View.INVISIBLE);

        // boton1 starts hidden; the text watchers below show it only while both fields hold text.
        boton1 = (Button) findViewById(R.id.button1);
        boton1.setVisibility(View.INVISIBLE);

        ivUsarUbicacion = (ImageView) findViewById(R.id.ubicacionActual);
        ivUsarUbicacion.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);

        // The toggle ties the toolbar's home icon to the drawer; syncState after registering it
        // makes the icon match the drawer's current open or closed state.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close
        );

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Taps on drawer menu items arrive at onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        autocom=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        autocom2=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);

        //Usar ubicacion actual//

        ivUsarUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A GPS lookup starts only when the GPS provider is enabled; otherwise
                // f.alertaGPSDesactivado is called and no location is requested.
                LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

                if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ){
                    obtenerUbicacion();

                }else{

                    f.alertaGPSDesactivado();
                }
            }
        });

        //Listener autocomplete
        autocom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // All three callbacks run the same check, once funciones.estaVacio returns false
                // for both fields. beforeTextChanged still sees the old text, but onTextChanged
                // and afterTextChanged see the new text, so their result is the one that holds.
                // Example: typing the first letter into an empty origin while the destination has
                // text shows the button.
                if (funciones.estaVacio(autocom.getText().toString())==false && funciones.estaVacio(autocom2.getText().toString())==false){
                    boton1.setVisibility(View.VISIBLE);

                }else{
                    boton1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (funciones.estaVacio(autocom.getText().toString())==false && funciones.estaVacio(autocom2.getText().toString())==false){
                    boton1.setVisibility(View.VISIBLE);
                }else{
                    boton1.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (funciones.estaVacio(autocom.getText().toString())==false && funciones.estaVacio(autocom2.getText().toString())==false){
                    boton1.setVisibility(View.VISIBLE);
                }else{
                    boton1.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The destination field gets the same watcher, so editing either field reevaluates the
        // pair.
        autocom2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (funciones.estaVacio(autocom.getText().toString())==false && funciones.estaVacio(autocom2.getText().toString())==false){
                    boton1.setVisibility(View.VISIBLE);
                }else{
                    boton1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (funciones.estaVacio(autocom.getText().toString())==false && funciones.estaVacio(autocom2.getText().toString())==false){
                    boton1.setVisibility(View.VISIBLE);
                }else{
                    boton1.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (funciones.estaVacio(autocom.getText().toString())==false && funciones.estaVacio(autocom2.getText().toString())==false){
                    boton1.setVisibility(View.VISIBLE);
                }else{
                    boton1.setVisibility(View.INVISIBLE);
                }
            }
        });



        // leer2 blocks on the network, so it runs on this worker thread, and only the adapter
        // update is posted to the UI thread because views may only be touched there.
        Thread tr=new Thread() {
            @Override
            public void run() {
                //Si se carga el internet... tratar de leer

                final String Resultado=leer2();
                //modificamos el textview en el hilo principal
                runOnUiThread(new Runnable() {
                    public void run() {

                        // A null or unparsable response yields an empty list, so both fields
                        // simply offer no suggestions.
                        cargaListado2(obtDatosJSON2(Resultado));
                    }
                });
            }
        };

        tr.start();


        listItemView = (ListView) findViewById(R.id.listView1);
        // adapter is still null at this point, so the list stays empty until a search result
        // installs one.
        listItemView.setAdapter(adapter);
        // Any row opens the map with the same extras as mapa(). The tapped position is not used,
        // so coor, coor2 and the point lists from the last search and route choice decide what is
        // drawn.
        listItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // INTERFAZ DE PUNTEO

                Intent i=new Intent(LlegarActivity.this,MapaGoogle.class);
                i.putExtra("coordenadas", coor);
                i.putExtra("nombre", autocom.getText().toString().trim());
                i.putExtra("coordenadas2", coor2);
                i.putExtra("nombre2", autocom2.getText().toString().trim());
                // listado here is the field, since the Spinner local of the same name is declared
                // further down.
                i.putStringArrayListExtra("key",listado); // Llamada al mapa para pintar ruta 1
                i.putStringArrayListExtra("key2",listado2);
                startActivity(i);



            }
        });

        // The spinner's items come from cargaListado3, one per distinct route name found by the
        // last search.
        final Spinner listado=(Spinner)findViewById(R.id.spinner3);
        listado.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected ( AdapterView< ?> adapterView, View view, int i, long l)
            {

                String num = listado.getItemAtPosition(i).toString();
                // Items must be decimal integer strings, because Integer.parseInt throws
                // NumberFormatException on anything else; "12" gives 12.
                final int ruta=Integer.parseInt(num);

                // Both point downloads run back to back on one worker thread. On the UI thread,
                // get then refills listado and get2 refills listado2, so both are replaced before
                // the map can read them.
                Thread tr=new Thread() {
                    @Override
                    public void run() {
                        //Si se carga el internet... tratar de leer


                        final String Result = read(ruta);

                        final String Result2 = read2(ruta);

                        //modificamos el textview en el hilo principal
                        runOnUiThread(new Runnable() {
                            public void run() {

                                load(get(Result));

                                get2(Result2);




                            }
                        });
                    }
                };

                tr.start();


                //Carga el listado de fraccionamientos que coinciden con los proporcionados por el usuario
                Thread nt=new Thread() {
                    @Override
                    public void run() {
                        //Si se carga el internet... tratar de leer

                        String name=autocom.getText().toString().trim();
                        // Escaping for the query string: Uri.encode escapes every character but
                        // "ñ" and "ó"; then "ó" is reduced to "o", and "ñ" becomes %F1. The same
                        // rules are repeated in Enviar and leer3.
                        String name4=Uri.encode(name, "ñó").replace("ó","o").replace("ñ","%F1");


                        String dest=autocom2.getText().toString().trim();
                        String destino=Uri.encode(dest, "ñó").replace("ó","o");
                        String destino3=destino.replace("ñ", "%F1");

                        final Spinner listado=(Spinner)findViewById(R.id.spinner3);
                        // The route is appended as the spinner shows it, without Uri.encode.
                        String ruta=listado.getSelectedItem().toString();

                        final String fraccs=name+"-"+dest+"-"+"Ruta "+ruta;

                        final String Resultado=leer4(name4, destino3, ruta);
                        //modificamos el textview en el hilo principal
                        runOnUiThread(new Runnable() {
                            public void run() {

                                //Cargando lista de sugerencias
                                cargaListado4(obtDatosJSON4(Resultado),obtRutJSON4(Resultado));
                                // This toast appears after every route choice, once the filtered
                                // list is shown.
                                Toast.makeText(LlegarActivity.this, "Para ver mas detalles, seleccione otra ruta", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };

                nt.start();



            }
            public void onNothingSelected ( AdapterView<?> adapterView)
            {
            }
        } );

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);

        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();
        // The item id is passed to f.switchDrawer before the drawer closes; returning true shows
        // the item as selected.
        f.switchDrawer(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }




    /**
     * Escapes both names and checks connectivity and non-empty input. It then fetches direct
     * routes, both endpoint points and the route names on one worker thread. The keyboard is
     * hidden at the end whichever branch ran.
     */
    public void Enviar(View view) {

        autocom=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        String name=autocom.getText().toString().trim();

        // name2 keeps "ó" and "ñ" raw because leer3 converts them itself; name4 is the fully
        // converted form passed to leer and leer5.
        String name2=Uri.encode(name, "ñó");
        String name4=name2.replace("ó","o").replace("ñ","%F1");

        autocom2=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        String dest=autocom2.getText().toString().trim();
        String destino2=Uri.encode(dest, "ñó").replace("ó","o");
        String destino3=destino2.replace("ñ", "%F1");

        if (f.verificarConexion()==false){
            f.toastMsg("Verifique su conexión a internet");
        }else {
            // Uri.encode never turns a non-empty string into an empty one, so this amounts to both
            // trimmed inputs being non-empty.
            if (!name4.trim().isEmpty() && !destino3.trim().isEmpty()) {
                boton3.setVisibility(View.VISIBLE);

                Thread nt = new Thread() {
                    @Override
                    public void run() {
                        //Si se carga el internet... tratar de leer


                        final String Resultado5 = leer5(name4);
                        // The three calls run in sequence on this thread; each returns null on a
                        // network failure, which the parsers turn into an empty list or a null
                        // pair.
                        final String Resultado6 = leer6(destino3);
                        final String fraccs = name + "-" + dest;

                        final String Resultado = leer(name4, destino3);
                        //modificamos el textview en el hilo principal
                        runOnUiThread(new Runnable() {
                            // This task is posted before the route query below starts, and the UI
                            // thread runs posted tasks in order. So the result list, coor and
                            // coor2 are set before the spinner is filled.
                            public void run() {

                                //Cargando lista de sugerencias
                                cargaListado(obtDatosJSON(Resultado), obtRutJSON(Resultado));
                                cargaListado5(obtDatosJSON5(Resultado5));
                                cargaListado6(obtDatosJSON6(Resultado6));
                            }
                        });


                        //Carga el listado de fraccionamientos que coinciden con los proporcionados por el usuario
                        final String Resultado3 = leer3(name2, destino2);

                        //modificamos el textview en el hilo principal
                        runOnUiThread(new Runnable() {
                            public void run() {

                                cargaListado3(obtDatosJSON3(Resultado3));

                            }
                        });
                    }
                };

                nt.start();

            } else {
                // Empty fields hide boton3 again and send no request.
                Toast.makeText(getApplicationContext(), "No deje campos vacíos", Toast.LENGTH_SHORT).show();
                boton3.setVisibility(View.INVISIBLE);
            }
        }


        //Para ocultar el teclado al presionar buscar
        InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() is null when no view has focus.
        if (this.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }



    /**
     * datos and rutas are parallel, the i-th route going with the i-th label, and a new adapter
     * replaces the field on each call.
     */
    public void cargaListado(ArrayList<String> datos, String[] rutas) {

        ListView lista = (ListView) findViewById(R.id.listView1);
        adapter = new ListViewAdapter(this, datos, rutas, imagenes);
        lista.setAdapter(adapter);

    }

    public String leer(String nombre,String destino) {

        // nombre and destino go into the query as given, so callers pass them already escaped, as
        // Enviar does with name4 and destino3.
        String parametros = "?fracc="+nombre+"&fracc2="+destino;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/buscar.php"+parametros);
        String resultado = null;

        // Any failure, from connecting to reading the body, leaves resultado null; callers never
        // see the exception.
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    public ArrayList<String> obtDatosJSON(String response) {

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);


            // The server marks the no-direct-route case with a fixed text in the first row's
            // Fraccionamiento. That case opens Transbordar with both names, but the loop below
            // still runs and lists that row. An empty array makes getJSONObject(0) throw, which
            // ends in the toast.
            if (json.getJSONObject(0).getString("Fraccionamiento").equals("No existe ninguna ruta directa para esta busqueda")) {

                Intent i = new Intent(LlegarActivity.this, Transbordar.class);
                i.putExtra("nombre", autocom.getText().toString().trim());
                i.putExtra("nombre2", autocom2.getText().toString().trim());
                startActivity(i);

            }

            for (int i =0 ; i< json.length();i++){

                // Each row becomes a multi-line label. For example, Fraccionamiento "A", Calle
                // "B", Ida_Regreso "Ida" and Tiempo_Espera "5" give "Fracc: A\n Calle: B\n
                // Sentido: Ida | Tpo: 5m".
                String texto = "Fracc: "+ json.getJSONObject(i).getString("Fraccionamiento")+
                        "\n Calle: "+ json.getJSONObject(i).getString("Calle")+"\n Sentido: "+
                        json.getJSONObject(i).getString("Ida_Regreso")+" | Tpo: "+
                        json.getJSONObject(i).getString("Tiempo_Espera")+"m";
                listado.add(texto);
            }


        }catch (Exception ex){
            //Muestra la alerta cuando hay un error en los nombres de las referencias de las calles
            Toast.makeText(this, "Verifique que los campos sean correctos", Toast.LENGTH_LONG).show();
           }


        return listado;
    }

    /**
     * Reads the Ruta of every row in the same order as obtDatosJSON, so both arrays line up by
     * index.
     */
    public String[] obtRutJSON(String response) {

        // 80 slots when the response cannot be read; otherwise one per row, so every row of the
        // list has its route.
        String[] lista = new String[80];

        try{
            JSONArray json = new JSONArray(response);
            // The array is resized only after parsing succeeds; if a later row lacks Ruta, the
            // remaining slots of this sized array stay null.
            lista = new String[json.length()];

            for (int i =0 ; i< json.length();i++){
                String  texto = json.getJSONObject(i).getString("Ruta");
                lista[i] = texto;
            }


        }catch (Exception ex){
        }

        return lista;
    }

    /**
     * Each field gets its own ArrayAdapter over the same list, so both suggest every name read
     * from datos2.php.
     */
    public void cargaListado2(ArrayList<String> datos3){
        autocom=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        autocom.setAdapter(new ArrayAdapter<String>(this,R.layout.autocomplete,datos3));
        autocom2=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        autocom2.setAdapter(new ArrayAdapter<String>(this,R.layout.autocomplete,datos3));


    }

    /**
     * Request without parameters for the full suggestion list; returns null on any failure.
     */
    public String leer2() {

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/datos2.php");
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    public ArrayList<String> obtDatosJSON2(String response) {



        ArrayList<String> listado2 = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);
            String texto;
            // Los primeros 314 elementos son fraccionamientos, el resto referencias
            for (int i =0 ; i< 314;i++){
                // If the array has fewer than 314 rows, getJSONObject throws at the first missing
                // index and the catch returns the names read so far, so the Referencia loop never
                // runs.
                texto = json.getJSONObject(i).getString("Fraccionamiento");
                listado2.add(texto) ;}
            // Rows from index 314 on are read by their Referencia key; a 320-row array adds 6 such
            // entries after the first 314.
            for (int i =314 ; i< json.length();i++){
                texto = json.getJSONObject(i).getString("Referencia");
                listado2.add(texto);}
        }catch (Exception ex){}

        return listado2;
    }

    /**
     * Removes duplicate route names through a HashSet, which leaves their order unspecified. The
     * result is written back into the caller's list, which then becomes the spinner's items.
     */
    public void cargaListado3(ArrayList<String> datos4) {

        HashSet<String> hashSet = new HashSet<>(datos4);

        datos4.clear();
        datos4.addAll(hashSet);

        for (String cadena: datos4){
            // Each distinct name is printed to standard output.
            System.out.println(cadena);
        }
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.autocomplete, datos4);

        Spinner listado=(Spinner)findViewById(R.id.spinner3);


        listado.setAdapter(adaptador);

    }

    public String leer3(String nombre,String destino) {

        // The inputs arrive escaped but for "ó" and "ñ". This step only handles those, and it
        // calls the same buscar.php endpoint that leer() uses.
        String nombre3=nombre.replace("ó","o").replace("ñ","%F1");
        String destino3=destino.replace("ó","o").replace("ñ","%F1");

        // After the conversion above, this is the same request leer sends for the same input,
        // since Enviar's name4 equals name2 with these two replacements.
        String parametros = "?fracc="+nombre3+"&fracc2="+destino3;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/buscar.php"+parametros);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}



        return resultado;
    }

    /**
     * Collects the Ruta of every row, duplicates included, for cargaListado3 to reduce; a failure
     * returns whatever was read before it.
     */
    public ArrayList<String> obtDatosJSON3(String response) {

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);


            for (int i =0 ; i< json.length();i++){

                String  texto = json.getJSONObject(i).getString("Ruta");
                listado .add(texto)  ;

            }


        }catch (Exception ex){
        }
        return listado;
    }

    /**
     * Same display as cargaListado, used for the rows filtered by route.
     */
    public void cargaListado4(ArrayList<String> datos, String[] rutas) {

        ListView lista = (ListView) findViewById(R.id.listView1);
        adapter = new ListViewAdapter(this, datos, rutas, imagenes);
        lista.setAdapter(adapter);



    }



    public String leer4(String nombre,String destino,String ruta) {

        // ruta is a third filter; nombre and destino must already be escaped, as for leer.
        String parametros = "?fracc="+nombre+"&fracc2="+destino+"&ruta="+ruta;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/filtro.php"+parametros);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    /**
     * Builds the same labels as obtDatosJSON but with no Transbordar check or toast; a bad
     * response just yields an empty or partial list.
     */
    public ArrayList<String> obtDatosJSON4(String response) {

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);


            for (int i =0 ; i< json.length();i++){

                String  texto = "Fracc: "+ json.getJSONObject(i).getString("Fraccionamiento")+
                        "\n Calle: "+ json.getJSONObject(i).getString("Calle")+"\n Sentido: "+
                        json.getJSONObject(i).getString("Ida_Regreso")+" | Tpo: "+
                        json.getJSONObject(i).getString("Tiempo_Espera")+"m";
                listado .add(texto)  ;


            }


        }catch (Exception ex){
        }
        return listado;

    }

    /**
     * Route names for the filtered rows, aligned by index with obtDatosJSON4.
     */
    public String[] obtRutJSON4(String response) {

        // 20 slots when the response cannot be read; otherwise one per row, so every row of the
        // list has its route.
        String[] lista = new String[20];

        try{
            JSONArray json = new JSONArray(response);
            lista = new String[json.length()];

            for (int i =0 ; i< json.length();i++){
                String  texto = json.getJSONObject(i).getString("Ruta");
                lista[i] = texto;
            }
        }catch (Exception ex){
        }

        return lista;
    }



    //Coordenadas de la referencia completa
    public String read(int ruta) {

        // The route number is the only parameter, and an int needs no escaping.
        String parametro = "?ruta="+ruta;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/replace.php"+parametro);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    public ArrayList<String> get(String response) {

        // listado is cleared first, so a failed request leaves it empty instead of holding another
        // route's points.
        listado.clear();
        try{
            JSONArray json = new JSONArray(response);

            // Each row adds two entries, so rows (a,b) and (c,d) as Latitud,Longitud give [a, b,
            // c, d]; index 2k is a latitude and 2k+1 its longitude.
            for (int i = 0; i< json.length(); i++){
                String texto=json.getJSONObject(i).getString("Latitud");

                String texto2=json.getJSONObject(i).getString("Longitud");


                listado.add(texto);
                listado.add(texto2);
            }

        }catch (Exception ex){
        }

        return listado;
    }
    public void load(ArrayList<String> datos3){
        // linea gets the list's toString form, e.g. "[a, b]" for entries a and b.
        linea=datos3.toString();
        StringBuilder builder = new StringBuilder();
        for(String i : datos3) {
            builder.append(i +" ");
        }

    }

    //Coordenadas para las referencias
    public String read2(int ruta) {

        // Same request shape as read, sent to replace2.php.
        String parametro = "?ruta="+ruta;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/replace2.php"+parametro);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    /**
     * Mirrors get for listado2: it is cleared first, then filled with alternating Latitud and
     * Longitud strings.
     */
    public ArrayList<String> get2(String response) {

        listado2.clear();
        try{
            JSONArray json = new JSONArray(response);
            for (int i = 0; i< json.length(); i++){

                String texto=json.getJSONObject(i).getString("Latitud");
                String texto2=json.getJSONObject(i).getString("Longitud");
                listado2.add(texto);
                listado2.add(texto2);
            }

        }catch (Exception ex){
        }

        return listado2;
    }



    /**
     * Stores the origin pair from obtDatosJSON5; a null pair leaves coor null, and the map then
     * receives a null "coordenadas" extra.
     */
    public void cargaListado5(String coordenadas) {
        coor=coordenadas;
    }

    /**
     * nombre is appended as given, so it must already be escaped; returns null on any failure.
     */
    public String leer5(String nombre) {

        String parametro = nombre;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/coordenadas.php?fracc="+parametro);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    /**
     * Joins x and y with a comma for each row but keeps only the last row's pair, so rows (1,2)
     * and (3,4) return "3,4". An empty array or bad response returns null.
     */
    public String obtDatosJSON5(String response) {

        String lista=null;

        try{
            JSONArray json = new JSONArray(response);
            for (int i =0 ; i< json.length();i++){
                String  texto= json.getJSONObject(i).getString("x")+","+json.getJSONObject(i).getString("y");
                lista = texto;
            }


        }catch (Exception ex){
        }

        return lista;
    }


    /**
     * Destination counterpart of cargaListado5, filling coor2.
     */
    public void cargaListado6(String coordenadas) {
        coor2=coordenadas;
    }

    /**
     * Same request as leer5, used for the destination name.
     */
    public String leer6(String nombre) {

        String parametro = nombre;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/coordenadas.php?fracc="+parametro);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    /**
     * Same as obtDatosJSON5: the last row's "x,y", or null.
     */
    public String obtDatosJSON6(String response) {

        String lista=null;

        try{
            JSONArray json = new JSONArray(response);
            for (int i =0 ; i< json.length();i++){
                String  texto= json.getJSONObject(i).getString("x")+","+json.getJSONObject(i).getString("y");
                lista = texto;
            }


        }catch (Exception ex){
        }

        return lista;
    }



    /**
     * Opens the map with both names, both "x,y" pairs and both point lists; values not yet loaded
     * travel as null or as empty lists.
     */
    public void mapa(View view) {

        Intent i=new Intent(this,MapaGoogle.class);
        i.putExtra("coordenadas",coor);
        i.putExtra("nombre",autocom.getText().toString().trim());
        i.putExtra("coordenadas2",coor2);
        i.putExtra("nombre2",autocom2.getText().toString().trim());
        i.putStringArrayListExtra("key",listado); // Llamada al mapa para pintar ruta 1
        i.putStringArrayListExtra("key2",listado2);
        startActivity(i);

    }

    /**
     * Funcion que obtiene la ubicacion actual del usuario
     */
    public void obtenerUbicacion(){

        lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        try {

            // The last known GPS fix is shown at once so the origin can be filled before any new
            // fix arrives. It may be null, which mostrarUbicacion handles; a SecurityException
            // raised without location permission is caught here.
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            mostrarUbicacion(loc);//Muestra ubicacion del usuario inicialmente en caso de que el GPS falle

        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Listener para detectar cambios en la ubicacion actual
        ll = new LocationListener(){
            @Override
            public void onLocationChanged(Location loc) {

                mostrarUbicacion(loc);

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {} //Metodo que se manda a llamar cuando el cliente deja de recoger datos de ubicacion del GPS.

            @Override
            public void onProviderEnabled(String provider) {}//Metodo que se manda a llamar cuando el usuario habilita el GPS.

            @Override
            public void onProviderDisabled(String provider) {}//Metodo que se manda a llamar cuando el usuario deshabilita el GPS.
        };
        // A minimum time of 0 and a minimum distance of 0 ask for every GPS fix, and each one
        // reaches mostrarUbicacion, which starts a new server lookup.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ll);

    }

    /**
     * Funcion que muestra las coordenadas actuales del usuario
     * @param loc
     */
    private void mostrarUbicacion (Location loc){
        // With a fix, latitude and longitude are stored and geo.php is asked for the matching
        // name. Without one, the lookup still runs with "0" and "0", after a toast.
        if(loc != null){
            latitud =String.valueOf(loc.getLatitude());
            longitud = String.valueOf(loc.getLongitude());
            Log.i( "",String.valueOf(loc.getLatitude()+" - "+String.valueOf(loc.getLongitude()))  );

            Thread tr=new Thread() {
                @Override
                public void run() {
                    //Si se carga el internet... tratar de leer


                    String lat= String.valueOf(loc.getLatitude());
                    String lon = String.valueOf(loc.getLongitude());

                    // The lookup blocks, so it runs here, and only obtenUbicacion, which writes to
                    // the origin field, is posted to the UI thread.
                    final String ResultadoCoor=leerUbicacion(lat,lon);
                    //modificamos el textview en el hilo principal
                    runOnUiThread(new Runnable() {
                        public void run() {

                            obtenUbicacion(ResultadoCoor);


                        }
                    });
                }
            };

            tr.start();



        } else{
            Log.v("D:","No se obtuvieron datos");
            Toast.makeText(getApplicationContext(), "No se pudo obtener su ubicacion", Toast.LENGTH_LONG).show();

            Thread tr=new Thread() {
                @Override
                public void run() {
                    //Si se carga el internet... tratar de leer

                    final String ResultadoCoor=leerUbicacion("0","0");
                    //modificamos el textview en el hilo principal
                    runOnUiThread(new Runnable() {
                        public void run() {

                            obtenUbicacion(ResultadoCoor);
                        }
                    });
                }
            };

            tr.start();



        }

    }


    /**
     * Funcion que consulta en el servidor el fraccionamiento correspondiente a unas coordenadas
     * @param lat
     * @param lon
     * @return string con el contenido del JSON
     */
    public String leerUbicacion(String lat, String lon) {

        // String.valueOf of a double gives digits, a sign, a point and possibly an exponent, e.g.
        // "-1.5", which go into the query without escaping.
        String parametro = "?lat="+lat+"&lon="+lon;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/geo.php"+parametro);
        String resultado = null;

        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception ex){}

        return resultado;
    }

    /**
     * Función que coloca en el campo de origen el fraccionamiento obtenido de la ubicacion del usuario
     * @param response
     */
    public ArrayList<String> obtenUbicacion(String response) {


        ArrayList<String> coorU = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);


            for (int i =0 ; i< json.length();i++){

                String  texto = json.getJSONObject(i).getString("fracc");
                coorU .add(texto);
                // Each row's fracc replaces the origin text in turn, so the last row's value stays
                // in the field. setText also fires the watcher, which updates boton1. An empty or
                // bad response leaves the field untouched.
                autocom.setText(texto);

            }

        }catch (Exception ex){
        }
        return coorU;

    }




}

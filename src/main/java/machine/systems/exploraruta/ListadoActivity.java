/*
 * Lists bus routes for a place name typed in an AutoCompleteTextView, with several background
 * threads issuing blocking HTTP GETs to PHP endpoints under ip. Each thread hands its response
 * body back with runOnUiThread, where parser methods turn the JSON into lists for adapters or into
 * shared fields. Enviar searches by name: it fills the list, sets coor and fills the route
 * spinner. Choosing a route in the spinner loads two coordinate lists into listado and listado2
 * and filters the list by name and route. mapa and row clicks pass coor, the name and both
 * coordinate lists to MapaGoogle. The location icon resolves the GPS position to a place name
 * through geo.php.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class ListadoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    LocationManager lm;
    LocationListener ll;
    ImageView ivUsarUbicacion;
    /**
     * Last GPS fix as text, written by mostrarUbicacion.
     */
    String latitud, longitud;

    /**
     * "x,y" text from the last element of the coordenadas.php response, set by cargaListado5; it
     * stays null until a search succeeds and is sent as both coordenadas extras.
     */
    String coor;
    AutoCompleteTextView autocom;

    ListViewAdapter adapter;

    Bundle extras; String parametro;

    private DrawerLayout drawerlayout;
    private String[] menu;
    private ActionBarDrawerToggle drawerListener;
    private ListView listview;

    Button boton3;

    /**
     * Base URL that every PHP endpoint path below is appended to.
     */
    String ip = "http://www.exploraruta.com";

    Funciones funciones = new Funciones(this);
    /**
     * Route images handed to every ListViewAdapter built by cargaListado and cargaListado4.
     */
    int[] imagenes = funciones.arrayImagenesRutas();

    ListView listItemView;

    String linea;
    /**
     * Flat list alternating latitude and longitude strings from replace.php; get clears and
     * refills this same object on each spinner selection, and it is sent as extra "key".
     */
    ArrayList<String> listado = new ArrayList<String>();
    /**
     * Same layout as listado, but filled from replace2.php by get2 and sent as extra "key2".
     */
    ArrayList<String> listado2 = new ArrayList<String>();

    Funciones f = new Funciones(this);

    Integer[] imagenesDrawer = f.arrayImagenesDrawer();
    String[] textoDrawer = f.arrayTextoDrawer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado);


        //ADDCONFIG
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        boton3 = (Button)findViewById(R.id.button3);
        // Stays hidden until Enviar accepts a non-empty search.
        boton3.setVisibility(View.INVISIBLE);

        //DRAWER
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        listItemView = (ListView) findViewById(R.id.listView1);
        listItemView.setAdapter(adapter);
        listItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ListadoActivity.this, MapaGoogle.class);
                // Every row opens the same map with the current shared state; the clicked position
                // is not used.
                i.putExtra("coordenadas", coor);
                i.putExtra("nombre", autocom.getText().toString().trim());
                i.putExtra("coordenadas2",coor);
                i.putExtra("nombre2", autocom.getText().toString().trim());
                i.putStringArrayListExtra("key", listado);
                i.putStringArrayListExtra("key2", listado2);
                startActivity(i);

            }
        });

        ivUsarUbicacion = (ImageView) findViewById(R.id.ubicacionActual);
        ivUsarUbicacion.setVisibility(View.VISIBLE);

        //Carga nombre de fraccionamiento que envia el main
        autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        extras = getIntent().getExtras();
        // With no extras the field starts empty; otherwise it starts with the "lugar" extra, which
        // may itself be null.
        parametro = extras != null ? extras.getString("lugar") : ""; //parametro recibido
        autocom.setText(parametro);

        ivUsarUbicacion.setOnClickListener(new UbicacionClickListener(this));

        //Carga autocomplete
        Thread tr = new Thread(){

            @Override

            public void run(){
                final String Resultado = leer2();
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        cargaListado2(obtDatosJSON2(Resultado));}
                });}
        };tr.start();

        //Filtro de Rutas -- Al seleccionar ruta
        Spinner listado = (Spinner) findViewById(R.id.spinner3);
        listado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                final String num = listado.getItemAtPosition(i).toString();
                // Each spinner item must be a decimal integer, or parseInt throws on the main
                // thread.
                final int ruta = Integer.parseInt(num);

                // First worker: fetches both coordinate sets for the route in sequence, then
                // refreshes listado and listado2 on the main thread.
                Thread tr = new Thread(){
                    @Override
                    public void run() {
                        final String Result = read(ruta);
                        final String Result2 = read2(ruta);
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {

                                    load(get(Result));
                                    get2(Result2);
                                }
                            });
                    }
                };tr.start();

               // Second worker, running alongside the first: it filters the list by the typed name
               // and the chosen route.
               Thread nt = new Thread() {
                    @Override
                    public void run() {
                        autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);

                        final String name = autocom.getText().toString().trim();
                        // Uri.encode escapes everything except unreserved characters and the
                        // allowed ñ and ó. "Peñón Azul" becomes "Peñón%20Azul", then
                        // "Peñon%20Azul", then "Pe%F1on%20Azul".
                        final String name2 = Uri.encode(name, "ñó");
                        final String name3 = name2.replace("ó", "o");
                        final String name4 = name3.replace("ñ", "%F1");

                        Spinner listado3 = (Spinner) findViewById(R.id.spinner3);
                        final String ruta = listado3.getSelectedItem().toString();

                        final String fraccs = name + " -Ruta "+ ruta;

                        // Blocking call to filtro2.php; a failed request leaves Resultado null,
                        // and the list is then rebound with no rows.
                        final String Resultado = leer4(name4,ruta);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                cargaListado4(obtDatosJSON4(Resultado), obtRutJSON4(Resultado));
                                Toast.makeText(ListadoActivity.this,fraccs, Toast.LENGTH_LONG).show();
                                Toast.makeText(ListadoActivity.this, "Para ver mas detalles, seleccione otra ruta", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };nt.start();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
    }

    /**
     * Button handler for a search. It needs a connection and non-empty text; then one worker
     * issues three requests and posts two UI updates. Because both runnables go to the main queue
     * in order, the list and coor are updated before the spinner is refilled.
     */
    public void Enviar(View view) {
        if (!f.verificarConexion()) {
            f.toastMsg("Verifique su conexión a internet");
        }else {
            // An empty field hides boton3 again, so the button is visible only after an accepted
            // search.
            if(funciones.estaVacio(autocom.getText().toString())){
                Toast.makeText(getApplicationContext(),"El campo no puede estar vacio",Toast.LENGTH_SHORT).show();
                boton3.setVisibility(View.INVISIBLE);
            }else {
                boton3.setVisibility(View.VISIBLE);
                Thread nt = new Thread() {
                    @Override
                    public void run() {
                        autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
                        final String name = autocom.getText().toString().trim();
                        final String name2 = Uri.encode(name, "ñó");
                        final String name3 = name2.replace("ó", "o");
                        final String name4 = name3.replace("ñ", "%F1");
                        // These two requests run one after the other on the worker thread;
                        // coordenadas.php gets the same encoded name as datos.php.
                        final String Resultado = leer(name4);
                        final String Resultado5 = leer5(name4);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cargaListado(obtDatosJSON(Resultado), obtRutJSON(Resultado)); cargaListado5(obtDatosJSON5(Resultado5));

                            }
                        });
                        // leer3 does its own ó and ñ rewrites; name3 already has ó replaced, so
                        // the URL comes out equal to the one leer built from name4.
                        final String Resultado3 = leer3(name3);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cargaListado3(obtDatosJSON3(Resultado3));
                            }
                        });
                    }
                };
                nt.start();
            }
        }

        // Runs on every path, including a failed connection check, so the keyboard always closes
        // after a tap.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        // A back press first closes an open drawer and leaves the activity only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The item id is passed to f.switchDrawer, then the drawer closes; returning true marks
        // the item as selected.
        f.switchDrawer(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Replaces the list's adapter each time, so the rows and route images come only from the
     * latest response.
     */
    public void cargaListado(ArrayList<String> datos, String[] rutas){

                ListView lista = (ListView) findViewById(R.id.listView1);
                adapter = new ListViewAdapter(this, datos, rutas, imagenes);
                lista.setAdapter(adapter);

    }

    /**
     * Blocking GET of datos.php with the already-encoded name. It returns the body decoded as
     * UTF-8, or null if the request throws. It must not run on the main thread.
     */
    public String leer(String nombre){
        String parametro = "?fracc="+nombre;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/datos.php"+parametro);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");

        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * Each element becomes one multi-line row, for example
     * {"Fraccionamiento":"Centro","Calle":"Juárez","Ida_Regreso":"Ida","Tiempo_Espera":"10"} gives
     * "Fracc: Centro\n Calle: Juárez\n Sentido: Ida | Tpo: 10m". Rows built before a failing
     * element are kept.
     */
    public ArrayList<String> obtDatosJSON(String response){
        ArrayList<String> listado = new ArrayList<String>();
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i<json.length();i++){
                String texto = "Fracc: "
                        +json.getJSONObject(i).getString("Fraccionamiento")
                        +"\n Calle: "
                        +json.getJSONObject(i).getString("Calle")
                        +"\n Sentido: "
                        +json.getJSONObject(i).getString("Ida_Regreso")
                        +" | Tpo: "
                        +json.getJSONObject(i).getString("Tiempo_Espera")
                        +"m";
                listado.add(texto);
            }
        }catch (Exception e){
            // A null or malformed body, or a missing key, ends here. The toast works because
            // callers invoke this method inside runOnUiThread.
            Toast.makeText(ListadoActivity.this, "El fraccionamiento esta mal escrito", Toast.LENGTH_LONG).show();
        }
        return listado;
    }

    public String[] obtRutJSON(String response) {
        // If parsing fails before the reassignment, the 176-slot array of nulls is returned.
        // Otherwise the array has one Ruta per element, matching the rows from obtDatosJSON for
        // the same response.
        String lista[] = new String[176];
        try {
            JSONArray json = new JSONArray(response);
            lista = new String[json.length()];
            for(int i=0; i<json.length(); i++){
                String texto = json.getJSONObject(i).getString("Ruta");
                lista[i] = texto;
            }
        } catch (Exception e) {

        }
        return lista;
    }

    public void cargaListado2(ArrayList<String> datos){

            autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);

            // Binds the suggestions to the field; R.layout.autocomplete supplies the view for each
            // suggestion.
            ArrayAdapter<String> adaptador =
                    new ArrayAdapter<String>(this,R.layout.autocomplete, datos);
            autocom.setAdapter(adaptador);

    }

    public String leer2(){

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/datos2.php");
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");
        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * The first 314 elements supply Fraccionamiento and the rest supply Referencia. If the array
     * has fewer than 314 elements, getJSONObject throws at index length, and only the names read
     * so far are returned.
     */
    public ArrayList<String> obtDatosJSON2(String response){
        ArrayList<String> listado = new ArrayList<String>();
        try {
            JSONArray json = new JSONArray(response);

            for (int i = 0; i<314;i++){
                String texto =
                        json.getJSONObject(i).getString("Fraccionamiento");
                listado.add(texto);
            }
            for (int i = 314; i<json.length();i++){
                String texto =
                        json.getJSONObject(i).getString("Referencia");
                listado.add(texto);
            }
        }catch (Exception e){
        }
        return listado;
    }

    public void cargaListado3(ArrayList<String> datos){

            // Passing the values through a HashSet drops duplicate route numbers in place. HashSet
            // order is unspecified, so the spinner order may differ from the response order.
            HashSet<String> hashSet = new HashSet<String>(datos);
            datos.clear();
            datos.addAll(hashSet);

            for(String cadena : datos){
                System.out.println(cadena);
            }

            ArrayAdapter<String> adaptador =
                    new ArrayAdapter<String>(this,R.layout.autocomplete, datos);

            Spinner listado = (Spinner) findViewById(R.id.spinner3);
            listado.setAdapter(adaptador);


    }

    /**
     * Rewrites ó to o and ñ to %F1 before querying datos.php; for "Peñon%20Azul" the parameter
     * becomes "Pe%F1on%20Azul".
     */
    public String leer3(String nombre){

        final  String name4 = nombre.replace("ó", "o").replace("ñ", "%F1");

        String parametros = "?fracc="+name4;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/datos.php"+parametros);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");
        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * Collects only the Ruta value of each element; these feed cargaListado3 for the spinner.
     */
    public ArrayList<String> obtDatosJSON3(String response){
        ArrayList<String> listado = new ArrayList<String>();
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i<json.length();i++){
                String texto =
                        json.getJSONObject(i).getString("Ruta");
                listado.add(texto);
            }
        }catch (Exception e){
        }
        return listado;
    }

    //Metodos de filtro

    public void cargaListado4(ArrayList<String> datos, String[] rutas){

        // Same binding as cargaListado, used for the name-and-route filter results.
        ListView lista = (ListView) findViewById(R.id.listView1);
        adapter = new ListViewAdapter(this, datos, rutas,imagenes);
        lista.setAdapter(adapter);

    }

    /**
     * Blocking GET of filtro2.php with both parameters. The name must already be encoded, while
     * ruta is appended as the raw spinner text.
     */
    public String leer4(String nombre, String ruta){

        String parametros = "?fracc="+nombre+"&ruta="+ruta;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/filtro2.php"+parametros);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");

        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * Builds the same row format as obtDatosJSON, but failures are silent: no toast and an empty
     * or partial list.
     */
    public ArrayList<String> obtDatosJSON4(String response){
        ArrayList<String> listado = new ArrayList<String>();
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i<json.length();i++){
                String texto = "Fracc: "
                        +json.getJSONObject(i).getString("Fraccionamiento")
                        +"\n Calle: "
                        +json.getJSONObject(i).getString("Calle")
                        +"\n Sentido: "
                        +json.getJSONObject(i).getString("Ida_Regreso")
                        +" | Tpo: "
                        +json.getJSONObject(i).getString("Tiempo_Espera")
                        +"m";
                listado.add(texto);
            }
        }catch (Exception e){

        }
        return listado;
    }

    public String[] obtRutJSON4(String response) {
        // If parsing fails, the 20 null slots are returned; otherwise there is one Ruta per
        // element.
        String lista[] = new String[20];
        try {
            JSONArray json = new JSONArray(response);
            lista = new String[json.length()];
            for(int i=0; i<json.length(); i++){
                String texto = json.getJSONObject(i).getString("Ruta");
                lista[i] = texto;
            }
        } catch (Exception e) {

        }
        return lista;
    }

    //Metodos para las coordenadas
    public String read(int ruta){

       // Blocking GET of replace.php for the numeric route; the body is returned, or null if the
       // request throws.
       String parametro = "?ruta="+ruta;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/replace.php"+parametro);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");

        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * Clears and refills the listado field and returns that same object, so load, the map extras
     * and this method all share one list. [{"Latitud":"19.1","Longitud":"-98.2"}] gives
     * ["19.1","-98.2"]. Pairs read before a failure are kept.
     */
    public ArrayList<String> get(String response){
        listado.clear();
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i<json.length();i++){
                String texto =
                        json.getJSONObject(i).getString("Latitud");
                String texto2 =
                        json.getJSONObject(i).getString("Longitud");
                listado.add(texto); listado.add(texto2);
            }
        }catch (Exception e){
        }
        return listado;
    }

    public void load(ArrayList<String> datos) {
        // Stores the list's bracketed text form in linea, for example "[19.1, -98.2]".
        linea = datos.toString();

        StringBuilder builder=new StringBuilder();
        for(String i: datos) builder.append(i+" ");
    }

    /**
     * Same as read, but against replace2.php; its result feeds get2.
     */
    public String read2(int ruta){

        String parametro = "?ruta="+ruta;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/replace2.php"+parametro);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");

        }catch (Exception e){
        }
        return resultado;
    }

    /**
     * Mirrors get for listado2: it clears the list, then appends the latitude and longitude of
     * each element in order.
     */
    public ArrayList<String> get2(String response){
        listado2.clear();
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i<json.length();i++){
                String texto =
                        json.getJSONObject(i).getString("Latitud");
                String texto2 =
                        json.getJSONObject(i).getString("Longitud");
                listado2.add(texto); listado2.add(texto2);

            }
        }catch (Exception e){
        }
        return listado2;
    }

    /**
     * Sets the shared coor field read by mapa and by row clicks; null is stored as given.
     */
    public void cargaListado5 (String coordenadas){
        coor = coordenadas;
    }
    /**
     * The encoded name is appended to coordenadas.php without further changes.
     */
    public String leer5(String nombre){

        String parametro = nombre;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/coordenadas.php?fracc="+parametro);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");

        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * Only the last element survives, because each pass overwrites lista:
     * [{"x":"1","y":"2"},{"x":"3","y":"4"}] gives "3,4". An empty array or an immediate failure
     * gives null.
     */
    public String obtDatosJSON5(String response){

            String lista = null;
            try {
                JSONArray json = new JSONArray(response);
                for(int i=0; i<json.length(); i++){
                    String texto =
                            json.getJSONObject(i).getString("x")+","+
                            json.getJSONObject(i).getString("y");
                    lista = texto;
                }
            } catch (Exception e) {

            }
        return lista;
    }

    /**
     * Button handler that opens MapaGoogle with the same extras a row click sends; coor may still
     * be null at this point.
     */
    public void mapa(View v) {

        Intent i = new Intent(this, MapaGoogle.class);
        i.putExtra("coordenadas", coor);
        i.putExtra("nombre", autocom.getText().toString().trim());
        i.putExtra("coordenadas2",coor);
        i.putExtra("nombre2", autocom.getText().toString().trim());
        i.putStringArrayListExtra("key", listado);
        i.putStringArrayListExtra("key2", listado2);
        startActivity(i);
    }

    /**
     * Shows the last known GPS fix at once, then registers ll for updates with no minimum time or
     * distance, so every new fix runs mostrarUbicacion again.
     */
    public void obtenerUbicacion() {
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try {
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            mostrarUbicacion(loc);
        }catch (SecurityException e){
            e.printStackTrace();
        }

        ll = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                mostrarUbicacion(loc);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ll);
    }

    /**
     * Called on the main thread; the geo.php lookup runs on a worker, and its result comes back
     * through runOnUiThread.
     */
    private void mostrarUbicacion(final Location loc){
        if (loc != null){
            latitud = String.valueOf(loc.getLatitude());
            longitud = String.valueOf(loc.getLongitude());
            Log.i("",String.valueOf(loc.getLatitude() + " - " + String.valueOf(loc.getLongitude())));

            Thread tr = new Thread() {
                @Override
                public void run() {
                    final String lat = String.valueOf(loc.getLatitude());
                    final String lon = String.valueOf(loc.getLongitude());
                    final String ResultadoCoor = leerUbicacion(lat, lon);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            obtenUbicacion(ResultadoCoor);
                        }
                    });

                }
            };
            tr.start();

        }else{
            Log.v("D:","No se obtuvieron datos");
            Toast.makeText(getApplicationContext(),"No se pudo obtener su ubicacion",Toast.LENGTH_LONG).show();

            Thread tr = new Thread() {
                @Override
                public void run() {
                    // With no fix, the lookup is still made, with "0","0" as the coordinates.
                    final String ResultadoCoor = leerUbicacion("0", "0");

                    runOnUiThread(new Runnable() {
                        @Override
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
     * Blocking GET of geo.php with the coordinates as text; the body is returned, or null if the
     * request throws.
     */
    public String leerUbicacion(String lat, String lon){
        String parametro = "?lat="+lat+"&lon="+lon;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/geo.php"+parametro);
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget,contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity,"UTF-8");

        }catch (Exception e){

        }
        return resultado;
    }

    /**
     * Each element's fracc is written into the search field in turn, so the last element's value
     * is the one left showing. A null or malformed body leaves the field unchanged.
     */
    public ArrayList<String> obtenUbicacion(String response){

        ArrayList<String> coorU = new ArrayList<String>();
        try{
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++){
                String texto = json.getJSONObject(i).getString("fracc");
                coorU.add(texto);
                autocom.setText(texto);

            }
        }catch (Exception e){

        }

        return coorU;
    }

}

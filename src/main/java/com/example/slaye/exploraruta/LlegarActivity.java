/*
 * Helps a user find how to travel between two places: they type an origin and a destination, and
 * the activity queries a web service under ip for the stops that link them, each place's
 * coordinates and the routes involved. The user can then narrow the results by route and open a
 * map. Every network call runs on a new worker thread, and its JSON result is parsed and shown
 * through runOnUiThread. Enviar fills the list, the coordinates coor and coor2, and the route
 * spinner. Choosing a spinner entry fetches the list again for that route and loads the route's
 * point lists listado and listado2. mapa needs both coordinates, so it opens nothing until Enviar
 * has completed.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import funciones.Funciones;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Implements OnItemClickListener for the drawer list; the route spinner uses its own anonymous
 * listener instead.
 */
public class LlegarActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private DrawerLayout drawerlayout;
    private ActionBarDrawerToggle drawerListener;
    private ListView listview;
    private String[] menu;
    AutoCompleteTextView autocom,autocom2;
    /**
     * Base address of the service; every request appends a path under /android/ and a query
     * string, so the parameter values must already be URL-escaped.
     */
    String ip="http://www.transit-routes.example";
    ListViewAdapter adapter;
    /**
     * Flattened latitude/longitude values for the chosen route, filled by get and sent to the map
     * as "key"; listado2 is the same for get2 and "key2". Both stay empty until a spinner
     * selection has loaded them.
     */
    ArrayList<String> listado = new ArrayList<String>();
    ArrayList<String> listado2 = new ArrayList<String>();
    /**
     * linea holds load's text form of listado; coor and coor2 hold the "x,y" string of the origin
     * and the destination, set by Enviar.
     */
    String linea, coor, coor2, poly;
    Funciones funciones = new Funciones(this);
    /**
     * Computed once, while the activity object is built and before onCreate runs, then handed to
     * every ListViewAdapter this class creates.
     */
    int imagenes[] = funciones.arrayImagenesRutas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llegar_anterior);

        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        listview = (ListView) findViewById(R.id.drawerlist);

        // Drawer labels; onItemClick compares the text of the tapped label to decide which
        // activity to open.
        menu = getResources().getStringArray(R.array.menu);

        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menu));

        listview.setOnItemClickListener(this);

        drawerListener = new ActionBarDrawerToggle(this, drawerlayout, R.drawable.menu, R.string.open, R.string.close);
        drawerlayout.setDrawerListener(drawerListener);

        // Loads the autocomplete suggestions on a worker thread, because the request cannot run on
        // the main thread; the adapters are then set back on the UI thread.
        Thread tr = new Thread(){
            @Override
            public void run() {

                final String resultado=leer2();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cargaListado2(obtDatosJSON2(resultado));
                    }
                });
            }
        };
        tr.start();

        final Spinner listado = (Spinner) findViewById(R.id.spinner3);

        listado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adaptador, View arg1, int posicion, long arg3) {
                String text=listado.getItemAtPosition(posicion).toString();
                // Spinner entries are route numbers taken from obtDatosJSON3; an entry that is not
                // a plain integer makes parseInt throw.
                final int ruta=Integer.parseInt(text);

                // Fetches the route's two point lists; get and get2 replace listado and listado2
                // on the UI thread, so mapa sends whatever the last finished selection loaded.
                Thread tr = new Thread(){
                    @Override
                    public void run() {
                        final String Result=read(ruta);
                        final String Result2=read2(ruta);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                load(get(Result));
                                get2(Result2);
                            }
                        });
                    }
                };
                tr.start();

                // Runs apart from the thread above: it repeats the origin/destination query,
                // limited to the chosen route through filtro.php, and replaces the list.
                Thread nt= new Thread()
                {
                    public void run()
                    {
                        autocom=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
                        String fracc=autocom.getText().toString().trim();
                        // The text is escaped whole, so it can be put straight into the query
                        // string. Uri.encode has already escaped every "ó" and "ñ", so neither
                        // replace finds anything and both leave the string unchanged.
                        String fraccUrl=Uri.encode(fracc);
                        fraccUrl=fraccUrl.replace("ó","o");
                        final String fraccion=fraccUrl.replace("ñ","%F1");

                        autocom2=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView2);
                        String fracc2=autocom2.getText().toString().trim();
                        String fracc2Url=Uri.encode(fracc2);
                        fracc2Url=fracc2Url.replace("ó","o");
                        final String fracc3=fracc2Url.replace("ñ","%F1");

                        final Spinner listado = (Spinner) findViewById(R.id.spinner3);
                        String ruta = listado.getSelectedItem().toString();
                        // Toast text; for example origin "Centro", destination "Norte" and route 5
                        // give "Centro-Norte-Ruta 5".
                        final String fraccs=fracc+"-"+fracc2+"-Ruta "+ruta;

                        final String Resultado = leer4(fraccion, fracc3, ruta);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                cargaListado4(obtDatosJSON4(Resultado), obtRutJSON4(Resultado));
                                Toast.makeText(LlegarActivity.this, fraccs, Toast.LENGTH_LONG).show();
                                Toast.makeText(LlegarActivity.this, "Para ver mas detalles, seleccione otra ruta", Toast.LENGTH_LONG).show();
                                }});
                            }
                        };
                nt.start();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.llegar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler. It reads both fields and runs four queries
     * in order on one worker thread: origin coordinates, destination coordinates, the rows linking
     * the two places, then the route list.
     */
    public void Enviar(View v){

        Thread nt= new Thread()
        {
            public void run()
            {
               autocom=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
               String fracc=autocom.getText().toString().trim();
               String fraccEspacios=Uri.encode(fracc);
               // Same escaping as in onItemSelected: the replaces find nothing, because "ó" and
               // "ñ" are already escaped.
               String fraccUrl=fraccEspacios.replace("ó","o");
               final String fraccion=fraccUrl.replace("ñ","%F1");

               // Gets the origin's coordinates from coordenadas.php; leer6 below does the same for
               // the destination.
               final String Resultado5=leer5(fraccion);

               autocom2=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView2);
               String fracc2=autocom2.getText().toString().trim();
               String fracc2Url=Uri.encode(fracc2);
               fracc2Url=fracc2Url.replace("ó","o");
               final String fracc3=fracc2Url.replace("ñ","%F1");

               final String Resultado6=leer6(fracc3);

               final String fraccs=fracc+"-"+fracc2;

               // Gets the buscar.php rows for the pair. The UI update waits for all three results,
               // so the list, coor and coor2 change together.
               final String Resultado=leer(fraccion, fracc3);
               runOnUiThread(new Runnable() {

                   @Override
                   public void run() {

                       // Parsing happens on the UI thread, because obtDatosJSON may show a Toast.
                       cargaListado(obtDatosJSON(Resultado), obtRutJSON(Resultado));
                       cargaListado5(obtDatosJSON5(Resultado5));
                       cargaListado6(obtDatosJSON6(Resultado6));
                   }
               });

                // It gets fraccEspacios and fracc2Url, already escaped, and leer3 does the
                // replacements again itself. The spinner is filled from the same
                // buscar.php query as leer.
                final String Resultado3=leer3(fraccEspacios, fracc2Url);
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

    //Carga los datos en la lista//
    public void cargaListado(ArrayList<String> datos, String[] rutas){

        // Replaces the adapter field on each call. datos and rutas come from the same response, so
        // index i in each describes the same row.
        ListView lista = (ListView) findViewById(R.id.listView1);

        adapter = new ListViewAdapter(this, datos, rutas, imagenes);

        lista.setAdapter(adapter);
    }
    //Metodo para leer los datos pasados por Get//
    public String leer(String nombre, String nombre2){
        // Joins the already-escaped names into the query; for example "A%20B" and "C" give
        // "?fracc=A%20B&fracc2=C".
        String parametros = "?fracc="+nombre+"&fracc2="+nombre2;
        String resultado = null;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        final HttpGet httpget = new HttpGet(ip+"/android/buscar.php"+parametros);
        // Any failure in sending or reading is swallowed and null is returned. Parsing null
        // throws, so each parser's catch turns it into an empty or null result.
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity, HTTP.UTF_8);
        } catch(Exception e) {
        }
        return resultado;
    }
    //Para leer JSON//
    public ArrayList<String> obtDatosJSON(String response){

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);
            for(int i=0; i<json.length(); i++) {
                // Builds one row of text, for example "FRACC: a | CALLE: b | SENTIDO: c | TIEMPO:
                // d".
                String listing = "FRACC: " + json.getJSONObject(i).getString("Fraccionamiento") + " | CALLE: " +
                    json.getJSONObject(i).getString("Calle") + " | SENTIDO: " +
                    json.getJSONObject(i).getString("Ida_Regreso") + " | TIEMPO: " +
                    json.getJSONObject(i).getString("Tiempo_Espera");
                listado.add(listing);
            }
        }catch (Exception ex) {
            // Shown when the response is null or is not a JSON array with these fields; any rows
            // read before the error are still returned.
            Toast.makeText(this, "Por favor pruebe con otros fraccionamientos", Toast.LENGTH_LONG).show();
        }
        return listado;
    }
    public String[] obtRutJSON(String response){
        // A fixed 80 slots, filled with the "Ruta" of row i at index i; slots past the last row
        // stay null.
        String[] listing2 = new String[80];
        try{
            JSONArray json = new JSONArray(response);
            for (int i=0;i<json.length();i++){
                String listing = json.getJSONObject(i).getString("Ruta");
                listing2[i] = listing;
            }
        }catch (Exception ex) {
        }
        return listing2;
    }
    /**
     * Both fields get the same suggestion list, each through its own adapter.
     */
    public void cargaListado2(ArrayList<String> datos)
    {
        autocom= (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
        ArrayAdapter<String> adaptador =  new ArrayAdapter<String>(this, R.layout.autocomplete, datos);
        autocom.setAdapter(adaptador);

        autocom2= (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView2);
        ArrayAdapter<String> adaptador2 =  new ArrayAdapter<String>(this, R.layout.autocomplete, datos);
        autocom2.setAdapter(adaptador2);

    }

    public String leer2(){
        String resultado = null;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        // A single GET with no parameters returns the whole suggestion list.
        final HttpGet httpget = new HttpGet(ip+"/android/datos2.php");
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity, HTTP.UTF_8);
        } catch(Exception e) {
        }
        return resultado;
    }

    //Para leer JSON//
    public ArrayList<String> obtDatosJSON2(String response){

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);
            // Entries 0 to 313 give their "Fraccionamiento" and every later entry gives its
            // "Referencia". A response with fewer than 314 entries throws at index json.length()
            // and keeps the names read so far.
            for(int i=0; i<314; i++) {
                String listing = json.getJSONObject(i).getString("Fraccionamiento");
                listado.add(listing);
            }
            for(int i=314; i<json.length(); i++){
                String listing = json.getJSONObject(i).getString("Referencia");
                listado.add(listing);
            }
        }catch (Exception ex) {
        }
        return listado;
    }
    public void cargaListado3(ArrayList<String> datos){

        // Removes duplicate route numbers, so [5, 3, 5] becomes two entries. HashSet order is
        // unspecified, so the spinner may list routes in a different order from the response.
        HashSet<String> hashSet = new HashSet<String>(datos);
        datos.clear();
        datos.addAll(hashSet);
        for(String string: datos){
            // Writes each remaining route to standard output.
            System.out.println(string);
        }

        ArrayAdapter<String> adaptador =  new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datos);
        Spinner listado = (Spinner) findViewById(R.id.spinner3);
        listado.setAdapter(adaptador);
    }

    public String leer3(String nombre, String nombre2){
        nombre=nombre.replace("ó","o");
        final String n1 = nombre.replace("ñ","%F1");
        nombre2=nombre2.replace("ó","o");
        final String n2 = nombre2.replace("ñ","%F1");
        // Sends the same buscar.php request as leer; only the "Ruta" field of each row is used,
        // through obtDatosJSON3.
        String parametros = "?fracc="+n1+"&fracc2="+n2;
        String resultado = null;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        final HttpGet httpget = new HttpGet(ip+"/android/buscar.php"+parametros);
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity, HTTP.UTF_8);
        } catch(Exception e) {
        }
        return resultado;
    }

    //Para leer JSON//
    public ArrayList<String> obtDatosJSON3(String response){

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);
            for(int i=0; i<json.length(); i++) {
                String listing = json.getJSONObject(i).getString("Ruta");
                listado.add(listing);
            }
        }catch (Exception ex) {
        }
        return listado;
    }

    public void cargaListado4(ArrayList<String> datos, String[] rutas){

        ListView lista = (ListView) findViewById(R.id.listView1);

        adapter = new ListViewAdapter(this, datos, rutas, imagenes);

        lista.setAdapter(adapter);
    }

    public String leer4(String nombre, String nombre2, String ruta){
        // Adds the spinner's text as ruta without escaping it.
        String parametros = "?fracc="+nombre+"&fracc2="+nombre2+"&ruta="+ruta;
        String resultado = null;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        final HttpGet httpget = new HttpGet(ip+"/android/filtro.php"+parametros);
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            HttpEntity entity = response.getEntity();
            resultado = EntityUtils.toString(entity, HTTP.UTF_8);
        } catch(Exception e) {
        }
        return resultado;
    }
    //Para leer JSON//
    public ArrayList<String> obtDatosJSON4(String response){

        ArrayList<String> listado = new ArrayList<String>();

        try{
            JSONArray json = new JSONArray(response);
            for(int i=0; i<json.length(); i++) {
                // Builds the same row text as obtDatosJSON, but a failure is silent and gives an
                // empty or partial list.
                String listing = "FRACC: " + json.getJSONObject(i).getString("Fraccionamiento") + " | CALLE: " +
                        json.getJSONObject(i).getString("Calle") + " | SENTIDO: " +
                        json.getJSONObject(i).getString("Ida_Regreso") + " | TIEMPO: " +
                        json.getJSONObject(i).getString("Tiempo_Espera");
                listado.add(listing);
            }
        }catch (Exception ex) {
        }
        return listado;
    }
    public String[] obtRutJSON4(String response){
        // 20 slots when the response cannot be read; otherwise one per row, so every row of the
        // list has its route.
        String[] listing2 = new String[20];
        try{
            JSONArray json = new JSONArray(response);
            // Resized to the exact row count once the response parses.
            listing2 = new String[json.length()];
            for (int i=0;i<json.length();i++){
                String listing = json.getJSONObject(i).getString("Ruta");
                listing2[i] = listing;
            }
        }catch (Exception ex) {
        }
        return listing2;
    }

    public String read(int ruta) {
        String response = null;
        String parametro = "?ruta="+ruta;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        // The answer is parsed by get, which expects objects with "Latitud" and "Longitud"; read2
        // asks replace2.php for the second list in the same way.
        final HttpGet httpget = new HttpGet(ip+"/android/replace.php"+parametro);
        try {
            HttpResponse resp = cliente.execute(httpget, contexto);

            response = EntityUtils.toString(resp.getEntity(), "UTF-8");
        } catch(Exception e){}
        return response;
    }

    public ArrayList<String> get(String response){

        // Clears and refills the field itself, so the list returned is the same object that mapa
        // later sends.
        listado.clear();

        try{
            JSONArray json = new JSONArray(response);
            for(int i=0; i<json.length(); i++) {
                String listing = json.getJSONObject(i).getString("Latitud");
                String listing2= json.getJSONObject(i).getString("Longitud");
                // Stores each pair flat, so rows (a, b) and (c, d) give [a, b, c, d].
                listado.add(listing);
                listado.add(listing2);
            }
        }catch (Exception ex) {        }

        return listado;
    }
    public void load(ArrayList<String> datos){
        // Keeps the list's text form, for example ["1", "2"] becomes "[1, 2]".
        linea = datos.toString();

        StringBuilder sb = new StringBuilder();
        for(String i :  datos){
            sb.append(i+" ");
        }
    }

    public String read2(int ruta) {
        String response = null;
        String parametro = "?ruta="+ruta;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        final HttpGet httpget = new HttpGet(ip+"/android/replace2.php"+parametro);
        try {
            HttpResponse resp = cliente.execute(httpget, contexto);
            response = EntityUtils.toString(resp.getEntity(), "UTF-8");
        } catch(Exception e){}
        return response;
    }

    public ArrayList<String> get2(String response){

        // Same as get, but fills listado2 for the route's second point list.
        listado2.clear();

        try{
            JSONArray json = new JSONArray(response);
            for(int i=0; i<json.length(); i++) {
                String listing = json.getJSONObject(i).getString("Latitud");
                String listing2= json.getJSONObject(i).getString("Longitud");
                listado2.add(listing);
                listado2.add(listing2);
            }
        }catch (Exception ex) {        }

        return listado2;
    }

    /**
     * May store null when the origin lookup fails or finds nothing, and mapa then stays closed.
     */
    public void cargaListado5(String coordenadas)
    {coor = coordenadas;}

    public String leer5(String nombre){
        String parametro = nombre;
        String resultado5 = null;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        // Appends the name without escaping, so the caller must pass it already escaped.
        final HttpGet httpget = new HttpGet(ip+"/android/coordenadas.php?fracc="+parametro);
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            HttpEntity entity = response.getEntity();
            resultado5 = EntityUtils.toString(entity, HTTP.UTF_8);
        } catch(Exception e) {
        }
        return resultado5;
    }
    //Para leer JSON//
    public String obtDatosJSON5 (String response){
        String listing2= null;
        try{
            JSONArray json = new JSONArray(response);
            // Each pass overwrites listing2, so only the last row counts: rows (1,2) then (3,4)
            // give "3,4". An empty array or any failure gives null.
            for (int i=0;i<json.length();i++){
                String listing = json.getJSONObject(i).getString("x") +","+
                                 json.getJSONObject(i).getString("y");
                listing2 = listing;
            }
        }catch (Exception ex) {
        }
        return listing2;
    }
    /**
     * Destination counterpart of cargaListado5; null here also keeps mapa closed.
     */
    public void cargaListado6(String coordenadas)
    {coor2 = coordenadas;}

    public String leer6(String nombre){
        String parametro = nombre;
        String resultado5 = null;
        final HttpClient cliente = new DefaultHttpClient();
        final HttpContext contexto = new BasicHttpContext();
        // Sends the same request as leer5, here for the destination name.
        final HttpGet httpget = new HttpGet(ip+"/android/coordenadas.php?fracc="+parametro);
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            HttpEntity entity = response.getEntity();
            resultado5 = EntityUtils.toString(entity, HTTP.UTF_8);
        } catch(Exception e) {
        }
        return resultado5;
    }
    //Para leer JSON//
    public String obtDatosJSON6 (String response){
        String listing2= null;
        try{
            JSONArray json = new JSONArray(response);
            // Like obtDatosJSON5, only the last row's "x,y" is kept.
            for (int i=0;i<json.length();i++){
                String listing = json.getJSONObject(i).getString("x") +","+
                        json.getJSONObject(i).getString("y");
                listing2 = listing;
            }
        }catch (Exception ex) {
        }
        return listing2;
    }

    /**
     * coor and coor2 are null until Enviar has finished (autocom and autocom2 are set by then), or
     * when a place has no coordinates; until both are set a tap opens nothing.
     */
    public void mapa(View v) {
        if (coor == null || coor2 == null) return;
        Intent i = new Intent(this, MapaGoogle.class);
        i.putExtra("coordenadas", coor);
        // The names are read when the map opens, so they show the fields' current text, which may
        // differ from the text Enviar searched.
        i.putExtra("nombre",autocom.getText().toString().trim());
        i.putExtra("coordenadas2", coor2);
        i.putExtra("nombre2",autocom2.getText().toString().trim());
        // Route point lists from get and get2; empty until a spinner selection has loaded them.
        i.putStringArrayListExtra("key", listado);
        i.putStringArrayListExtra("key2", listado2);
        startActivity(i);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // arg2 is the position of the tapped row, which indexes the same array the drawer adapter
        // displays.
        String lista = menu[arg2];
        // Each label is checked in turn and a label that matches none does nothing; "Como Llegar"
        // starts a new instance of this same activity.
        if(lista.equals("Inicio")){Intent pre = new Intent(this, MainActivity.class); startActivity(pre);}
        if(lista.equals("Como Llegar")){Intent pre = new Intent(this, LlegarActivity.class); startActivity(pre);}
        if(lista.equals("Busquedas")){Intent pre = new Intent(this, ListadoActivity.class); startActivity(pre);}
        if(lista.equals("Rutas")){Intent pre = new Intent(this, MapaActivity.class); startActivity(pre);}
        if(lista.equals("Contacto")){Intent pre = new Intent(this, ContactoActivity.class); startActivity(pre);}
        if(lista.equals("Version Web")){Intent pre = new Intent(this, SitioActivity.class); startActivity(pre);}

    }
}

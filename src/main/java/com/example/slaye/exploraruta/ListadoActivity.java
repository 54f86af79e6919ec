/*
 * Drives a search screen that looks up a place name typed into an autocomplete box and lists route
 * stops for it, fetched as JSON over HTTP GET from one base address. Each request runs on a new
 * background thread, and its result is parsed and bound to views inside runOnUiThread. onCreate
 * loads the suggestion list, Enviar fills the results list, the stored coordinates and the route
 * spinner, and choosing a spinner route fetches two coordinate lists and a filtered results list.
 * mapa then hands the coordinates and both lists, kept in fields, to the map screen, and a side
 * drawer opens other screens.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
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
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class ListadoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared by onCreate, Enviar, cargaListado2 and mapa; each of them looks up the same view
     * again, and mapa reads its text as the place name.
     */
    AutoCompleteTextView autocom;
    /**
     * Replaced rather than updated by cargaListado and cargaListado4, so the list shows only the
     * rows of the latest search or route filter.
     */
    ListViewAdapter adapter;
    /**
     * Flat latitude, longitude, latitude, ... list from replace.php, refilled by get and sent to
     * the map as "key"; locals named listado in onCreate and in several parsers hide this field.
     */
    ArrayList<String> listado=new ArrayList<String>();
    /**
     * Same layout as listado but filled from replace2.php by get2, and sent to the map as "key2".
     */
    ArrayList<String> listado2=new ArrayList<String>();
    /**
     * linea is set by load to the text form of listado; coor holds the "x,y" pair from
     * obtDatosJSON5 and stays null until a pair is found.
     */
    String linea,coor;
    /**
     * Base address put in front of every request path below, so the host is changed in this one
     * place.
     */
    String ip="http://www.transporte-urbano.example";

    /**
     * Built while the activity object is constructed, before onCreate runs; the same array is
     * handed to both ListViewAdapter instances this class creates.
     */
    int[] imagenes = new Funciones(this).arrayImagenesRutas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_anterior);

        drawerlayout=(DrawerLayout)findViewById(R.id.drawerlayout);
        listview=(ListView)findViewById(R.id.drawerlist);
        menu=getResources().getStringArray(R.array.menu);
        // Rows show the menu string array; onItemClick maps a tapped row back to that array by
        // position, so the labels must match the names checked there.
        listview.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, menu));
        listview.setOnItemClickListener(this);

        drawerListener = new ActionBarDrawerToggle(this, drawerlayout, R.drawable.menu, R.string.open, R.string.close);
        drawerlayout.setDrawerListener(drawerListener);


        // Fetches the full suggestion list once per screen creation; the network call stays off
        // the main thread and the adapter is set back on it.
        Thread tr = new Thread() {
            @Override
            public void run() {

                final String Resultado = leer2();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        cargaListado2(obtDatosJSON2(Resultado));

                    }
                });

            }
        };
        tr.start();

        // This local hides the field of the same name; it is final so the listener below can read
        // the spinner.
        final Spinner listado = (Spinner) findViewById(R.id.spinner3);

        listado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Each spinner item is a route value from obtDatosJSON3; it must parse as an int,
                // or parseInt throws here on the main thread.
                String num=listado.getItemAtPosition(i).toString();
                final int ruta=Integer.parseInt(num);

                // Fetches the two coordinate sets for the chosen route one after the other, then
                // refills listado and listado2 on the main thread, so mapa sends both lists from
                // the same selection once this has finished.
                Thread tr = new Thread() {
                    @Override
                    public void run() {

                        final String Result = read(ruta);
                        final String Result2 = read2(ruta);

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


                // Runs alongside the coordinate thread and filters the results list to the typed
                // place on the chosen route.
                Thread nt = new Thread() {
                    @Override
                    public void run() {

                        autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
                        String name = autocom.getText().toString().trim();
                        // The name is escaped whole because it is pasted straight into the query
                        // string.
                        String name4 = Uri.encode(name);
                        String name5 = name4.replace("ó", "o");
                        String nombre = name5.replace("ñ", "%F1");

                        Spinner listado3 = (Spinner) findViewById(R.id.spinner3);
                        // Read again from the spinner instead of reusing ruta above; both name the
                        // selected item.
                        final String ruta= listado3.getSelectedItem().toString();

                        // Toast text: for example, name "Centro" and route "5" give "Centro -Ruta
                        // 5"; the raw trimmed name is used here, not the encoded one.
                        final String fraccs=name+" -Ruta "+ruta;


                        final String Resultado = leer4(nombre,ruta);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Parses the same response twice, once for the row texts and once
                                // for the route of each row.
                                cargaListado4(obtDatosJSON4(Resultado), obtRutJSON4(Resultado));

                                Toast.makeText(ListadoActivity.this, fraccs, Toast.LENGTH_LONG).show();
                                Toast.makeText(ListadoActivity.this, "Para ver mas detalles, seleccione otra ruta", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                };
                nt.start();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Runs the place search by encoding the typed name and then making three requests on one
     * background thread, posting results to the main thread twice.
     */
    public void Enviar(View view) {

        Thread nt = new Thread() {
            @Override
            public void run() {

                autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
                String name = autocom.getText().toString().trim();
                String name4 = Uri.encode(name);
                String name5 = name4.replace("ó", "o");
                String nombre = name5.replace("ñ", "%F1");

                // datos.php and coordenadas.php get the same encoded name, and they run one after
                // the other.
                final String Resultado = leer(nombre);
                final String Resultado5 = leer5(nombre);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // cargaListado5 stores the coordinates that mapa later sends, so mapa
                        // opens nothing until this post has run.
                        cargaListado(obtDatosJSON(Resultado), obtRutJSON(Resultado));
                        cargaListado5(obtDatosJSON5(Resultado5));
                    }
                });


                // Gets name5 (already escaped), not nombre. The route spinner is posted
                // separately, so the results list can show before this request returns.
                final String Resultado3 = leer3(name5);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Filling the spinner leads to its first route being selected, which runs
                        // the listener set in onCreate along with its requests.
                        cargaListado3(obtDatosJSON3(Resultado3));
                    }
                });

            }
        };
        nt.start();
    }

    private ActionBarDrawerToggle drawerListener;
    private DrawerLayout drawerlayout;
    private ListView listview;
    private String[] menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.listado, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * rutas may hold more slots than datos has rows (see obtRutJSON); the adapter gets both as
     * they are.
     */
    public void cargaListado(ArrayList<String> datos, String[] rutas) {
        ListView lista = (ListView) findViewById(R.id.listView1);
        adapter = new ListViewAdapter(this, datos, rutas, imagenes);
        lista.setAdapter(adapter);
    }


    /**
     * Returns the body as UTF-8 text, or null when the request or the read fails; the exception is
     * dropped, and the connection manager is shut down either way because each call builds its own
     * client.
     */
    public String leer(String nombre) {
        String resul = null;
        // nombre must already be URL-encoded, since it is appended as the fracc value with no
        // further escaping.
        String parametro = "?fracc=" + nombre;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet post = new HttpGet(ip + "/android/datos.php"+parametro);
        try {
            HttpResponse response = cliente.execute(post, contexto);
            resul = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { cliente.getConnectionManager().shutdown(); }
        return resul;
    }

    /**
     * Turns each array element into one display row; for example, Fraccionamiento A, Calle B,
     * Ida_Regreso C and Tiempo_Espera D give "FRACC: A | CALLE: B | SENTIDO: C | TIEMPO: D".
     */
    public ArrayList<String> obtDatosJSON(String response) {
        ArrayList<String> listado = new ArrayList<String>();
        String salida = "";
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                salida = "FRACC: " + json.getJSONObject(i).getString("Fraccionamiento") + " | " + "CALLE: " +
                        json.getJSONObject(i).getString("Calle") + " | " + "SENTIDO: " + json.getJSONObject(i).getString("Ida_Regreso") +
                        " | " + "TIEMPO: " + json.getJSONObject(i).getString("Tiempo_Espera");
                listado.add(salida);
            }
        } catch (Exception e) {
            // A null body or a missing key lands here; rows built before the failure are still
            // returned, and the toast can show because callers run this on the main thread.
            Toast.makeText(ListadoActivity.this, "El fraccionamiento esta mal escrito", Toast.LENGTH_LONG).show();
        }
        return listado;
    }

    public String[] obtRutJSON(String response) {
        // Fixed at 176 slots. Slots past the response length stay null, and if the response has
        // more elements, the write past the end throws and is caught, leaving the first 176
        // filled.
        String[] lista = new String[176];
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                String salida = json.getJSONObject(i).getString("Ruta");
                lista[i] = salida;
            }
        } catch (Exception e) {
        }
        return lista;
    }

    public void cargaListado2(ArrayList<String> datos) {
        autocom = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        // Suggestions come from obtDatosJSON2; an empty list simply gives no suggestions.
        autocom.setAdapter(new ArrayAdapter<String>(this, R.layout.autocomplete, datos));
    }

    /**
     * Same request pattern as leer, without parameters.
     */
    public String leer2() {
        String resul = null;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet post = new HttpGet(ip + "/android/datos2.php");
        try {
            HttpResponse response = cliente.execute(post, contexto);
            resul = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { cliente.getConnectionManager().shutdown(); }
        return resul;
    }

    public ArrayList<String> obtDatosJSON2(String response) {
        ArrayList<String> listado = new ArrayList<String>();
        String salida = "";
        try {
            JSONArray json = new JSONArray(response);
            // Elements 0 to 313 supply Fraccionamiento and later ones supply Referencia; with
            // fewer than 314 elements, the loop fails at the first missing index and the names
            // read so far are returned.
            for (int i = 0; i < 314; i++) {
                salida = json.getJSONObject(i).getString("Fraccionamiento");
                listado.add(salida);
            }
            for(int x=314;x<json.length();x++){
                salida = json.getJSONObject(x).getString("Referencia");
                listado.add(salida);
            }
        } catch (Exception e) {
        }
        return listado;
    }

    public void cargaListado3(ArrayList<String> datos){

        // Removes duplicate routes, so [5, 3, 5] becomes two entries. HashSet does not keep order,
        // so the spinner order can differ from the response, and the passed list itself is
        // rewritten.
        Set<String> distinct_groups = new HashSet<String>(datos);
        datos.clear();
        datos.addAll(distinct_groups);

        for(String cadena : datos){
            System.out.println(cadena);
        }

        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datos);
        Spinner listado = (Spinner) findViewById(R.id.spinner3);
        listado.setAdapter(adaptador);
    }

    public String leer3(String nombre) {

        // Applies again the same two replacements that Enviar already made to name5 before calling
        // this.
        String name4 = nombre.replace("ó", "o");
        String nombre2 = name4.replace("ñ", "%F1");

        String resul = null;
        String parametros = "?fracc=" + nombre2;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet post = new HttpGet(ip + "/android/datos.php"+parametros);
        try {
            HttpResponse response = cliente.execute(post, contexto);
            resul = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { cliente.getConnectionManager().shutdown(); }
        return resul;
    }

    public ArrayList<String> obtDatosJSON3(String response) {
        ArrayList<String> listado = new ArrayList<String>();
        String salida = "";
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                // Only the route of each row is kept; duplicates are left for cargaListado3 to
                // drop.
                salida = json.getJSONObject(i).getString("Ruta");
                listado.add(salida);
            }
        } catch (Exception e) {
        }
        return listado;
    }

    /**
     * Same binding as cargaListado, fed by the filtro2.php query.
     */
    public void cargaListado4(ArrayList<String> datos, String[] rutas) {
        ListView lista = (ListView) findViewById(R.id.listView1);
        adapter = new ListViewAdapter(this, datos, rutas, imagenes);
        lista.setAdapter(adapter);
    }

    public String leer4(String nombre,String ruta) {
        String resul = null;
        // Sends both filters, so nombre X and ruta 5 give ?fracc=X&ruta=5; ruta is the spinner
        // text, added without encoding.
        String parametros = "?fracc=" + nombre+ "&ruta=" + ruta;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet post = new HttpGet(ip + "/android/filtro2.php"+parametros);
        try {
            HttpResponse response = cliente.execute(post, contexto);
            resul = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { cliente.getConnectionManager().shutdown(); }
        return resul;
    }

    public ArrayList<String> obtDatosJSON4(String response) {
        ArrayList<String> listado = new ArrayList<String>();
        String salida = "";
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                salida = "FRACC: " + json.getJSONObject(i).getString("Fraccionamiento") + " | " + "CALLE: " +
                        json.getJSONObject(i).getString("Calle") + " | " + "SENTIDO: " + json.getJSONObject(i).getString("Ida_Regreso") +
                        " | " + "TIEMPO: " + json.getJSONObject(i).getString("Tiempo_Espera");
                listado.add(salida);
            }
        } catch (Exception e) {
        }
        return listado;
    }

    public String[] obtRutJSON4(String response) {
        // 20 slots when the response cannot be read; otherwise one per row, so every row of the
        // list has its route.
        String[] lista = new String[20];
        try {
            JSONArray json = new JSONArray(response);
            lista = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                String salida = json.getJSONObject(i).getString("Ruta");
                lista[i] = salida;
            }
        } catch (Exception e) {
        }
        return lista;
    }

    /**
     * An integer route id gives ?ruta=<id>; returns the body, or null on failure, as leer does.
     */
    public String read(int ruta) {
        String result=null;
        String parametro="?ruta="+ruta;
        HttpClient client = new DefaultHttpClient();
        HttpContext context = new BasicHttpContext();
        HttpGet post = new HttpGet(ip + "/android/replace.php"+parametro);
        try {
            HttpResponse response = client.execute(post, context);
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { client.getConnectionManager().shutdown(); }
        return result;
    }

    /**
     * Clears and refills the field listado and returns the field itself, so two elements give
     * [lat1, lng1, lat2, lng2]. On a parse failure it keeps what was read so far, which can end
     * with a lone latitude if Longitud is missing.
     */
    public ArrayList<String> get(String response) {
        listado.clear();
        String lati, longi;

        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                lati =json.getJSONObject(i).getString("Latitud");
                longi =json.getJSONObject(i).getString("Longitud");
                listado.add(lati);
                listado.add(longi);
            }
        } catch (Exception e) {
        }
        return listado;
    }

    public void load(ArrayList<String> datos) {
        StringBuilder builder=new StringBuilder();
        // Stores the list's text form, e.g. "[a, b]"; the space-joined text in the builder is not
        // kept once this method returns.
        linea=datos.toString();
        for(String seg : datos){
            builder.append(seg+" ");
        }
    }

    /**
     * Same as read, against replace2.php.
     */
    public String read2(int ruta) {
        String result=null;
        String parametro="?ruta="+ruta;
        HttpClient client = new DefaultHttpClient();
        HttpContext context = new BasicHttpContext();
        HttpGet post = new HttpGet(ip + "/android/replace2.php"+parametro);
        try {
            HttpResponse response = client.execute(post, context);
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { client.getConnectionManager().shutdown(); }
        return result;
    }

    /**
     * Same as get, but it clears, fills and returns listado2.
     */
    public ArrayList<String> get2(String response) {
        listado2.clear();
        String lati, longi;

        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                lati =json.getJSONObject(i).getString("Latitud");
                longi =json.getJSONObject(i).getString("Longitud");
                listado2.add(lati);
                listado2.add(longi);
            }
        } catch (Exception e) {
        }
        return listado2;
    }


    /**
     * Receives obtDatosJSON5's result, so a null result clears any earlier coordinates and mapa
     * then does nothing.
     */
    public void cargaListado5(String coordenadas){
        coor=coordenadas;
    }

    public String leer5(String nombre) {

        String parametro = nombre;

        String resul = null;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        // nombre is expected to be already encoded, as in leer.
        HttpGet post = new HttpGet(ip + "/android/coordenadas.php?fracc="+parametro);
        try {
            HttpResponse response = cliente.execute(post, contexto);
            resul = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
        } finally { cliente.getConnectionManager().shutdown(); }
        return resul;
    }

    public String obtDatosJSON5(String response) {
        String salida=null;
        String latitud="";
        String longitud="";

        try {
            JSONArray json = new JSONArray(response);
            // Each element overwrites salida, so only the last pair is kept: x 1, y 2 followed by
            // x 3, y 4 gives "3,4". An empty array, or a failure before the first element, leaves
            // null.
            for (int i = 0; i < json.length(); i++) {
                latitud = json.getJSONObject(i).getString("x");
                longitud = json.getJSONObject(i).getString("y");
                salida=latitud+","+longitud;
            }
        } catch (Exception e) {

        }
        return salida;
    }

    /**
     * Bound from the layout. coor is null until Enviar has finished (autocom is set by then), or
     * when the place has no coordinates; until it is set a tap opens nothing.
     */
    public void mapa(View view) {
        if (coor == null) return;
        Intent i = new Intent(this, MapaGoogle.class);
        // The two coordinate extras carry the same value, and so do the two name extras.
        i.putExtra("coordenadas", coor);
        i.putExtra("nombre", autocom.getText().toString().trim());
        i.putExtra("coordenadas2", coor);
        i.putExtra("nombre2", autocom.getText().toString().trim());
        // Both lists are filled only after a route has been chosen; until then they are empty.
        i.putStringArrayListExtra("key", listado);
        i.putStringArrayListExtra("key2", listado2);
        startActivity(i);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The checks are separate ifs, not chained. Labels must match exactly, including case, and
        // a label that matches none of them starts nothing, while Busquedas starts a new copy of
        // this screen.
        String name = menu[position];
        if (name.equals("Inicio")) {
            startActivity(new Intent(this, MainActivity.class));
        }
        if (name.equals("Como Llegar")) {
            startActivity(new Intent(this, LlegarActivity.class));
        }
        if (name.equals("Busquedas")) {
            startActivity(new Intent(this, ListadoActivity.class));
        }
        if (name.equals("Rutas")) {
            startActivity(new Intent(this, MapaActivity.class));
        }
        if (name.equals("Contacto")) {
            startActivity(new Intent(this, ContactoActivity.class));
        }
        if (name.equals("Version Web")) {
            startActivity(new Intent(this, SitioActivity.class));
        }
    }
}

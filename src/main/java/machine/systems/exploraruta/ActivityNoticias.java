/*
 * Shows a list of news fetched from a web service and copies each entry into a local database.
 * onCreate builds the list view, then starts a first download, and sets up the toolbar and
 * navigation drawer; the floating button repeats the download. bajarNoticias posts a request and
 * parses the JSON reply on success. It stores every entry through dbHelper and then swaps in a new
 * adapter built from the fresh list. Without a connection it only shows an alert, and drawer
 * clicks go to f.switchDrawer.
 */
package machine.systems.exploraruta;

import SQLITE.DBHelper;

import adapters.ItemNoticia;
import adapters.RecyclerViewAdapterNoticias;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import funciones.Funciones;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNoticias extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Endpoint that bajarNoticias posts to, with the single form field request=y.
     */
    String url = "http://servicio.example/android/bajarNoticias.php";
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on each successful reply, so each new adapter gets its own list
     * rather than one shared with an earlier download.
     */
    List<ItemNoticia> listaNoticias = new ArrayList<>();
    /**
     * Shared between bajarNoticias and its response callbacks, which dismiss whatever dialog the
     * field holds when they run.
     */
    ProgressDialog progressDialog;
    FloatingActionButton fab;
    DBHelper dbHelper;
    Funciones f;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias);

        // f must exist before bajarNoticias runs just below, since that method calls
        // f.verificarConexion() first.
        f = new Funciones(ActivityNoticias.this);

        // Obtenemos el RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerNoticias);
        // Especificamos un LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declares that adapter changes do not alter the RecyclerView's own size, which lets it
        // skip a full layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // on click listener
        fab = (FloatingActionButton) findViewById(R.id.fabSyncBtn);

        // The reply is handled later by the response callbacks on the main thread, after onCreate
        // returns; those callbacks use dbHelper, which is assigned further down in onCreate.
        bajarNoticias();

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // un click equivale a bajar las noticias del web service
                bajarNoticias();
            }
        });

        dbHelper = new DBHelper(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        // The toggle links the toolbar's menu icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Item clicks in the drawer are delivered to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Downloads the news list and refreshes both the local database and the screen. The progress
     * dialog opened here is closed by whichever callback runs.
     */
    public void bajarNoticias ()
    {
        // verificamos si esta conectado a internet el dispositivo
        if (f.verificarConexion())
        {
            // si tiene internet ocupamos este web service para obtenerlas
            progressDialog = ProgressDialog.show(ActivityNoticias.this, "Obteniendo información", "Espere...", true);

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("request","y");

            client.post(url, params, new TextHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // String.valueOf turns a missing message into the text "null", because Log
                    // rejects a null message.
                    Log.v("JSON: " ,String.valueOf(throwable.getMessage()));
                    // On failure the list and adapter on screen stay as they were; only the dialog
                    // is closed and the message is logged.
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }

                    Log.v("RESPUESTA: ", responseString);

                    // obtenemos las noticias del string JSON con el que viene la consulta al WebService
                    listaNoticias = new ArrayList<>();
                    // listaNoticias was just reset, so a parse error partway through leaves it
                    // with only the entries read so far, while the screen keeps the previous
                    // adapter.
                    try
                    {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getJSONArray throws a JSONException, caught below, when "noticias" is
                        // missing or not an array.
                        JSONArray jsonArray = jsonObject.getJSONArray("noticias");
                        // cada noticia la almacenamos en un objeto para darlas de alta en la local
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // An entry that is not an object throws a JSONException here.
                            JSONObject objNoticia = jsonArray.getJSONObject(i);
                            // bajamos los campos de la noticia
                            String idNoticia = objNoticia.optString("idNoticia");
                            // optString returns an empty string for a missing field, so an entry
                            // lacking any of these still produces an item.
                            String titulo = objNoticia.optString("titulo");
                            String fecha = objNoticia.optString("fecha");
                            String descripcion = objNoticia.optString("descripcion");
                            String urlImagen = objNoticia.optString("urlImagen");
                            String autor = objNoticia.optString("autor");
                            // autor and campoderelleno only go to the database; ItemNoticia is
                            // never given them.
                            String relleno = objNoticia.optString("campoderelleno");

                            ItemNoticia itemNoticia = new ItemNoticia();
                            itemNoticia.setIdNoticia(idNoticia);
                            itemNoticia.setTitulo(titulo);
                            itemNoticia.setFecha(fecha);
                            itemNoticia.setDescripcion(descripcion);
                            itemNoticia.setImageUrl(urlImagen);


                            // Each entry is written as soon as it is parsed, so a later parse
                            // error still leaves the earlier entries stored; how agregarNoticia
                            // treats an idNoticia it already holds is decided in DBHelper.
                            dbHelper.agregarNoticia(idNoticia,titulo,descripcion,fecha,autor,relleno,urlImagen);

                            listaNoticias.add(itemNoticia);

                        }

                        // The adapter is replaced only after the whole array is parsed; an empty
                        // array gives an empty list on screen.
                        RecyclerViewAdapterNoticias adapter = new RecyclerViewAdapterNoticias(ActivityNoticias.this, listaNoticias);
                            recyclerView.setAdapter(adapter);

                    }
                    catch (JSONException e)
                    {
                        // A malformed response, or one without the news array, leaves the previous
                        // adapter on screen, with no message to the user.
                        e.printStackTrace();
                    }


                }
            });
        }
        else
        {
            // Offline, no request is made and the list keeps its current contents.
            AlertDialog.Builder alertBuilder =
                    new AlertDialog.Builder(ActivityNoticias.this);
            alertBuilder.setTitle("Falló la conexión");
            alertBuilder
                    .setMessage("Revisa tu conexión a internet para descargar noticias");
            // The listener is empty; tapping the button simply closes the dialog.
            alertBuilder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });

            alertBuilder.show();
        }
    }


    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; only a press with the drawer already closed leaves the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {

        // The chosen item's id goes to f.switchDrawer, then the drawer is closed; returning true
        // marks the item as selected.
        int id = item.getItemId();
        f.switchDrawer(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

/*
 * Shows the web version of the service in a WebView and offers the same navigation drawer as
 * MapaActivity. onCreate loads a fixed page, then builds the drawer list from R.array.menu and
 * attaches the toggle. onItemClick maps the tapped label to the activity to open.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SitioActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    /**
     * Loaded once in onCreate; no WebView settings are changed here.
     */
    WebView sitio;
    private DrawerLayout drawerlayout;
    private ActionBarDrawerToggle drawerListener;
    private ListView listview;
    private String[] menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitio);

        String url = "http://www.transitomapa.example/index.php";
        sitio = (WebView)findViewById(R.id.webView1);
        // loadUrl returns at once and the page loads in the background, so the drawer setup below
        // does not wait for it.
        sitio.loadUrl(url);

        drawerlayout = (DrawerLayout)findViewById(R.id.drawerlayout);
        listview = (ListView) findViewById(R.id.drawerlist);
        // The same label array as MapaActivity, so both drawers list the same entries.
        menu = getResources().getStringArray(R.array.menu);
        listview.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, menu));
        listview.setOnItemClickListener(this);
        // Links the drawer to the action bar with the menu drawable and the open and close
        // strings; registering it lets it follow drawer events.
        drawerListener = new ActionBarDrawerToggle(this, drawerlayout, R.drawable.menu, R.string.open, R.string.close);
        drawerlayout.setDrawerListener(drawerListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sitio, menu);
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
     * The id parameter is the row position used to index menu. Labels must equal these literals
     * exactly, and a label with no match does nothing. Choosing Version Web starts another
     * SitioActivity on top of this one.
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
}

/*
 * Builds the older home screen, a DrawerLayout whose list shows the strings of R.array.menu. The
 * activity is its own item-click listener. A tap reads the label at the tapped position and
 * compares it with five fixed labels, and the matching label starts its screen. Any other label
 * starts nothing.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Inicio de las pantallas anteriores: el drawer con R.array.menu abre cada pantalla.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerlayout;
    private ActionBarDrawerToggle drawerListener;
    private ListView listview;
    private String[] menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        listview = (ListView) findViewById(R.id.drawerlist);
        menu = getResources().getStringArray(R.array.menu);
        // The adapter and onItemClick share the same menu array, so a list position is also a
        // valid index into menu.
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menu));
        listview.setOnItemClickListener(this);

        // The toggle is registered as the drawer listener on the next line, so it is told when the
        // drawer opens and closes.
        drawerListener = new ActionBarDrawerToggle(this, drawerlayout, R.drawable.menu, R.string.open, R.string.close);
        drawerlayout.setDrawerListener(drawerListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = menu[position];
        // The matches are exact and case-sensitive, so the resource text has to be spelled exactly
        // like these literals. For example, "Como llegar" with a lowercase l opens nothing.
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

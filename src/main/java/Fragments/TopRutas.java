/*
 * Shows one ranked list in a fragment. onCreateView inflates the layout, finds its ListView and
 * hands it with the code "3" to Funciones.descargarTop, which fills the list. A new Funciones is
 * built from the hosting activity on each view creation.
 */
package Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import funciones.Funciones;

import machine.systems.exploraruta.R;

public class TopRutas extends Fragment {

    Funciones f;
    ListView listView;

    @Override
    public void onCreate(Bundle sis){
        super.onCreate(sis);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savis){
        View fragmentView = inflater.inflate(R.layout.fragment_top_rutas, container, false);
        f = new Funciones(getActivity());
        listView = (ListView) fragmentView.findViewById(R.id.listViewR);
        f.descargarTop("3", listView);
        return fragmentView;
    }
}

/*
 * Shows one ranked list in a fragment. onCreateView inflates the layout, finds its ListView and
 * hands it with the code "1" to Funciones.descargarTop, which fills the list. A new Funciones is
 * built from the hosting activity each time the view is created.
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

public class TopLugares extends Fragment {
    Funciones f;
    ListView listView;

    @Override
    public void onCreate(Bundle sis){
        super.onCreate(sis);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savis){
        View fragmentView = inflater.inflate(R.layout.fragment_top_lugares, container, false);
        f = new Funciones(getActivity());
        listView = (ListView) fragmentView.findViewById(R.id.listViewL);
        // The list is filled through the view reference, so descargarTop gets the ListView before
        // this method returns it.
        f.descargarTop("1", listView);
        return fragmentView;
    }
}

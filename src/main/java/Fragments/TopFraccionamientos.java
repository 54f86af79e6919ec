/*
 * Shows one ranked list in a fragment. onCreateView inflates the layout, finds its ListView and
 * passes it with the code "2" to Funciones.descargarTop, which then fills the list. A new
 * Funciones is built from the hosting activity each time the view is created.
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

public class TopFraccionamientos extends Fragment {

    Funciones f;
    ListView listView;

    @Override
    public void onCreate(Bundle sis){
        super.onCreate(sis);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savis){
        View fragmentView = inflater.inflate(R.layout.fragment_top_fraccionamientos, container, false);
        f = new Funciones(getActivity());
        listView = (ListView) fragmentView.findViewById(R.id.listViewF);
        // The sibling fragments make this same call with "1" and "3"; only that code and the list
        // id differ.
        f.descargarTop("2", listView);
        return fragmentView;
    }
}

/*
 * Adapts lists for a ListView whose rows show a title and an image chosen by route number. titulos
 * sets the row count, while rutas and imagenes are indexed per row and must cover every position.
 * getItem and getItemId return the fixed values null and 0.
 */
package com.example.slaye.exploraruta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter{
	Context context;
	ArrayList<String> titulos;
	String [] rutas;
	int [] imagenes;
	LayoutInflater inflater;

	public ListViewAdapter(Context context, ArrayList<String> titulos, String[] rutas, int [] imagenes){
	this.context = context;
	this.titulos = titulos;
	this.rutas = rutas;
    this.imagenes = imagenes;
	}
	
	@Override
	public int getCount() {
		return titulos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, and convertView is never reused.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.list_row, parent, false);

		TextView txtTitle = (TextView) itemView.findViewById(R.id.list_row_title);
		ImageView imgImg = (ImageView) itemView.findViewById(R.id.list_row_image);
		txtTitle.setText(titulos.get(position));

		// rutas holds 1-based route numbers; imagenes is 0-based
		String x = rutas[position];
		// For example, rutas[position] = "3" gives y = 3 and z = 2, so imagenes[2] is shown. A
		// non-numeric entry throws NumberFormatException.
		int y = Integer.parseInt(x);
		int z = (y-1);
		imgImg.setImageResource(imagenes[z]);

		return itemView;
	}
}

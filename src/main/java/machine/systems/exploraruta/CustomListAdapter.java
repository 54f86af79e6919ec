/*
 * Feeds a list view with rows from the drawer_list layout, each pairing a label from textItems
 * with an icon resource from images at the same position. The parent ArrayAdapter receives
 * textItems, so the row count is textItems.length and images needs at least that many entries.
 */
package machine.systems.exploraruta;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String>{

        AppCompatActivity context;
        String[] textItems;
        Integer[] images;

        public CustomListAdapter(AppCompatActivity context,Integer[] images,String[] textItems) {
                super(context, R.layout.drawer_list, textItems);

                this.textItems = textItems;
                this.images = images;

                this.context = context;
        }

        /**
         * Inflates a fresh row on every call rather than reusing convertView, then fills its
         * itemName text and icon image from the two arrays by position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View single_row = inflater.inflate(R.layout.drawer_list, null, true);
                TextView textView = (TextView) single_row.findViewById(R.id.itemName);
                ImageView imageView = (ImageView) single_row.findViewById(R.id.icon);
                textView.setText(textItems[position]);
                imageView.setImageResource(images[position]);
                return single_row;
        }
}

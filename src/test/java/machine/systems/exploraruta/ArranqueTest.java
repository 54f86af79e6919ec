/*
 * Opens each launcher activity the way a launcher would. It resolves the MAIN/LAUNCHER intent
 * within the package, fails if the named activity is not among the results, builds that activity
 * with the intent and prints what it shows. imprimir walks the visible view tree, writing one line
 * per text view and one per adapter row.
 */
package machine.systems.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Los dos inicios (actividades LAUNCHER del manifiesto), como los abre el README: cada prueba
 * abre su pantalla e imprime lo que muestra.
 */
public class ArranqueTest extends PruebaBase {

    /** Al tamano de un telefono: el campo de origen y el boton de buscar tienen lugar en pantalla. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void appNueva() throws Exception {
        // Launches the newer app's entry screen.
        Activity a = arrancar("machine.systems.exploraruta.LlegarActivity");
        AutoCompleteTextView origen = a.findViewById(R.id.autoCompleteTextView1);
        // Waits until the origin field has at least one suggestion loaded.
        esperar(() -> origen.getAdapter() != null && origen.getAdapter().getCount() > 0);
        // A height above zero means the field was laid out within the w360dp-h640dp screen.
        assertTrue("origen: " + origen.getHeight(), origen.getHeight() > 0);
        assertTrue("buscar: " + a.findViewById(R.id.button1).getHeight(), a.findViewById(R.id.button1).getHeight() > 0);
        imprimir(a.getWindow().getDecorView());
    }

    @Test
    public void appAnterior() throws Exception {
        Activity a = arrancar("com.example.slaye.exploraruta.MainActivity");
        ListView menu = a.findViewById(R.id.drawerlist);
        // The older home menu has six entries, and "Como Llegar" is at index 1.
        assertEquals(6, menu.getAdapter().getCount());
        assertEquals("Como Llegar", menu.getAdapter().getItem(1));
        imprimir(a.getWindow().getDecorView());
    }

    /** Abre la actividad LAUNCHER de ese nombre, como lo haria el lanzador. */
    static Activity arrancar(String nombre) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(c.getPackageName());
        List<String> lanzables = new ArrayList<>();
        for (ResolveInfo r : c.getPackageManager().queryIntentActivities(i, 0)) {
            lanzables.add(r.activityInfo.name);
        }
        // On failure the message lists every launcher activity that was found.
        assertTrue(lanzables.toString(), lanzables.contains(nombre));
        System.out.println("== " + nombre);
        // The intent, now pointing at the class, is passed to the activity, so it starts with the
        // launcher's intent.
        return (Activity) Robolectric.buildActivity(Class.forName(nombre).asSubclass(Activity.class),
                i.setClassName(c, nombre)).setup().get();
    }

    static void imprimir(View v) {
        // Views that are INVISIBLE or GONE are skipped along with everything inside them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Buttons and edit fields are TextViews too. An empty one prints its hint in
            // parentheses.
            System.out.println(v.getClass().getSimpleName() + ": " + (t.getText().length() > 0 ? t.getText() : "(" + t.getHint() + ")"));
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> lista = (AdapterView<?>) v;
            for (int n = 0; n < lista.getAdapter().getCount(); n++) {
                System.out.println(v.getClass().getSimpleName() + " fila: " + lista.getAdapter().getItem(n));
            }
        } else if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                imprimir(((ViewGroup) v).getChildAt(n));
            }
        }
    }
}

/*
 * Checks, with a Robolectric application context, that DBHelper upserts and deletes by id. Adding
 * id "7" twice leaves one row in "noticias" that holds the second values, and after
 * eliminarNoticia, obtenerNoticia returns an array of seven nulls.
 */
package SQLITE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void agregarDosVecesActualizaYEliminarBorra() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.agregarNoticia("7", "A", "d", "2024-01-01", "x", "-", "u");
        db.agregarNoticia("7", "B", "e", "2024-02-02", "y", "-", "v");
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "noticias"));
        assertArrayEquals(new String[]{"7", "B", "e", "2024-02-02", "y", "-", "v"}, db.obtenerNoticia("7"));
        db.eliminarNoticia("7");
        // new String[7] is seven nulls, which is the result for an id that has no row.
        assertArrayEquals(new String[7], db.obtenerNoticia("7"));
    }
}

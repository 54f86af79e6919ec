/*
 * Keeps a local SQLite copy of news items in one noticias table of seven columns, with idNoticia
 * as primary key. agregarNoticia is the entry point for saving: it checks noticiaExiste and then
 * either calls actualizarNoticia or inserts a new row. obtenerNoticia reads a row back as a
 * seven-element string array in column order. Each public method opens the database through
 * getWritableDatabase for its own work.
 */
package SQLITE;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context){
        // The file name and schema version 1 are fixed here; raising the version makes onUpgrade
        // run, which discards every stored news row.
        super(context, "exploraruta.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String crearTablaNoticias = "CREATE TABLE IF NOT EXISTS noticias(idNoticia INTEGER PRIMARY KEY, " +
                "titulo varchar(100), descripcion text, fecha datetime, autor varchar(100), " +
                "extra varchar(100), urlImagen varchar(200))";
        db.execSQL(crearTablaNoticias);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: the table is dropped and then rebuilt empty by onCreate.
        String eliminarTablaNoticias = "DROP TABLE IF EXISTS noticias";
        db.execSQL(eliminarTablaNoticias);
        onCreate(db);
    }

    /**
     * Returns true when at least one row has this id.
     */
    public boolean noticiaExiste(String _idNoticia){
        boolean resultado = true;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String queryExiste = "select titulo from noticias where idNoticia = ?";
        Cursor existe = sqLiteDatabase.rawQuery(queryExiste, new String[]{String.valueOf(_idNoticia)});
        // getCount is the number of matching rows, and with idNoticia as primary key it can only
        // be 0 or 1.
        if(existe.getCount() <= 0){
            resultado = false;
        }
        existe.close();
        return resultado;
    }

    public void agregarNoticia(String _idNoticia, String _titulo, String _descripcion,
                               String _fecha, String _autor, String _extra, String _urlImagen){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        if(noticiaExiste(_idNoticia) == true){
            actualizarNoticia(_idNoticia, _titulo, _descripcion, _fecha, _autor, _extra,
                    _urlImagen);
        }
       else if(noticiaExiste(_idNoticia) == false){
            // This is a positional insert, so the bound values must follow the CREATE TABLE column
            // order, with idNoticia first and urlImagen last.
            String nuevaNoticia = "insert into noticias values (?, ?, ?, ?, ?, ?, ?)";
            sqLiteDatabase.execSQL(nuevaNoticia, new Object[]{_idNoticia, _titulo, _descripcion,
                    _fecha, _autor, _extra, _urlImagen});
        }
        sqLiteDatabase.close();
    }

    public void eliminarNoticia(String _idNoticia){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String eliminarNoticia = "DELETE from noticias where idNoticia = ?";
        sqLiteDatabase.execSQL(eliminarNoticia, new Object[]{_idNoticia});
        sqLiteDatabase.close();
    }

    public void actualizarNoticia(String _idNoticia, String _titulo, String _descripcion,
                                  String _fecha, String _autor, String _extra, String _urlImagen){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String actualizarNoticia = "update noticias set titulo = ?, descripcion = ?, fecha = ?, " +
                "autor = ?, extra = ?, urlImagen = ? where idNoticia = ?";
        // The id is bound last because its placeholder belongs to the where clause, which comes
        // after the six set values.
        sqLiteDatabase.execSQL(actualizarNoticia, new Object[]{_titulo, _descripcion, _fecha,
                _autor, _extra, _urlImagen, _idNoticia});
        sqLiteDatabase.close();
    }

    public String[] obtenerNoticia(String _idNoticia){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String obtenerNoticiaQuery = "select * from noticias where idNoticia = ?";
        Cursor cursorNoticia = sqLiteDatabase.rawQuery(obtenerNoticiaQuery, new String[]{String.valueOf(_idNoticia)});

        String[] arrayNoticia = new String[7]; //Hay 7 elementos en un registro de noticia
        // If no row matches, the array still comes back with all seven entries null rather than as
        // null. Because idNoticia is the primary key, the loop runs at most once.
        if(cursorNoticia.moveToFirst()){
            do {
                arrayNoticia[0] = cursorNoticia.getString(0);
                arrayNoticia[1] = cursorNoticia.getString(1);
                arrayNoticia[2] = cursorNoticia.getString(2);
                arrayNoticia[3] = cursorNoticia.getString(3);
                arrayNoticia[4] = cursorNoticia.getString(4);
                arrayNoticia[5] = cursorNoticia.getString(5);
                arrayNoticia[6] = cursorNoticia.getString(6);
            } while(cursorNoticia.moveToNext());
        }
        cursorNoticia.close();
        return arrayNoticia;
    }
}

package machine.systems.exploraruta;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads a full-size news image, caches it on external storage under nombreImagen plus ".jpg" and
 * opens it in an external viewer.
 */
public class BajarImagen extends AsyncTask<String,Void,Bitmap>
{
    Context context;
    String nombreImagen;
    ProgressDialog progressDialog;
    // true cuando la descarga fallo y se regresa la imagen de relleno, que no se guarda como cache
    boolean descargaFallida;

    public BajarImagen (Context context, String nombreImagen)
    {
        this.context = context;
        this.nombreImagen = nombreImagen;
    }

    @Override
    protected void onPreExecute()
    {
       // Needs an Activity context; a dialog cannot be shown from an application context.
       progressDialog = ProgressDialog.show(context, "Descargando imagen", "Espere...", true);
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        String urlImagen = params[0];
        Bitmap imagenDescargada = null;

        String pathBg = Environment.getExternalStorageDirectory().toString()
                + "/ExploraRutaNoticias/";
        String nombreImgBg = nombreImagen + ".jpg";
        String rutaImagenBg = pathBg + nombreImgBg;
        File supuestaImagen = new File(rutaImagenBg);

        // A readable cached file skips the network download entirely.
        if (supuestaImagen.exists())
        {
            // decodeFile returns null for an unreadable file, which is then downloaded again.
            imagenDescargada = BitmapFactory.decodeFile(supuestaImagen.getAbsolutePath());
        }
        if (imagenDescargada == null)
        {
            try
            {
                // obtenemos el objeto que regreso el web service e la imagen
                InputStream is = new URL(urlImagen).openStream();
                // lo convertimos a un mapa de bits para poder desplejarlo e modificarlo
                imagenDescargada = BitmapFactory.decodeStream(is);
                is.close();

                // Obtener las dimensiones de la imagen
                int width = imagenDescargada.getWidth();
                int height = imagenDescargada.getHeight();

                // si no quieres modificar el tamaño de la imagen comentar la siguiente instruccion
                // cambiar las dimensiones de la imagne
                imagenDescargada = Bitmap.createScaledBitmap(imagenDescargada,width,height, true);
            }
            catch (FileNotFoundException e)
            {
                // Any download failure falls back to the bundled placeholder, so a bad link still
                // produces an image.
                descargaFallida = true;
                imagenDescargada =
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.newspaper);
                Log.e("FNFE", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            catch (Exception e)
            {
                descargaFallida = true;
                imagenDescargada =
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.newspaper);
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

        }

        // regresamos la imagen si no ha habido un error en el proceso, o
        // una imagen cualquiera si el link de descarga no es valido
        return imagenDescargada;
    }

    @Override
    protected void onPostExecute(Bitmap imagenDescargada)
    {
        String rutaImagen = "";

        try
        {
            String path = Environment.getExternalStorageDirectory().toString()
                    + "/ExploraRutaNoticias/";
            // La imagen de relleno va a otro archivo, para que la siguiente vez se intente descargar
            String nombreImg = (descargaFallida ? "sin_imagen" : nombreImagen) + ".jpg";
            rutaImagen = path + nombreImg;

            File folder = new File(path);
            if (!folder.exists())
            {
                // mkdir creates only the last folder, which works because the external storage
                // root already exists.
                folder.mkdir();
            }

            File file = new File(path, nombreImg);
            OutputStream outputStream = new FileOutputStream(file);
            // The data is PNG despite the ".jpg" name; quality 100 is ignored for PNG, which is
            // lossless.
            imagenDescargada.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            outputStream.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        // rutaImagen stays empty if the path could not be built, so no viewer is launched.
        File archivo = new File(rutaImagen);
        if (archivo.exists())
        {
            Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uriImagen = Uri.fromFile(archivo);
                    intent.setDataAndType(uriImagen, "image/*");
            // The context must be an Activity, or starting the viewer needs a new-task flag.
            context.startActivity(intent);
        }



    }
}

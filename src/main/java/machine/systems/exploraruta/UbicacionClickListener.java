/*
 * Handles taps on the location icon: if the GPS provider is enabled, the activity starts locating;
 * otherwise the tap is passed to the activity's f.alertaGPSDesactivado.
 */
package machine.systems.exploraruta;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

class UbicacionClickListener implements View.OnClickListener{

    final ListadoActivity activity;

    UbicacionClickListener(ListadoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.obtenerUbicacion();

        }else{
            activity.f.alertaGPSDesactivado();
        }

    }

}

/*
 * Holds one permission name constant formed from the app package.
 */
package machine.systems.exploraruta;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "machine.systems.exploraruta.permission.MAPS_RECEIVE";
    }
}

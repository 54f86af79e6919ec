/*
 * Holds the app's maps receive permission name as a string constant.
 */
package com.example.slaye.exploraruta;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.slaye.exploraruta.permission.MAPS_RECEIVE";
    }
}

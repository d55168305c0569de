// Stand-in for the Google Maps Android API's Marker (only named as a field type).
package com.google.android.gms.maps.model;

public final class Marker {
}

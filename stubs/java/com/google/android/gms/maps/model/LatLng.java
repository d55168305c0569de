// Stand-in for the Google Maps Android API's LatLng (only named as a field type).
package com.google.android.gms.maps.model;

public final class LatLng {
}

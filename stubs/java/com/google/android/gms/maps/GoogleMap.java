// Stand-in for the Google Maps Android API's GoogleMap (only named as a field type; no map is made).
package com.google.android.gms.maps;

public final class GoogleMap {
}

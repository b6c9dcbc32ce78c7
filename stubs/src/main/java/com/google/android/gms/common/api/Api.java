// Stand-in for Google Play services' Api (not on Maven Central): an API a GoogleApiClient
// stand-in is built with.
package com.google.android.gms.common.api;

public final class Api {
}

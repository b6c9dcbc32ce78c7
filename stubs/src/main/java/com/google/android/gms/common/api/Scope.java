// Stand-in for Google Play services' Scope (not on Maven Central).
package com.google.android.gms.common.api;

public final class Scope {
    /**
     * The URI is dropped, while the library's Scope keeps it for getScopeUri.
     */
    public Scope(String scopeUri) {
    }
}

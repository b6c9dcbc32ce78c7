// Stand-in for Google Play services' Person (not on Maven Central).
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    String getId();
}

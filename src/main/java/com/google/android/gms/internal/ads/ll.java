/*
 * Passes the given set unchanged to the xH constructor and adds nothing.
 */
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class ll extends xH {
    public ll(Set set) {
        super(set);
    }
}

// Stand-in for Firebase's data-collection change event payload: a says whether collection is on.
package com.google.firebase;

public class a_2 {

    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}

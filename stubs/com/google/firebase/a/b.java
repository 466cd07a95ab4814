// Stand-in for Firebase's event handler.
package com.google.firebase.a;

public interface b<T> {

    void a(a<T> event);
}

// Stand-in for Play services' OnCompleteListener (shortened name a_2).
package com.google.android.gms.e;

public interface a_2<T> {
    /** onComplete */
    void a(e<T> task);
}

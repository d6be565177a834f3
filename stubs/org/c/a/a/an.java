// Adapter: shortened name an for Checkout's RequestListener: a(result) is onSuccess, a(response, error)
// is onError; the adapters that take one hand Checkout's calls on to it.
package org.c.a.a;

public interface an<R> {

    void a(R result);

    void a(int response, Exception error);
}

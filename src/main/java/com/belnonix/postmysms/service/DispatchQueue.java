/*
 * Untyped store-and-load contract for queued items; callers cast what loadQueue returns.
 */
package com.belnonix.postmysms.service;

public interface DispatchQueue {
    void saveQueueItem(Object element);

    Object loadQueue();
}

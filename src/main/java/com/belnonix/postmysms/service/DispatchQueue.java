package com.belnonix.postmysms.service;

/**
 * Elements are untyped, so each implementation casts to its own type and throws ClassCastException
 * on anything else.
 */
public interface DispatchQueue {
    void saveQueueItem(Object element);

    /** The name the queue's callers use for saveQueueItem. */
    default void enqueue(Object element) {
        saveQueueItem(element);
    }

    Object loadQueue();
}

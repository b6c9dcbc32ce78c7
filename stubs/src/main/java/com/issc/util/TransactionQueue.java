// Stand-in for the ISSC Bluetooth LE library's TransactionQueue (com.issc.util): hands queued
// GATT transactions to its consumer one at a time; the consumer reports each one done.
package com.issc.util;

import com.issc.impl.GattTransaction;

import java.util.LinkedList;

public class TransactionQueue {
    public interface Consumer<T> {
        void onTransact(T t);
    }

    private final LinkedList<GattTransaction> mQueue = new LinkedList<GattTransaction>();
    private Consumer<GattTransaction> mConsumer;
    private GattTransaction mWorking;

    public TransactionQueue(Consumer<GattTransaction> consumer) {
        mConsumer = consumer;
    }

    /** Queues a transaction; it starts at once when nothing is in progress. */
    public synchronized void add(GattTransaction t) {
        mQueue.add(t);
        process();
    }

    /** Pending transactions, the one in progress included. */
    public synchronized int size() {
        return mQueue.size() + (mWorking == null ? 0 : 1);
    }

    public synchronized void process() {
        if (mWorking != null || mQueue.isEmpty() || mConsumer == null) {
            return;
        }
        mWorking = mQueue.removeFirst();
        mConsumer.onTransact(mWorking);
    }

    /** The transaction in progress is done; the next one starts. */
    public synchronized void onConsumed() {
        mWorking = null;
        process();
    }

    public synchronized void clear() {
        mQueue.clear();
        mWorking = null;
    }

    public synchronized void destroy() {
        clear();
        mConsumer = null;
    }
}

/*
 * Handler callback that routes each message by the type fixed at construction. Type 0 passes the
 * message to the album activity's save handler and returns that handler's answer. Any other type
 * treats the target as an ad load queue. On that queue, message 0 hands pending flag sets to
 * listeners, and message 1 queues one event, flushes the queue and then releases it.
 */
package com.cs.bd.album;

import adcore.AdLoadQueue;
import adcore.NodeWriter;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

public final class AlbumMessageHandler implements Handler.Callback {

    public final int type;
    public final Object target;

    public AlbumMessageHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean isDo = true;
        switch (type) {
            case 0:
                isDo = com.cs.bd.album.AlbumActivity.handleSaveMessage((com.cs.bd.album.AlbumActivity) target,msg);
                break;
            default: {
                AdLoadQueue queue = (AdLoadQueue) target;
                if (msg.what == 0) {
                    // Hand each pending entry its flags, stopping early once a new round is queued
                    Iterator iterator = queue.entries.iterator();
                    while (iterator.hasNext()) {
                        AdLoadQueue.ListenerEntry entry = (AdLoadQueue.ListenerEntry) iterator.next();
                        if (!entry.released && entry.pending) {
                            NodeWriter previousFlags = entry.flags;
                            // The entry gets a fresh flag set from the supplier before the
                            // callback runs. The listener therefore receives the finished previous
                            // set, while new flags collect in the replacement.
                            entry.flags = (NodeWriter) queue.flagsSupplier.get();
                            entry.pending = false;
                            Object listener = entry.listener;
                            queue.callback.invoke(listener, previousFlags);
                        }
                        // Checked after every entry, processed or not. Example: with entries A, B
                        // and C, if a new message 0 is posted during B's callback, the loop stops
                        // after B and C waits for that later message.
                        if (queue.handlerHolder.handler.hasMessages(0)) {
                            break;
                        }
                    }
                } else if (msg.what == 1) {
                    // arg1 and obj carry the event's int and its Event object. The flush and the
                    // release run only after the event is queued.
                    queue.queueEvent(msg.arg1, (AdLoadQueue.Event) msg.obj);
                    queue.flushEvents();
                    queue.release();
                }
                break;
            }
        }
        // Stays true for queue messages of any what value, including values other than 0 and 1.
        // Handler treats a true return as handled and skips its own handleMessage.
        return isDo;
    }
}

/*
 * Bundles five kinds of deferred work into one Runnable chosen by a selector: a foreground ad
 * strategy preload, delivering a message, running a task on a face engine once its pending count
 * runs out, publishing a timeline window to a chunk holder, and a PAGFile call with a string and a
 * load listener. run casts the stored target and argument to the branch's types.
 */
package com.cs.bd.business.ad.strategy;

import logging.AdLogger;

import playback.ChunkHolder;
import playback.PositionListener;

import timeline.TimelineWindow;

import messaging.DeliveryException;
import messaging.MessageSender;
import messaging.Message;

import android.content.Context;

import face.FaceEngine;

import org.libpag.PAGFile;

public final class StrategyTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public StrategyTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ForegroundAdStrategy.preloadNextAdFromLambda((AdStrategyConfig) obj2, (Context) obj);
                return;
            case 1:
                final MessageSender messageSender = (MessageSender) obj2;
                final Message message = (Message) obj;
                messageSender.getClass();
                try {
                    synchronized (message) {
                    }
                    try {
                        // markDelivered(true) sits in the finally block, so the message is marked
                        // delivered even when deliver throws.
                        message.handler.deliver(message.getType(), message.payload);
                    } finally {
                        message.markDelivered(true);
                    }
                } catch (DeliveryException e) {
                    // A DeliveryException is logged, then rethrown unchecked so it propagates out
                    // of run.
                    AdLogger.error("Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
                return;
            case 2:
                final FaceEngine faceEngine = (FaceEngine) obj2;
                final Runnable runnable = (Runnable) obj;
                // Runs the task once the pending count drops to zero; failures are stored as the engine's error
                synchronized (faceEngine.lock) {
                    // A closed engine skips everything: the count is not decremented and the task
                    // never runs.
                    if (!faceEngine.closed) {
                        faceEngine.count--;
                        long j = faceEngine.count;
                        if (j <= 0) {
                            IllegalStateException illegalStateException = null;
                            // Below zero, e.g. count 0 becoming -1, the task is skipped and a new
                            // IllegalStateException is stored as the error; count 1 becoming 0
                            // runs it instead.
                            if (j < 0) {
                                illegalStateException = new IllegalStateException();
                            } else {
                                // prepare is called before the task, and a normal return from the
                                // task leaves error unchanged.
                                faceEngine.prepare();
                                try {
                                    runnable.run();
                                    return;
                                } catch (IllegalStateException e2) {
                                    // An IllegalStateException from the task is stored as is,
                                    // while any other exception is wrapped in a new one.
                                    illegalStateException = e2;
                                } catch (Exception e3) {
                                    IllegalStateException illegalStateException2 = new IllegalStateException(e3);
                                    synchronized (faceEngine.lock) {
                                        faceEngine.error = illegalStateException2;
                                        return;
                                    }
                                }
                            }
                            synchronized (faceEngine.lock) {
                                faceEngine.error = illegalStateException;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 3:
                ChunkHolder chunkHolder = (ChunkHolder) obj2;
                TimelineWindow timelineWindow = (TimelineWindow) obj;
                // A null timelineSource takes the new window directly; otherwise an offset built
                // from the same sentinel that the duration check below uses replaces it.
                chunkHolder.timeline = chunkHolder.timelineSource == null ? timelineWindow : new TimelineWindow.Offset(-9223372036854775807L);
                chunkHolder.positionUs = timelineWindow.getDurationUs();
                // Marked last only when no start position was set (-1) and the window's duration
                // equals that sentinel; state then becomes 7, otherwise 1.
                chunkHolder.isLast = chunkHolder.startPositionUs == -1 && timelineWindow.getDurationUs() == -9223372036854775807L;
                chunkHolder.state = chunkHolder.isLast ? 7 : 1;
                long j2 = chunkHolder.positionUs;
                boolean isSeekable = timelineWindow.isSeekable();
                boolean z = chunkHolder.isLast;
                ((PositionListener) chunkHolder.listener).onPositionUpdate(j2, isSeekable, z);
                // The listener hears of the update even after release; only the state refresh is
                // skipped.
                if (!chunkHolder.released) {
                    chunkHolder.updateState();
                    return;
                }
                return;
            default:
                // Target is the string and argument the listener, both handed to PAGFile.
                PAGFile.l1ll11lI1Il((String) obj2, (PAGFile.LoadListener) obj);
                return;
        }
    }
}

package media.upstream;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BandwidthMeter {

  /**
   * Returns the estimated bitrate.
   *
   * @return the estimated bitrate.
   */
  long getBitrateEstimate();




  /** Returns the latest sample if available. */
  @Nullable
  BandwidthSample getLatestSample();


  void addEventListener(Handler eventHandler, EventListener2 eventListener);


  void removeEventListener(TransferListener eventListener2);

  /** Listener of {@link BandwidthMeter} events. */
  interface EventListener2 {

    /** Holds registered listeners together with their handlers. */
    final class ListenerRegistry {

      /**
       * Copy-on-write lets removeListener remove entries while iterating, without a
       * ConcurrentModificationException.
       */
      public final CopyOnWriteArrayList<HandlerListener> listeners;

      public ListenerRegistry() {
        listeners = new CopyOnWriteArrayList<>();
      }

      /** Removes a listener of module events and marks its registrations as released. */
      public void removeListener(EventListener2 eventListener) {
        // Every registration of this listener is removed. Matching is by identity, not equals.
        for (HandlerListener handlerListener : listeners) {
          if (handlerListener.listener == eventListener) {
            // Marked before removal, so anyone still holding this entry can tell it is no longer
            // registered.
            handlerListener.released = true;
            listeners.remove(handlerListener);
          }
        }
      }

      /**
       * Pairs a listener with the Handler it was registered with.
       */
      public static final class HandlerListener {

        public final Handler handler;
        public final EventListener2 listener;

        public boolean released;

        public HandlerListener(Handler handler, EventListener2 eventListener) {
          this.handler = handler;
          this.listener = eventListener;
        }
      }
    }
  }
}

// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that prepares a media source off the main thread (opening the stream through the
 * source's data source) and reports its state changes and errors to its listeners on the main
 * looper: prepare gives BUFFERING, then READY once the stream answers, or an error if it cannot be
 * loaded; stop gives IDLE. Nothing is decoded or drawn on the surface.
 */
public class SimpleExoPlayer implements Player {

  private final Handler eventHandler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

  private boolean playWhenReady;
  private int playbackState = STATE_IDLE;
  /** Counts preparations, so the result of an abandoned one (stopped or released) is dropped. */
  private int preparation;

  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  public void setVideoSurface(Surface surface) {}

  public void clearVideoSurface() {}

  /**
   * Here resetPosition and resetState are ignored, unlike ExoPlayer.
   */
  public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
    final int current = ++preparation;
    setPlaybackState(STATE_BUFFERING);
    Thread loader = new Thread(() -> {
      IOException failure = null;
      try {
        mediaSource.prepareSource();
      } catch (IOException e) {
        failure = e;
      }
      final IOException error = failure;
      eventHandler.post(() -> onSourcePrepared(current, error));
    }, "ExoPlayer:Loader");
    loader.setDaemon(true);
    loader.start();
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) return;
    this.playWhenReady = playWhenReady;
    notifyStateChanged();
  }

  public void stop() {
    stop(false);
  }

  /**
   * The reset flag is ignored here, while ExoPlayer also drops the media source and position when
   * it is true.
   */
  public void stop(boolean reset) {
    preparation++;
    setPlaybackState(STATE_IDLE);
  }

  public void release() {
    preparation++;
    eventHandler.removeCallbacksAndMessages(null);
  }

  private void onSourcePrepared(int prepared, IOException error) {
    if (prepared != preparation) return;
    if (error == null) {
      setPlaybackState(STATE_READY);
      return;
    }
    playbackState = STATE_IDLE;
    ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
    for (EventListener listener : listeners) {
      listener.onPlayerError(exception);
    }
  }

  private void setPlaybackState(int state) {
    if (playbackState == state) return;
    playbackState = state;
    notifyStateChanged();
  }

  private void notifyStateChanged() {
    final boolean playWhenReady = this.playWhenReady;
    final int state = playbackState;
    eventHandler.post(() -> {
      for (EventListener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, state);
      }
    });
  }
}

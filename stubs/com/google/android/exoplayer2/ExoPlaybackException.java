// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2;

import java.io.IOException;

/** Thrown when a non-recoverable playback failure occurs, e.g. the media could not be loaded. */
public final class ExoPlaybackException extends Exception {

  private ExoPlaybackException(String message, Throwable cause) {
    super(message, cause);
  }

  /** An error loading the media from its source. */
  public static ExoPlaybackException createForSource(IOException cause) {
    return new ExoPlaybackException("Source error: " + cause.getMessage(), cause);
  }
}

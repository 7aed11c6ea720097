// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2;

/** A media player: its playback states and the listener told about them. */
public interface Player {

  /** Nothing to play: not prepared yet, stopped, or failed. */
  int STATE_IDLE = 1;
  /** Prepared, but the media cannot be played yet (it is being loaded). */
  int STATE_BUFFERING = 2;
  /** The media can be played. */
  int STATE_READY = 3;
  /** The media has been played to its end. */
  int STATE_ENDED = 4;

  /** Receives the player's events on the main thread. */
  interface EventListener {

    /** The playback state or the play-when-ready flag changed. */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /** A playback error occurred; the player is idle afterwards. */
    void onPlayerError(ExoPlaybackException error);
  }
}

// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.trackselection;

/** Selects the tracks the player renders; a single video track here. */
public final class DefaultTrackSelector {

  /**
   * Ignores the factory, unlike ExoPlayer.
   */
  public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {}
}

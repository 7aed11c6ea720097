// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Picks a stream's quality from the measured bandwidth. */
public final class AdaptiveTrackSelection {

  public static final class Factory {
    /**
     * The bandwidth meter is ignored, unlike ExoPlayer.
     */
    public Factory(DefaultBandwidthMeter bandwidthMeter) {}
  }
}

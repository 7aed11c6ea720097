// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Builds players. */
public final class ExoPlayerFactory {

  public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
    // Both arguments are ignored here, unlike ExoPlayer.
    return new SimpleExoPlayer();
  }
}

// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

/** Loads the chunks of a SmoothStreaming stream. */
public final class DefaultSsChunkSource {

  public static final class Factory {
    /**
     * Ignores the data source factory here.
     */
    public Factory(DataSource.Factory dataSourceFactory) {}
  }
}

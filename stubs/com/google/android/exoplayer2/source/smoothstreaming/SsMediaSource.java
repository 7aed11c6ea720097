// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** A SmoothStreaming stream; preparing it loads its manifest. */
public final class SsMediaSource extends BaseMediaSource {

  private SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory) {
    super(manifestUri, manifestDataSourceFactory);
  }

  public static final class Factory {
    private final DataSource.Factory manifestDataSourceFactory;

    /**
     * The chunk source factory is ignored here, while ExoPlayer uses it to load chunks.
     */
    public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
      this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    public SsMediaSource createMediaSource(Uri manifestUri) {
      return new SsMediaSource(manifestUri, manifestDataSourceFactory);
    }
  }
}

// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** An HLS stream; preparing it loads its playlist. */
public final class HlsMediaSource extends BaseMediaSource {

  private HlsMediaSource(Uri playlistUri, DataSource.Factory dataSourceFactory) {
    super(playlistUri, dataSourceFactory);
  }

  public static final class Factory {
    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public HlsMediaSource createMediaSource(Uri playlistUri) {
      return new HlsMediaSource(playlistUri, dataSourceFactory);
    }
  }
}

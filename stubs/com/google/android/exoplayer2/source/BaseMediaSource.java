// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;
import java.io.IOException;

/** A source read from a URI through a data source. */
public abstract class BaseMediaSource implements MediaSource {

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;

  protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  /**
   * Only opens the URI and reads one byte, where ExoPlayer loads and parses the media.
   */
  @Override
  public void prepareSource() throws IOException {
    DataSource dataSource = dataSourceFactory.createDataSource();
    try {
      dataSource.open(uri);
      if (dataSource.read(new byte[1], 0, 1) < 0) {
        throw new IOException("Empty media at " + uri);
      }
    } finally {
      dataSource.close();
    }
  }
}

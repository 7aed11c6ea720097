// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;

/** Reads the data at a URI. */
public interface DataSource {

  /** Opens the data at the URI. */
  void open(Uri uri) throws IOException;

  /** Reads up to readLength bytes; returns the count read, or -1 at the end of the data. */
  int read(byte[] buffer, int offset, int readLength) throws IOException;

  void close() throws IOException;

  /** Makes data sources. */
  interface Factory {
    DataSource createDataSource();
  }
}

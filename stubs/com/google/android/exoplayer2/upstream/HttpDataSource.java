// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.upstream;

/** A data source read over HTTP. */
public interface HttpDataSource extends DataSource {

  /** Makes HTTP data sources. */
  interface Factory extends DataSource.Factory {}
}

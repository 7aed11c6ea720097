// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Makes data sources that read network URIs through the given base factory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

  private final DataSource.Factory baseDataSourceFactory;

  public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
      DataSource.Factory baseDataSourceFactory) {
    this.baseDataSourceFactory = baseDataSourceFactory;
  }

  @Override
  public DataSource createDataSource() {
    // All URIs use the base factory, while ExoPlayer also reads local files.
    return baseDataSourceFactory.createDataSource();
  }
}

// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** Makes data sources that read HTTP URIs with HttpURLConnection. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

  private static final int CONNECT_TIMEOUT_MILLIS = 8000;
  private static final int READ_TIMEOUT_MILLIS = 8000;

  private final String userAgent;

  /**
   * The transfer listener is ignored here, while ExoPlayer reports transfers to it.
   */
  public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
    this.userAgent = userAgent;
  }

  @Override
  public HttpDataSource createDataSource() {
    return new UrlConnectionDataSource(userAgent);
  }

  private static final class UrlConnectionDataSource implements HttpDataSource {
    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream inputStream;

    UrlConnectionDataSource(String userAgent) {
      this.userAgent = userAgent;
    }

    @Override
    public void open(Uri uri) throws IOException {
      URLConnection urlConnection = new URL(uri.toString()).openConnection();
      if (!(urlConnection instanceof HttpURLConnection)) {
        throw new IOException("Not an HTTP URI: " + uri);
      }
      connection = (HttpURLConnection) urlConnection;
      connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
      connection.setReadTimeout(READ_TIMEOUT_MILLIS);
      connection.setRequestProperty("User-Agent", userAgent);
      int responseCode = connection.getResponseCode();
      // Outside 200 to 299 this throws a plain IOException, where ExoPlayer throws
      // InvalidResponseCodeException.
      if (responseCode < 200 || responseCode > 299) {
        throw new IOException("Response code " + responseCode + " for " + uri);
      }
      inputStream = connection.getInputStream();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
      return inputStream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
      try {
        if (inputStream != null) inputStream.close();
      } finally {
        if (connection != null) connection.disconnect();
      }
    }
  }
}

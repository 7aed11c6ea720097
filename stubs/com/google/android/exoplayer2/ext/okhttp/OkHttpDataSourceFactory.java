// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** Makes data sources that read HTTP URIs with OkHttp. */
public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {

  private final Call.Factory callFactory;
  private final String userAgent;

  /**
   * The transfer listener is ignored here, while the library reports each transfer to it.
   */
  public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent,
      TransferListener<? super DataSource> listener) {
    this.callFactory = callFactory;
    this.userAgent = userAgent;
  }

  @Override
  public HttpDataSource createDataSource() {
    return new OkHttpDataSource(callFactory, userAgent);
  }

  private static final class OkHttpDataSource implements HttpDataSource {
    private final Call.Factory callFactory;
    private final String userAgent;
    private Response response;
    private InputStream inputStream;

    OkHttpDataSource(Call.Factory callFactory, String userAgent) {
      this.callFactory = callFactory;
      this.userAgent = userAgent;
    }

    @Override
    public void open(Uri uri) throws IOException {
      HttpUrl url = HttpUrl.parse(uri.toString());
      if (url == null) {
        throw new IOException("Malformed URL: " + uri);
      }
      Request request = new Request.Builder().url(url).header("User-Agent", userAgent).build();
      response = callFactory.newCall(request).execute();
      // A non-2xx response throws a plain IOException here, where the library throws its
      // InvalidResponseCodeException subclass.
      if (!response.isSuccessful()) {
        throw new IOException("Response code " + response.code() + " for " + uri);
      }
      inputStream = response.body().byteStream();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
      return inputStream.read(buffer, offset, readLength);
    }

    @Override
    public void close() {
      if (response != null) response.close();
    }
  }
}

// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Media the player can play. */
public interface MediaSource {

  /**
   * Prepares the source by opening its media (or its manifest) and reading its first bytes.
   * Blocks, so the player calls it off the main thread.
   *
   * @throws IOException if the media cannot be loaded.
   */
  void prepareSource() throws IOException;
}

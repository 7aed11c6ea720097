// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.upstream;

/** Is told about the transfers of a kind of source. */
public interface TransferListener<S> {}

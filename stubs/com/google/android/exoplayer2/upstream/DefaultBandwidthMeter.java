// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.upstream;

/** Estimates the bandwidth from the transfers it listens to. */
public final class DefaultBandwidthMeter implements TransferListener<Object> {}

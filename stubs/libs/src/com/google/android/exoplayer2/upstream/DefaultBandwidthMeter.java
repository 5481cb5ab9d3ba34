// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2 before 2.12, not served by Maven Central;
// no renderer here). Would measure the bandwidth for track selection; nothing here.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}

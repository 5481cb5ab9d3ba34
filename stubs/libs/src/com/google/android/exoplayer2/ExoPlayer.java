// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2 before 2.12, not served by Maven Central;
// no renderer here). A player that plays a MediaSource.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}

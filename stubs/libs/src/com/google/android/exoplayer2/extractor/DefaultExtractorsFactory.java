// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2 before 2.12, not served by Maven Central;
// no renderer here). The container formats a real player would read; nothing here.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}

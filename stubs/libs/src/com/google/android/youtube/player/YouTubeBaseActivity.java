// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served by
// Maven Central; no YouTube app here): the activity a YouTubePlayerView lives in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

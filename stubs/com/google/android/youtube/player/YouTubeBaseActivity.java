// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube player API, not served): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

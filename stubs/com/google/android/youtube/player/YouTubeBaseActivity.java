/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no registry serves and
 * which needs the YouTube app on a device. Only what the app calls; the base of player screens.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty, unlike the real class, which runs its player views' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}

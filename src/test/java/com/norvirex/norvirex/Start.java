/*
 * Starts one activity of the app under Robolectric with an intent built from system properties,
 * and can then feed it a live-score broadcast. It prints the title, every shown view that has
 * text, the URL any WebView loaded, what the YouTube player view was told to play, and the last
 * toast. Before launch, the YouTube app is registered as installed so the player view can
 * initialize, and the network can be switched off. The steps run in this order: set up the device,
 * build the intent, start the screen, send the score, print.
 */
package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts one screen under Robolectric, as Android would, and prints what it then shows. Not a test:
 * Surefire runs it only when named (README.md). System properties: screen (the activity's class
 * name), extras (as adb's am takes them: --es NAME TEXT, --ei NAME NUMBER), offline=true for a
 * device without a network, score (a message sent on intent_filter_mqtt_data, as the live-score
 * relay does) and topic (miniscorecard-MATCH_ID unless given).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registering a package under the YouTube app's name makes YouTubePlayerView.initialize
        // hand out a player instead of reporting SERVICE_MISSING.
        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        shadowOf(context.getPackageManager()).installPackage(youTube);
        // Boolean.getBoolean reads the system property "offline". With the active network set to
        // null, getActiveNetworkInfo returns null, which Utils.isNetworkAvailable reads as no
        // network.
        if (Boolean.getBoolean("offline"))
            shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // The screen name is taken relative to this class's package, so screen=WebViewActivity
        // becomes com.norvirex.norvirex.WebViewActivity. asSubclass throws ClassCastException if
        // the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "."
                + System.getProperty("screen", "WebViewActivity")).asSubclass(Activity.class);
        Intent intent = new Intent(context, screen);
        // Words are read three at a time as flag, name and value: --ei puts an int and any other
        // flag puts a string. For example, "--ei match_id 7 --es extra_url X" gives match_id 7 and
        // extra_url "X". Leftover words that do not fill a triple are dropped. An empty property
        // splits into one empty word, so the loop does not run.
        String[] words = System.getProperty("extras", "").trim().split("\\s+");
        for (int i = 0; i + 2 < words.length; i += 3) {
            if (words[i].equals("--ei"))
                intent.putExtra(words[i + 1], Integer.parseInt(words[i + 2]));
            else
                intent.putExtra(words[i + 1], words[i + 2]);
        }
        // setup runs create, start, post-create and resume, so the screen is visible and listening
        // before any score is sent.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

        String score = System.getProperty("score");
        if (score != null) {
            // Without a topic property, the topic is miniscorecard- followed by match_id, or
            // miniscorecard-0 when the intent has no match_id.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent_filter_mqtt_data")
                    .putExtra("extra_topic", System.getProperty("topic", "miniscorecard-" + intent.getIntExtra("match_id", 0)))
                    .putExtra("extra_mqtt_msg", score));
            // LocalBroadcastManager delivers through the main looper, so idling it runs the
            // receiver before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // An AppCompat screen shows its title in the support action bar, where it may be styled
        // text; any other activity uses its own title.
        CharSequence title = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("title: " + title);
        print(activity.findViewById(android.R.id.content));
        if (ShadowToast.shownToastCount() > 0)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first. A view that is not shown is skipped together with its whole
     * subtree, because isShown is false when the view or any ancestor is not visible.
     */
    private static void print(View view) {
        if (!view.isShown())
            return;
        // A view without an id prints with an empty name.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println(name + ": " + ((TextView) view).getText());
        if (view instanceof WebView)
            System.out.println(name + " loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
        if (view instanceof YouTubePlayerView) {
            // The player field stays null until initialize succeeds, and in that case nothing is
            // printed for the view.
            Object player = ReflectionHelpers.getField(view, "player");
            if (player != null)
                System.out.println(name + " plays: " + ReflectionHelpers.getField(player, "videoId") + " from "
                        + ReflectionHelpers.getField(player, "startMillis") + " ms");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

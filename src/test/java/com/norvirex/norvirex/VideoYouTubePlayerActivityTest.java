/*
 * Drives VideoYouTubePlayerActivity under Robolectric. The screen must play the video from its
 * intent fullscreen and close when the video ends. It must also show a score ticker filled from
 * broadcasts on the topic miniscorecard- followed by match_id. Tests install the YouTube package
 * where a player is wanted, start the screen, and send messages through LocalBroadcastManager.
 * They then read views, and read the player's private fields by reflection to see what it was
 * told.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoYouTubePlayerActivityTest {

    /**
     * A second-inning message in which team B is batting. Team B's name, score and overs are
     * expected in the team A views, and its run rate is expected as "CRR: 7.27". The summary is
     * expected as "Need  20 runs in 12 balls", with two spaces. The striker, flagged by status SB
     * and named by player_name, gets a star: "34(21)*". The bowler is expected as
     * overs-maidens-runs-wickets, and the recent over with "Ov. " in front.
     */
    private static final String SCORE = "{\"data\":{\"current_inning\":2,"
            + "\"match_summary\":{\"summary\":\"Tigers require 20 runs in 12 balls\",\"rrr\":\"10.00\"},"
            + "\"team_a\":{\"name\":\"Lions\",\"innings\":[{\"inning\":1,\"score_summary\":\"150/7\","
            + "\"over_summary\":\"(20.0 Ov)\",\"run_rate_summary\":\"7.50\"}]},"
            + "\"team_b\":{\"name\":\"Tigers\",\"innings\":[{\"inning\":2,\"score_summary\":\"131/4\","
            + "\"over_summary\":\"(18.0 Ov)\",\"run_rate_summary\":\"7.27\"}]},"
            + "\"batsmen\":{\"sb\":{\"player_name\":\"Asha\",\"runs\":34,\"balls\":21,\"status\":\"SB\"},"
            + "\"nsb\":{\"name\":\"Bilal\",\"runs\":12,\"balls\":9}},"
            + "\"bowlers\":{\"sb\":{\"name\":\"Chen\",\"overs\":\"3.0\",\"maidens\":0,\"runs\":28,\"wickets\":2}},"
            + "\"recent_over\":\"1 4 W 0 6 1\"}}";

    /** A first-inning message, with an event type and the number of team B's inning that has yet to bat. */
    private static final String FIRST_INNING = "{\"data\":{\"current_inning\":1,%s"
            + "\"team_a\":{\"name\":\"Lions\",\"innings\":[{\"inning\":1,\"score_summary\":\"250/10 & 180/4\","
            + "\"over_summary\":\"(50.0 Ov)\"}]},"
            + "\"team_b\":{\"name\":\"Tigers\",\"innings\":[{\"inning\":%d,\"score_summary\":\"Yet To Bat\","
            + "\"over_summary\":\"(0.0 Ov)\"}]}}}";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this package, YouTubePlayerView.initialize reports SERVICE_MISSING and hands out no
     * player.
     */
    private static void installYouTube() {
        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youTube);
    }

    /**
     * The package is installed before setup, because the player is initialized while the activity
     * is being set up.
     */
    private ActivityController<VideoYouTubePlayerActivity> start(Intent intent) {
        installYouTube();
        return Robolectric.buildActivity(VideoYouTubePlayerActivity.class, intent).setup();
    }

    private ActivityController<VideoYouTubePlayerActivity> startMatch() {
        return start(new Intent(context, VideoYouTubePlayerActivity.class).putExtra("match_id", 7));
    }

    /**
     * The player view's private player field, which is null if initialization failed.
     */
    private static Object player(VideoYouTubePlayerActivity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.youtube_player_view), "player");
    }

    /**
     * Sends the message as the live-score relay does, then idles the main looper so the receiver
     * has run before any assertion.
     */
    private void send(String topic, String message) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", topic).putExtra("extra_mqtt_msg", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(VideoYouTubePlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int tickerVisibility(VideoYouTubePlayerActivity activity) {
        return activity.findViewById(R.id.layTicker).getVisibility();
    }

    @Test
    public void playsTheGivenVideoFromTheOffsetAndClosesWhenItEnds() {
        // video_seek_seconds is a string extra; "30" is expected to reach the player as 30000 ms.
        VideoYouTubePlayerActivity activity = start(new Intent(context, VideoYouTubePlayerActivity.class)
                .putExtra("extra_video_id", "abc123XYZ_0").putExtra("video_seek_seconds", "30")).get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, tickerVisibility(activity));

        Object player = player(activity);
        assertEquals("abc123XYZ_0", ReflectionHelpers.getField(player, "videoId"));
        assertEquals(30000, (int) ReflectionHelpers.getField(player, "startMillis"));
        assertEquals(YouTubePlayer.PlayerStyle.DEFAULT, ReflectionHelpers.getField(player, "style"));
        // The listener must be the activity's own playerListener field, so the end of the video is
        // handled by that object.
        YouTubePlayer.PlayerStateChangeListener listener = ReflectionHelpers.getField(player, "listener");
        assertSame(ReflectionHelpers.getField(activity, "playerListener"), listener);

        // Calls onVideoEnded as the player would; the screen must then be finishing.
        listener.onVideoEnded();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasPlaysTheDefaultVideoFromTheStart() {
        // With no extras, the screen is expected to play the default video from 0 ms.
        Object player = player(start(new Intent(context, VideoYouTubePlayerActivity.class)).get());
        assertEquals("imw4MyTvIEU", ReflectionHelpers.getField(player, "videoId"));
        assertEquals(0, (int) ReflectionHelpers.getField(player, "startMillis"));
    }

    @Test
    public void withoutTheYouTubeAppToastsThatThePlayerFailed() {
        // The YouTube package is not installed in this test, so initialization fails and the
        // failure_to_initialize toast is expected.
        Robolectric.buildActivity(VideoYouTubePlayerActivity.class).setup();
        assertEquals(context.getString(R.string.failure_to_initialize), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreMessageFillsTheTicker() {
        VideoYouTubePlayerActivity activity = startMatch().get();
        send("miniscorecard-7", SCORE);

        // The ticker starts GONE and is expected to turn visible once a message arrives on the
        // match's topic.
        assertEquals(View.VISIBLE, tickerVisibility(activity));
        assertEquals("Tigers", text(activity, R.id.tvTeamAName));
        assertEquals("131/4", text(activity, R.id.tvTeamAScore));
        assertEquals("(18.0 Ov)", text(activity, R.id.tvTeamAOver));
        assertEquals("CRR: 7.27", text(activity, R.id.tvCurrentRunRate));
        assertEquals("RRR: 10.00", text(activity, R.id.tvRequiredRunRate));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvRequiredRunRate).getVisibility());
        assertEquals("Need  20 runs in 12 balls", text(activity, R.id.tvInningName));
        assertEquals("Asha", text(activity, R.id.tvBat1));
        assertEquals("34(21)*", text(activity, R.id.tvBat1Score));
        assertEquals("Bilal", text(activity, R.id.tvBat2));
        assertEquals("12(9)", text(activity, R.id.tvBat2Score));
        assertEquals("Chen", text(activity, R.id.tvBowl));
        assertEquals("3.0-0-28-2", text(activity, R.id.tvBowlScore));
        assertEquals("Ov. 1 4 W 0 6 1", text(activity, R.id.tvThisOver));
    }

    @Test
    public void firstInningShowsItsNameTheMultiInningScoreAndBlankOversBeforeBatting() {
        VideoYouTubePlayerActivity activity = startMatch().get();
        // With an empty prefix and team B on inning 2, only team A matches current_inning 1. Its
        // "250/10 & 180/4" is expected as "250 & 180/4", the same text
        // Utils.formatMultiInningScore gives for it.
        send("miniscorecard-7", String.format(FIRST_INNING, "", 2));
        assertEquals("Lions", text(activity, R.id.tvTeamAName));
        assertEquals("250 & 180/4", text(activity, R.id.tvTeamAScore));
        assertEquals("(50.0 Ov)", text(activity, R.id.tvTeamAOver));
        assertEquals(context.getString(R.string.first_inning), text(activity, R.id.tvInningName));

        // Both teams now match the inning; team B is written last.
        send("miniscorecard-7", String.format(FIRST_INNING, "\"match_event_type\":\"INNING-BREAK\",", 1));
        // Team B's "(0.0 Ov)" is expected to show as blank, and the event type is expected in
        // place of the first-inning label.
        assertEquals("Tigers", text(activity, R.id.tvTeamAName));
        assertEquals("Yet To Bat", text(activity, R.id.tvTeamAScore));
        assertEquals("", text(activity, R.id.tvTeamAOver));
        assertEquals("INNING-BREAK", text(activity, R.id.tvInningName));
    }

    @Test
    public void otherTopicsBadMessagesAndPausedScreensChangeNothing() {
        ActivityController<VideoYouTubePlayerActivity> controller = startMatch();
        VideoYouTubePlayerActivity activity = controller.get();

        // A message on a topic for another feed must leave the ticker hidden.
        send("commentary-7", SCORE);
        assertEquals(View.GONE, tickerVisibility(activity));

        // A message on the match's topic that is not JSON is still expected to show the ticker,
        // but no team name is written.
        send("miniscorecard-7", "not a score");
        assertEquals(View.VISIBLE, tickerVisibility(activity));
        assertEquals("", text(activity, R.id.tvTeamAName));

        // After pause, a valid score message must change nothing on screen.
        controller.pause();
        send("miniscorecard-7", SCORE);
        assertEquals("", text(activity, R.id.tvTeamAName));
    }

    @Test
    public void withoutAMatchIdNoScoreReachesTheScreen() {
        // With no match_id, a message on miniscorecard-7 must not reach the screen, so the ticker
        // stays GONE.
        VideoYouTubePlayerActivity activity = start(new Intent(context, VideoYouTubePlayerActivity.class)).get();
        send("miniscorecard-7", SCORE);
        assertEquals(View.GONE, tickerVisibility(activity));
    }
}

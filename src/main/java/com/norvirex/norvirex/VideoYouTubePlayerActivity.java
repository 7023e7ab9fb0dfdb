/*
 * Plays a video full screen with a cricket score ticker over it. The video id and start offset
 * come from intent extras. When the intent carries a positive match id, live score messages arrive
 * by local broadcast, and each one whose topic starts with "miniscorecard-" is handed to
 * setLiveScore. setLiveScore parses the JSON and passes it to updateMatchData, which fills the
 * team score, run rates, inning name, batsmen, bowler and recent-over views. The receiver is
 * registered only between onResume and onPause. When playback ends, the activity closes without a
 * transition.
 */
package com.norvirex.norvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MatchInning;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoYouTubePlayerActivity extends YouTubeBaseActivity {

    @BindView(R.id.tvTeamAName)
    TextView tvTeamAName;
    @BindView(R.id.tvTeamAScore)
    TextView tvTeamAScore;
    @BindView(R.id.tvTeamAOver)
    TextView tvTeamAOver;
    @BindView(R.id.tvCurrentRunRate)
    TextView tvCurrentRunRate;
    @BindView(R.id.tvRequiredRunRate)
    TextView tvRequiredRunRate;
    @BindView(R.id.tvInningName)
    TextView tvInningName;
    @BindView(R.id.tvThisOver)
    TextView tvThisOver;
    @BindView(R.id.tvBat1)
    TextView tvBat1;
    @BindView(R.id.tvBat2)
    TextView tvBat2;
    @BindView(R.id.tvBat1Score)
    TextView tvBat1Score;
    @BindView(R.id.tvBat2Score)
    TextView tvBat2Score;
    @BindView(R.id.tvBowl)
    TextView tvBowl;
    @BindView(R.id.tvBowlScore)
    TextView tvBowlScore;
    @BindView(R.id.layTicker)
    LinearLayout layTicker;
    @BindView(R.id.scroll)
    HorizontalScrollView scroll;
    /**
     * Default video id, used only when the intent has no "extra_video_id".
     */
    private String videoId = "imw4MyTvIEU";
    /**
     * Start offset in seconds. It stays 0 unless the intent carries a video id and a non-empty
     * "video_seek_seconds" string.
     */
    private int seekSeconds = 0;
    /**
     * Set from the "match_id" extra. Zero, the default, keeps the score receiver from ever being
     * registered.
     */
    private int matchId = 0;
    /**
     * The topic extra decides whether the message is handled, and the message extra carries the
     * JSON payload. Messages on other topics are logged and otherwise ignored.
     */
    private BroadcastReceiver scoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topicName = intent.getStringExtra("extra_topic");
            String score = intent.getStringExtra("extra_mqtt_msg");
            Logger.d(topicName);
            if (topicName.startsWith("miniscorecard-")) {
                setLiveScore(score);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags go on before setContentView, so the layout is drawn full screen and the
        // display stays on during playback.
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);


        try {
            if (getIntent() != null && getIntent().hasExtra("match_id")) {
                matchId = getIntent().getExtras().getInt("match_id");
            }


            if (getIntent() != null && getIntent().hasExtra("extra_video_id")) {
                videoId = getIntent().getStringExtra("extra_video_id");

                // The offset is read as a string, so "90" becomes 90 seconds. A non-numeric string
                // makes parseInt throw; the catch below then swallows it before the player is
                // initialized.
                String seek = getIntent().getExtras().getString("video_seek_seconds", "0");
                if (!Utils.isEmptyString(seek))
                    seekSeconds = Integer.parseInt(seek);

            }
            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
            // Initialization finishes asynchronously, and the listener reports either success or
            // failure.
            youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                    // Only a fresh player gets the state listener and a video load. When the
                    // player was restored, neither call is made. An offset of 90 seconds starts
                    // the video at 90000.
                    if (!wasRestored) {
                        player.setPlayerStateChangeListener(playerListener);
                        // hand the video id and the start offset (in milliseconds) to the player
                        player.loadVideo(videoId, seekSeconds * 1000);
                    }


                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // On failure, only a long toast is shown; the activity stays open.
                    Toast.makeText(VideoYouTubePlayerActivity.this, R.string.failure_to_initialize, Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering and unregistering use the same matchId test, so every unregister matches an
        // earlier register.
        if (matchId > 0)
            LocalBroadcastManager.getInstance(this).registerReceiver(scoreReceiver,
                    new IntentFilter("intent_filter_mqtt_data"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (matchId > 0)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(scoreReceiver);
    }


    /**
     * The ticker is made visible before parsing, so even a payload that is not valid JSON, or
     * lacks a "data" object, leaves it shown. The parse error is printed and no view is updated.
     */
    private void setLiveScore(String message) {

        try {
            layTicker.setVisibility(View.VISIBLE);
            Logger.d("Live Video Stream");
            JSONObject jsonObject = new JSONObject(message);
            JSONObject matchData = jsonObject.getJSONObject("data");
            updateMatchData(matchData, true);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the inning number from "current_inning" and, from each team's "innings" array, picks
     * the inning with that number to show. It then overwrites the inning name, batsmen, bowler and
     * recent-over views where the payload has them. A JSON error while reading an innings array
     * stops everything after it.
     */
    private void updateMatchData(JSONObject matchData, boolean isLiveScore) {
        try {
            int currentInning = matchData.optInt("current_inning");
            int status = matchData.optInt("match_inning");

            //update match summary
            JSONObject objMatchSummary = matchData.optJSONObject("match_summary");
            if (objMatchSummary != null) {

                // The summary replaces the inning name. Text after the first "require" is kept
                // behind "Need", so "X require 45 runs" becomes "Need  45 runs".
                if (!Utils.isEmptyString(objMatchSummary.optString("summary").trim())) {
                    String requiredRunRate = objMatchSummary.optString("rrr");
                    String summary = objMatchSummary.optString("summary").trim();
                    if (summary.contains("require")) {
                        summary = "Need " + summary.split("require")[1];
                    }
                    tvInningName.setText(summary);
                    // This view is made visible only here and never hidden, so the last required
                    // rate stays on screen.
                    if (!Utils.isEmptyString(requiredRunRate)) {
                        tvRequiredRunRate.setVisibility(View.VISIBLE);
                        tvRequiredRunRate.setText("RRR: " + requiredRunRate);
                    }
                }

            }


            //update team score
            JSONObject teamA = matchData.optJSONObject("team_a");
            JSONObject teamB = matchData.optJSONObject("team_b");
            ArrayList<MatchInning> teamAInning = new ArrayList<>();
            ArrayList<MatchInning> teamBInning = new ArrayList<>();

            JSONArray teamAIn = teamA.optJSONArray("innings");
            JSONArray teamBIn = teamB.optJSONArray("innings");

            //loop through team A innings
            if (teamAIn != null && teamAIn.length() > 0) {

                for (int i = 0; i < teamAIn.length(); i++) {

                    JSONObject objInning = teamAIn.getJSONObject(i);

                    teamAInning.add(new MatchInning(objInning));


                }


            }

            //loop through team B innings
            if (teamBIn != null && teamBIn.length() > 0) {
                for (int i = 0; i < teamBIn.length(); i++) {

                    JSONObject objInning = teamBIn.getJSONObject(i);
                    teamBInning.add(new MatchInning(objInning));

                }

            }

            // Both loops write to the same team A views and the current run rate view. When both
            // teams have an inning with the current number, team B's values are the ones left
            // showing. Each loop stops at its first match.
            for (int i = 0; i < teamAInning.size(); i++) {
                if (teamAInning.get(i).getInning() == currentInning) {
                    setTeamScore(teamA, teamAInning.get(i));
                    if (!TextUtils.isEmpty(teamAInning.get(i).getRunRateSummary())) {
                        tvCurrentRunRate.setText("CRR: " + teamAInning.get(i).getRunRateSummary());
                    }
                    break;
                }
            }

            for (int i = 0; i < teamBInning.size(); i++) {
                if (teamBInning.get(i).getInning() == currentInning) {
                    setTeamScore(teamB, teamBInning.get(i));
                    if (!TextUtils.isEmpty(teamBInning.get(i).getRunRateSummary())) {
                        tvCurrentRunRate.setText("CRR: " + teamBInning.get(i).getRunRateSummary());
                    }
                    break;
                }
            }

            //inningName
            if (currentInning == 1) {
                String matchEventType = matchData.optString("match_event_type");
                if (!matchEventType.equalsIgnoreCase("INNING-BREAK"))
                    tvInningName.setText(getString(R.string.first_inning));
                else
                    tvInningName.setText("INNING-BREAK");
            }

            //update batsmen score
            if (matchData.optJSONObject("batsmen") != null) {
                JSONObject batsManData = matchData.optJSONObject("batsmen");
                if (batsManData.optJSONObject("sb") != null) {
                    JSONObject firstBats = batsManData.optJSONObject("sb");
                    // An empty object prints as "{}", which is two characters long, so entries
                    // with no fields are skipped. The "sb" entry fills slot 1 and "nsb" fills slot
                    // 2.
                    if (firstBats != null && firstBats.toString().trim().length() > 2) {
                        setBatsmanScore(1, firstBats);
                    }
                }
                if (batsManData.optJSONObject("nsb") != null) {
                    JSONObject secondBats = batsManData.optJSONObject("nsb");
                    if (secondBats != null && secondBats.toString().trim().length() > 2) {
                        setBatsmanScore(2, secondBats);
                    }
                }
            }

            //update bowler score
            if (matchData.optJSONObject("bowlers") != null) {
                JSONObject bowlers = matchData.optJSONObject("bowlers");
                // Only the "sb" bowler entry is shown.
                if (bowlers.optJSONObject("sb") != null) {
                    setBowlerScore(1, bowlers.optJSONObject("sb"));
                }
            }

            //recent over
            if (!Utils.isEmptyString(matchData.optString("recent_over"))) {
                // Scrolling to the right end keeps the end of the over text in view.
                tvThisOver.setText("Ov. " + matchData.optString("recent_over"));
                scroll.fullScroll(View.FOCUS_RIGHT);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses "player_name" when the key exists, otherwise "name". With runs 34, balls 28 and status
     * "sb", the score reads "34(28)*". Index 1 fills the first batsman slot; any other index fills
     * the second.
     */
    private void setBatsmanScore(int index, JSONObject batsman) {

        String name = "";

        if (batsman.has("player_name")) {
            name = batsman.optString("player_name");
        } else {
            name = batsman.optString("name");
        }
        String score = batsman.optString("runs") + "(" + batsman.optString("balls");
        score = score + ")";

        if (!Utils.isEmptyString(batsman.optString("status"))) {
            if (batsman.optString("status").equalsIgnoreCase("SB")) {
                score += "*";
            }
        }
        if (index == 1) {

            tvBat1.setText(name);
            tvBat1Score.setText(score);

        } else {
            tvBat2.setText(name);
            tvBat2Score.setText(score);
        }
    }

    /**
     * Writes the figures as overs-maidens-runs-wickets, for example "4-0-28-2". The index argument
     * is not read.
     */
    private void setBowlerScore(int index, JSONObject bowler) {
        if (bowler.has("player_name")) {
            tvBowl.setText(bowler.optString("player_name"));
        } else {
            tvBowl.setText(bowler.optString("name"));
        }

        tvBowlScore.setText(bowler.optString("overs"));
        tvBowlScore.append("-" + bowler.optString("maidens"));
        tvBowlScore.append("-" + bowler.optString("runs"));
        tvBowlScore.append("-" + bowler.optString("wickets"));

    }

    /**
     * Whichever team is passed in is written into the team A views. A summary containing "&" is
     * reformatted by Utils.formatMultiInningScore. An empty summary leaves the previous score text
     * in place. "Yet To Bat" clears the overs view.
     */
    private void setTeamScore(JSONObject team, MatchInning inning) {
        tvTeamAName.setText(team.optString("name"));
        String scoreSummary = inning.getScoreSummary();
        if (!Utils.isEmptyString(scoreSummary)) {
            if (scoreSummary.contains("&"))
                tvTeamAScore.setText(Utils.formatMultiInningScore(scoreSummary));
            else
                tvTeamAScore.setText(scoreSummary);
        }


        if (scoreSummary.equalsIgnoreCase("Yet To Bat"))
            tvTeamAOver.setText("");
        else {
            if (!Utils.isEmptyString(inning.getOverSummary()))
                tvTeamAOver.setText(inning.getOverSummary());
            else
                tvTeamAOver.setText("");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Created as a field initializer, so the listener already exists when the success callback
     * installs it. Only the video-ended event does anything.
     */
    private YouTubePlayer.PlayerStateChangeListener playerListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoEnded() {
            // Turning off the transition animation right after finishing makes the screen close
            // without an exit animation.
            finish();
            VideoYouTubePlayerActivity.this.overridePendingTransition(0, 0);
        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };
}

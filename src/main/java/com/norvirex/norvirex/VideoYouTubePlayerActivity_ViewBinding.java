/*
 * Finds each ticker view of VideoYouTubePlayerActivity by id in a given root view and stores it in
 * the matching activity field; unbind clears them again. ButterKnife's findRequiredViewAsType
 * throws when a view is missing or has the wrong type, and its message names the field through the
 * string passed in.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;

public class VideoYouTubePlayerActivity_ViewBinding implements Unbinder {
    private VideoYouTubePlayerActivity target;

    /**
     * Every field is assigned here, so all of them must exist in the layout under source; one
     * missing id stops construction.
     */
    public VideoYouTubePlayerActivity_ViewBinding(VideoYouTubePlayerActivity target, View source) {
        this.target = target;

        target.tvTeamAName = Utils.findRequiredViewAsType(source, R.id.tvTeamAName, "field 'tvTeamAName'", TextView.class);
        target.tvTeamAScore = Utils.findRequiredViewAsType(source, R.id.tvTeamAScore, "field 'tvTeamAScore'", TextView.class);
        target.tvTeamAOver = Utils.findRequiredViewAsType(source, R.id.tvTeamAOver, "field 'tvTeamAOver'", TextView.class);
        target.tvCurrentRunRate = Utils.findRequiredViewAsType(source, R.id.tvCurrentRunRate, "field 'tvCurrentRunRate'", TextView.class);
        target.tvRequiredRunRate = Utils.findRequiredViewAsType(source, R.id.tvRequiredRunRate, "field 'tvRequiredRunRate'", TextView.class);
        target.tvInningName = Utils.findRequiredViewAsType(source, R.id.tvInningName, "field 'tvInningName'", TextView.class);
        target.tvThisOver = Utils.findRequiredViewAsType(source, R.id.tvThisOver, "field 'tvThisOver'", TextView.class);
        target.tvBat1 = Utils.findRequiredViewAsType(source, R.id.tvBat1, "field 'tvBat1'", TextView.class);
        target.tvBat2 = Utils.findRequiredViewAsType(source, R.id.tvBat2, "field 'tvBat2'", TextView.class);
        target.tvBat1Score = Utils.findRequiredViewAsType(source, R.id.tvBat1Score, "field 'tvBat1Score'", TextView.class);
        target.tvBat2Score = Utils.findRequiredViewAsType(source, R.id.tvBat2Score, "field 'tvBat2Score'", TextView.class);
        target.tvBowl = Utils.findRequiredViewAsType(source, R.id.tvBowl, "field 'tvBowl'", TextView.class);
        target.tvBowlScore = Utils.findRequiredViewAsType(source, R.id.tvBowlScore, "field 'tvBowlScore'", TextView.class);
        target.layTicker = Utils.findRequiredViewAsType(source, R.id.layTicker, "field 'layTicker'", LinearLayout.class);
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", HorizontalScrollView.class);
    }

    /**
     * Can run only once per binding. The target is cleared first, so a second call throws
     * IllegalStateException. Afterwards, each view field in the activity is null and must not be
     * touched.
     */
    @Override
    public void unbind() {
        VideoYouTubePlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTeamAName = null;
        target.tvTeamAScore = null;
        target.tvTeamAOver = null;
        target.tvCurrentRunRate = null;
        target.tvRequiredRunRate = null;
        target.tvInningName = null;
        target.tvThisOver = null;
        target.tvBat1 = null;
        target.tvBat2 = null;
        target.tvBat1Score = null;
        target.tvBat2Score = null;
        target.tvBowl = null;
        target.tvBowlScore = null;
        target.layTicker = null;
        target.scroll = null;
    }
}

/*
 * Holds one inning of a team's score, read once from a JSON object of the score feed. The
 * constructor copies each field and the getters only return them, so an instance never changes
 * after it is built.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * One inning of a team's score, as the score feed sends it.
 */
public class MatchInning {

    private final int inning;
    private final String scoreSummary;
    private final String overSummary;
    private final String runRateSummary;
    private final int totalRun;
    private final int totalWicket;
    private final String overPlayed;

    /**
     * optInt and optString do not throw on a missing key: a number reads as 0 and text as an empty
     * string. The adapter test relies on this when it builds innings with only some keys set.
     */
    public MatchInning(JSONObject object) {
        inning = object.optInt("inning");
        scoreSummary = object.optString("score_summary");
        overSummary = object.optString("over_summary");
        runRateSummary = object.optString("run_rate_summary");
        totalRun = object.optInt("total_run");
        totalWicket = object.optInt("total_wicket");
        overPlayed = object.optString("over_played");
    }

    public int getInning() {
        return inning;
    }

    public String getScoreSummary() {
        return scoreSummary;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public String getRunRateSummary() {
        return runRateSummary;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public int getTotalWicket() {
        return totalWicket;
    }

    public String getOverPlayed() {
        return overPlayed;
    }
}

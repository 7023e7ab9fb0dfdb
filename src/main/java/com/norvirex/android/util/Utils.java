package com.norvirex.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

/**
 * Small helpers shared by the app's screens.
 */
public class Utils {

    /** True for null, empty or blank text. */
    public static boolean isEmptyString(String text) {
        // trim drops spaces, tabs and line ends, so whitespace-only text counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Writes a score of several innings joined by "&" the way cricket does, e.g. "250/10&180/4"
     * becomes "250 & 180/4": an inning all out loses its "/10".
     */
    public static String formatMultiInningScore(String score) {
        StringBuilder formatted = new StringBuilder();
        // A null score throws. A score without "&" is a single inning, and split drops trailing
        // empty pieces.
        for (String inning : score.split("&")) {
            String text = inning.trim();
            // Only the exact suffix "/10" is cut, so "250/10" becomes "250" and "250/1" stays as
            // it is.
            if (text.endsWith("/10"))
                text = text.substring(0, text.length() - 3);
            // The separator goes only between innings: "250/10&180/4" gives "250", then " &
            // 180/4".
            if (formatted.length() > 0)
                formatted.append(" & ");
            formatted.append(text);
        }
        return formatted.toString();
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Shows a toast for the given duration, in the middle of the screen when center is set. */
    public static void showToast(Context context, String message, int duration, boolean center) {
        Toast toast = Toast.makeText(context, message, duration);
        // Without center the toast keeps its default position.
        if (center)
            toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Makes the action bar show its title, and gives the plain title text to the window, where
     * accessibility services read it.
     */
    public static void setActionBarTitle(String title, ActionBar actionBar, Activity activity) {
        actionBar.setDisplayShowTitleEnabled(true);
        activity.getWindow().setTitle(title);
    }
}

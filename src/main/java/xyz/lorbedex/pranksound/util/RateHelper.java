/*
 * Opens the store page for the running package, which serves as the listing id. It tries the
 * market scheme first and falls back to the web listing when no activity takes that intent.
 */
package xyz.lorbedex.pranksound.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to this app's store listing.
 */
public class RateHelper {

    public static void rate(Activity activity) {
        // For this app the id is xyz.lorbedex.pranksound, which the rate test expects inside the
        // market link.
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            // No store app on the device, so the listing opens in the browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}

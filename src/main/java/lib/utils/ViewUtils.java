/*
 * Static helpers that read the context's resources and DisplayMetrics for screen size, dp
 * conversion and status bar height.
 */
package lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Display metrics and inflation helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * With attachToRoot false the parent only supplies layout params and the inflated view is
     * returned; with true, inflate adds it and returns the parent.
     */
    public static View inflateView(Context context, ViewGroup parent, int layoutId, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimension up by name; when no id is found (0) the height is reported
        // as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float convertPixelToDp(float px, Context context) {
        return px / metrics(context).density;
    }

    public static int convertDpToPixel(float dp, Context context) {
        // Rounds to nearest: 10.3 dp at density 1.5 is 15.45, giving 15 px.
        return Math.round(dp * metrics(context).density);
    }

    public static float getScaledDensity(Context context) {
        return metrics(context).scaledDensity;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        // A navigation bar is assumed whenever the device has no permanent menu key; no other test
        // is made.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}

// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), which no registry here serves.
// This project sets no design size, so nothing rescales the density: stop(activity) puts the
// activity back on the system density and restart() has no adaptation to resume.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Resets this activity only; AndroidAutoSize also stops later adaptation.
     */
    public void stop(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }

    public void restart() {
    }
}

package startup;

import android.app.Application;

/**
 * Stand-in for the ad networks' start-up that the application runs first. Nothing is served
 * here, so there is nothing to start.
 */
public final class AppInitializer {
    public static void initialize(Application application) {
    }
}

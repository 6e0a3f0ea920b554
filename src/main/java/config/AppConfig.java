package config;

import java.util.Random;

/**
 * App-wide settings. RATING_SOURCE gives the rating shown with each entry of the app list.
 */
public final class AppConfig {
    public static final Holder RATING_SOURCE = new Holder();

    public static final class Holder {
        public final Random random = new Random();

        // A random rating from 4.0 up to, but not including, 5.0.
        public double value() {
            return 4.0 + random.nextDouble();
        }
    }
}

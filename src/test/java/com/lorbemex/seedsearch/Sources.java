package com.lorbemex.seedsearch;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public final class Sources {

    public static Map<String, String> configs(String url, String version) {
        Map<String, String> configs = new HashMap<>();
        configs.put("movie_jar_url", url);
        configs.put("movie_jar_version", version);
        return configs;
    }

    /** Starts the stand-ins and fetches the movie source as a login would. */
    public static void install() throws Exception {
        StandInServer.start();
        MovieInterFactory.downloadJarIfNeed(configs("http://plugin.stand-in/movie-source.jar", "1"));
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) fail("timed out");
    }
}

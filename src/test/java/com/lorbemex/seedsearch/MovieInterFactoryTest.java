/*
 * Tests MovieInterFactory's plugin handling. The factory fetches the jar named in the configs into
 * the app's files directory only when the jar is missing or the version changes, then loads a
 * MovieInter from it through a separate class loader. A repeated version leaves the file and the
 * source untouched. A failed fetch keeps the last loaded source.
 */
package com.lorbemex.seedsearch;

import com.lorbemex.btmovieiter.MovieInter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MovieInterFactoryTest {

    private static Map<String, String> configs(String url, String version) {
        Map<String, String> configs = new HashMap<>();
        configs.put("movie_jar_url", url);
        configs.put("movie_jar_version", version);
        return configs;
    }

    @Test
    public void fetchesTheJarWhenMissingOrChangedAndLoadsItsSource() throws Exception {
        File jar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movie-source.jar");
        // Without a login and without configs, nothing is fetched.
        MovieInterFactory.downloadJarIfNeed(); // not logged in
        assertFalse(jar.exists());
        // Starts the local server that answers the plugin URLs used below.
        StandInServer.start();
        String url = "http://plugin.stand-in/movie-source.jar";
        MovieInterFactory.downloadJarIfNeed(configs(url, "1"));
        MovieInter source = MovieInterFactory.getMovieInter();
        // A different class loader shows the source came from the fetched jar.
        assertNotSame(MovieInterFactory.class.getClassLoader(), source.getClass().getClassLoader());
        assertEquals("星河彼岸", source.searchMovie("星", 1).get(0).getName());

        // Sets the timestamp to zero, so an untouched file can be told from a rewritten one.
        jar.setLastModified(0);
        MovieInterFactory.downloadJarIfNeed(configs(url, "1"));
        assertEquals(0, jar.lastModified());
        assertSame(source, MovieInterFactory.getMovieInter());
        // A new version makes the factory fetch the jar again and replace the loaded source.
        MovieInterFactory.downloadJarIfNeed(configs(url, "2"));
        assertNotEquals(0, jar.lastModified());
        MovieInter changed = MovieInterFactory.getMovieInter();
        assertNotSame(source, changed);
        MovieInterFactory.downloadJarIfNeed(configs("http://plugin.stand-in/gone.jar", "3"));
        assertSame(changed, MovieInterFactory.getMovieInter()); // a failed fetch keeps the source
    }
}

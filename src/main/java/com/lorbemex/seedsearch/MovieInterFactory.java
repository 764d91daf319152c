package com.lorbemex.seedsearch;

import android.text.TextUtils;
import android.util.Log;

import com.lorbemex.btmovieiter.MovieInter;
import com.lorbemex.seedsearch.utils.SPUtils;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.utils.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * The movie source: a jar that the configs name ({@code movie_jar_url}, {@code movie_jar_version}),
 * kept in the app's files and loaded with the class loader for downloaded code. The jar holds
 * {@value #SOURCE_CLASS}, which implements MovieInter.
 */
public class MovieInterFactory {

    private static final String TAG = "MovieInterFactory";
    private static final String SOURCE_CLASS = "com.lorbemex.btmovieiter.impl.MovieInterImpl";
    private static final String SP_JAR_VERSION = "movie_jar_version";

    private static MovieInter movieInter;

    /**
     * Blocking. Fetches the jar when it is missing or the configs name another version; without
     * login data there is nothing to fetch. A failed fetch keeps the jar there was.
     */
    public static void downloadJarIfNeed() {
        LoginVO loginData = CacheUtils.getLoginData();
        if (loginData != null) {
            downloadJarIfNeed(loginData.getConfigs());
        }
    }

    static synchronized void downloadJarIfNeed(Map<String, String> configs) {
        String url = configs.get("movie_jar_url");
        String version = String.valueOf(configs.get("movie_jar_version"));
        File jar = jarFile();
        if (TextUtils.isEmpty(url) || (jar.exists() && version.equals(SPUtils.getParam(SP_JAR_VERSION, "")))) {
            return;
        }
        File part = new File(jar.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Downloaded code must not stay writable for the platform's loader.
            if (jar.exists() && !jar.delete() || !part.renameTo(jar) || !jar.setReadOnly()) {
                throw new IOException("cannot store " + jar);
            }
            SPUtils.setParam(SP_JAR_VERSION, version);
            movieInter = null;
        } catch (IOException e) {
            Log.e(TAG, "movie source not fetched", e);
            part.delete();
        }
    }

    /**
     * The source from the stored jar, loaded once per jar; null while there is no jar.
     */
    public static synchronized MovieInter getMovieInter() {
        File jar = jarFile();
        if (movieInter == null && jar.exists()) {
            try {
                DexClassLoader loader = new DexClassLoader(jar.getPath(),
                        BasicApp.getIntance().getCodeCacheDir().getPath(), null, MovieInterFactory.class.getClassLoader());
                movieInter = (MovieInter) loader.loadClass(SOURCE_CLASS).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "movie source not loaded from " + jar, e);
            }
        }
        return movieInter;
    }

    private static File jarFile() {
        return new File(BasicApp.getIntance().getFilesDir(), "movie-source.jar");
    }
}

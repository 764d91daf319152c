/*
 * Bridges Java to a native torrent library through static methods. Each public method passes its
 * arguments straight to a private native method of the same name with a jni prefix, and returns
 * that method's result if it has one. The native side reports results by calling the private
 * jniCallback, which hands the id, code and message to the listener last set through
 * setJniCallback. Before downloading, pausing or resuming a single URL, the class also starts
 * TimeoutService with that URL.
 */
package com.obleren.magnet.jni;

import android.content.Context;
import android.os.Bundle;

import com.lorbemex.seedsearch.service.TimeoutService;
import com.lorbemex.seedsearch.utils.ServiceUtils;
import com.solneto.xbqcore.utils.ViLogUtils;

public class MagnetJni {
    /**
     * Volatile so that a listener set on one thread is seen by whichever thread the native code
     * calls back on.
     */
    private static volatile JniCallback jniCallback;

    static {
        // Runs once, when the class is first initialized, so the native methods are bound before
        // any of them can be called; if the library cannot load, class initialization fails.
        System.loadLibrary("torrent-android");
    }

    //提供给C++回调
    private static void jniCallback(String id, int code, String msg) {
        // Callbacks that arrive while no listener is set are dropped, not queued.
        if (jniCallback != null) {
            jniCallback.callback(id, code, msg);
        }
    }

    public interface JniCallback {
        void callback(String id, int code, String msg);
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null stops delivery.
     */
    public static void setJniCallback(JniCallback jniCallback) {
        MagnetJni.jniCallback = jniCallback;
    }

    /**
     * 设置系统上下文
     */
    public static void setContext(Context context) {
        jniSetContext(context);
    }
    private static native void jniSetContext(Context context);

    /**
     * 设置下载目录
     */
    public static void setDownloadDir(String dir) {
        jniSetDownloadDir(dir);
    }
    private static native void jniSetDownloadDir(String dir);

    /**
     * 读取配置文件
     */
    public static void loadConfig(String absPath) {
        jniLoadConfig(absPath);
    }
    private static native void jniLoadConfig(String absPath);

    /**
     * 开启下载服务
     */
    public static void startDownloadService() {
        jniStartDownloadService();
    }
    private static native void jniStartDownloadService();

    /********** Torrent 相关接口  **********/

    /**
     * 判断url是否支持
     */
    public static boolean isUrlSupport(String url) {
        return jniIsUrlSupport(url);
    }
    private static native boolean jniIsUrlSupport(String url);

    public static void downloadMagnet(String url, String savePath) {
        // The URL is stored under the key "url" so that TimeoutService knows which torrent started
        // it; pause and resume build the same Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ServiceUtils.startService(TimeoutService.class, bundle);


        ViLogUtils.d("download id:" + url);
        jniDownloadMagnet(url, savePath);
    }

    private static native void jniDownloadMagnet(String url, String savePath);

    public static String magnetName(String url) {
        return jniMagnetName(url);
    }

    private static native String jniMagnetName(String url);

    public static long magnetFileSize(String url) {
        return jniMagnetFileSize(url);
    }

    private static native long jniMagnetFileSize(String url);

    public static void pause(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ServiceUtils.startService(TimeoutService.class, bundle);


        jniPause(url);
    }

    private static native void jniPause(String url);

    /**
     * Unlike pause, this does not start TimeoutService.
     */
    public static void pauseAll() {
        jniPauseAll();
    }

    private static native void jniPauseAll();

    public static void resume(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ServiceUtils.startService(TimeoutService.class, bundle);

        jniResume(url);
    }

    private static native void jniResume(String url);

    public static void resumeAll() {
        jniResumeAll();
    }

    private static native void jniResumeAll();

    /**
     * Takes an id rather than a URL; removePart is passed unchanged to the native code.
     */
    public static void remove(String id, boolean removePart) {
        jniRemove(id, removePart);
    }

    private static native void jniRemove(String id, boolean removePart);


    public static void joinVipChannel() {
        jniJoinVipChannel();
    }

    private static native void jniJoinVipChannel();

}

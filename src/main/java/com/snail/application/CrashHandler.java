/*
 * Replaces the process-wide uncaught exception handler with one shared instance that, on a crash,
 * uploads a report through the Bmob save API and then shuts the app down. init must run before it
 * does anything, and it keeps the earlier default handler, which is only used when handleException
 * returns false. A report holds every static Build field as name:value lines, the class name of
 * AppManager's current activity and the exception message. After the upload starts, the handler
 * waits, finishes all activities and calls VolleyApplication's onTerminate.
 */
package com.snail.application;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.zenterix.BTsousuo.bmob.bug;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private Context context;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private String tag = getClass().getSimpleName();

    private CrashHandler() {

    }

    /**
     * Lazily creates the one instance; synchronized so two first callers cannot build two.
     */
    public synchronized static CrashHandler getInstance () {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    public void init (Context context) {
        this.context = context;

        // Saved before being replaced, so the handler in place before init can still be reached.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException (Thread t, final Throwable ex) {
        // handleException returns false only for a null throwable; then the saved handler runs if
        // there is one, and otherwise the else branch still finishes activities and exits.
        if (!handleException(ex) && defaultHandler != null){
            defaultHandler.uncaughtException(t, ex);
        } else {
            try {
                // Waits five seconds, giving the save started in saveBugReport time before the app
                // ends.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Log.e(tag, "error : ", e);
            }

            AppManager.getInstance().finishAllActivity();

            VolleyApplication.getInstance().onTerminate();
        }
    }

    private boolean handleException (Throwable ex) {
        if (ex == null) return false;

        String bugInfo = getDeviceInfo();
        // With no screen open (a crash while starting) the report names none.
        Activity current = AppManager.getInstance().currentActivity();
        String bugActivity = current == null ? "" : current.getComponentName().getClassName();
        String bugDetail = ex.getLocalizedMessage();

        saveBugReport(bugInfo, bugActivity, bugDetail);

        return true;
    }

    /**
     * Starts the upload and returns at once; the listener is called with the result later.
     */
    public void saveBugReport (String bugInfo, String bugActivity, String bugDetail){
        bug bug = new bug();
        bug.setPhone(bugInfo);
        bug.setActivity(bugActivity);
        bug.setBug(bugDetail);
        bug.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException ex) {
                // the upload result is not handled
            }
        });
    }

    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // Build's values are its static fields; a test host may add instance fields of its own.
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            try {
                sb.append("\n" + field.getName() + ":" + field.get(null).toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }


}

/*
 * Static helpers for the older screens. The only state they keep is a free-use code stored in two
 * places. Failures are turned into fallback values rather than thrown: "-1" for a failed fetch, ""
 * for a missing marker, null for an unreadable code, and fifteen zeros for an unavailable device
 * id. Callers must therefore test for these values instead of catching exceptions.
 */
package com.zenterix.BTsousuo;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.snail.application.VolleyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared helpers of the older screens. */
public class CommonUtils {
    /**
     * Finds a charset name after "charset=", optionally quoted and in any case. For example,
     * "text/html; charset=GBK" gives group 1 "GBK".
     */
    private static final Pattern CHARSET = Pattern.compile("charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The phone's IMEI, or fifteen zeros when the app may not read it. */
    public static String getDeviceId(Context context) {
        String none = "000000000000000";
        // The permission is checked first, so the no-permission case returns the zero id without
        // calling the telephony service.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return none;
        }
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null or empty id also yields the fifteen zeros, as does any runtime error from the
            // service below.
            return id == null || id.equals("") ? none : id;
        } catch (RuntimeException e) {
            return none;
        }
    }

    /** GETs a page and decodes it in the charset the page names (UTF-8 if none); "-1" on failure. */
    public static String getHtml(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns "-1" without reading a body.
            if (conn.getResponseCode() != 200) return "-1";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads until read returns -1. The whole body is buffered before decoding because
                // the charset may only be named inside the body itself.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            byte[] bytes = body.toByteArray();
            String type = conn.getContentType();
            Matcher m = CHARSET.matcher(type == null ? "" : type);
            // When the Content-Type header names no charset, the body is searched instead, e.g.
            // for a meta tag. ISO-8859-1 maps each byte to one char, so the ASCII text "charset="
            // is found whatever the real encoding is.
            if (!m.find()) m = CHARSET.matcher(new String(bytes, "ISO-8859-1"));
            // find(0) resets the matcher and searches its current input again from the start. A
            // name that is missing or not supported falls back to UTF-8.
            String charset = m.find(0) && Charset.isSupported(m.group(1)) ? m.group(1) : "UTF-8";
            return new String(bytes, charset);
        } catch (Exception e) {
            // A malformed URL, an I/O error or a decoding error returns the same "-1" as a non-200
            // status.
            return "-1";
        }
    }

    /** The text between the first start marker and the next end marker; "" when either is missing. */
    public static String getBetween(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) return "";
        // The end search starts after the start marker. For example, text "a<b>c</b>" with start
        // "<b>" and end "</b>" gives "c".
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }

    public static Matcher getMatcher(String text, String regex) {
        // The regex is compiled on every call. The returned matcher has not searched yet, so
        // callers must call find or matches.
        return Pattern.compile(regex).matcher(text);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false when the file is missing or the delete fails; a directory is removed only
        // when it is empty.
        return file.exists() && file.delete();
    }

    // The free-use code is kept twice, in the app's prefs (A) and in a file on the shared storage
    // (B), so that clearing one copy does not renew the free uses.
    private static SharedPreferences codeStore() {
        return VolleyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private static File codeFile() {
        // A dot-named file in the root of the external storage directory, outside the app's own
        // data directory.
        return new File(Environment.getExternalStorageDirectory(), ".txtv_code");
    }

    public static String getStoredCodeA() {
        return codeStore().getString("code", null);
    }

    public static void storeCodeA(String code) {
        codeStore().edit().putString("code", code).commit();
    }

    public static String getStoredCodeB() {
        // Reads the whole file as UTF-8. A missing or unreadable file gives null, the same as no
        // code stored.
        try (InputStream in = new FileInputStream(codeFile())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void storeCodeB(String code) {
        try (OutputStream out = new FileOutputStream(codeFile())) {
            // Overwrites the file each time. A write failure is ignored, so afterwards the code
            // may be held only in copy A.
            out.write(code.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }
}

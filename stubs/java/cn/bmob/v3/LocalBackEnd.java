// Stand-in for the Bmob back end (sign-in and data) in the app's own process: one table of JSON
// records per class (users in "_User"), seeded from the data file tables.json (stubs/resources)
// when the app initialises Bmob, and kept in memory for the run. Answers come on the main thread.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Each request runs to the end on the caller's thread before its answer is posted to the main
 * looper. Unlike the networked Bmob SDK, the change is already made when the call returns, and
 * unsubscribing only drops the callback. Records live only for this process, and open clears the
 * signed-in user, which the real SDK keeps cached across launches.
 */
final class LocalBackEnd {
    static final String USERS = "_User";

    interface Call<T> {
        T run() throws BmobException;
    }

    interface Answer<T> {
        void done(T result, BmobException e);
    }

    private static Context app;
    private static Map<String, List<JSONObject>> tables;
    private static JSONObject currentUser;

    private LocalBackEnd() {
    }

    /** Seeds the tables once per application object, i.e. once per run of the app. */
    static synchronized void open(Context context) {
        Context application = context.getApplicationContext();
        if (application == app) return;
        try (java.util.Scanner in = new java.util.Scanner(LocalBackEnd.class.getResourceAsStream("tables.json"), "UTF-8")) {
            JSONObject seed = new JSONObject(in.useDelimiter("\\A").next());
            tables = new HashMap<>();
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) table(name).add(rows.getJSONObject(i));
            }
        } catch (JSONException | BmobException e) {
            throw new IllegalStateException("tables.json", e);
        }
        app = application;
        currentUser = null;
    }

    /** Runs the call now and hands its result to the answer on the main thread. */
    static <T> Subscription answer(Call<T> call, final Answer<T> answer) {
        T result = null;
        BmobException error = null;
        try {
            result = call.run();
        } catch (BmobException e) {
            error = e;
        }
        final T r = result;
        final BmobException x = error;
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable delivery = () -> answer.done(r, x);
        main.post(delivery);
        return Subscriptions.create(() -> main.removeCallbacks(delivery));
    }

    static synchronized List<JSONObject> table(String name) throws BmobException {
        if (tables == null) throw new BmobException(9001, "Bmob is not initialized");
        List<JSONObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? USERS : type.getSimpleName();
    }

    /** The class a listener was declared for (FindListener<feed> gives feed). */
    static Class<?> typeOf(Object listener, Class<?> fallback) {
        Type type = listener.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) return (Class<?>) argument;
        }
        return fallback;
    }

    static synchronized String insert(BmobObject object) throws BmobException {
        String now = now();
        JSONObject record = toRecord(object);
        try {
            record.put("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            record.put("createdAt", now);
            record.put("updatedAt", now);
        } catch (JSONException e) {
            throw new BmobException(9015, e.getMessage());
        }
        table(tableOf(object.getClass())).add(record);
        object.setObjectId(record.optString("objectId"));
        return record.optString("objectId");
    }

    /** Writes the object's filled fields into its stored record. */
    static synchronized Void update(BmobObject object) throws BmobException {
        JSONObject record = byId(tableOf(object.getClass()), object.getObjectId());
        JSONObject changes = toRecord(object);
        String email = changes.optString("email", null);
        if (email != null && tableOf(object.getClass()).equals(USERS)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BmobException(301, "email Must be a valid email address");
            JSONObject owner = find(USERS, "email", email);
            if (owner != null && owner != record) throw new BmobException(203, "email '" + email + "' already taken.");
        }
        try {
            for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                record.put(key, changes.get(key));
            }
            record.put("updatedAt", now());
        } catch (JSONException e) {
            throw new BmobException(9015, e.getMessage());
        }
        return null;
    }

    private static JSONObject find(String table, String key, String value) throws BmobException {
        for (JSONObject record : table(table)) {
            if (record.optString(key).equals(value)) return record;
        }
        return null;
    }

    static synchronized JSONObject byId(String table, String objectId) throws BmobException {
        JSONObject record = find(table, "objectId", objectId);
        if (record == null) throw new BmobException(101, "object not found for " + objectId);
        return record;
    }

    static synchronized <T> List<T> select(Class<T> type, Map<String, Object> where) throws BmobException {
        List<T> found = new ArrayList<>();
        rows:
        for (JSONObject record : table(tableOf(type))) {
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                // Values are compared as strings, so a stored 3 matches the condition "3", which
                // the server's typed comparison would not. A condition whose value is null matches
                // records that lack that column, since both sides become "null".
                if (!String.valueOf(condition.getValue()).equals(String.valueOf(valueOf(record, condition.getKey())))) {
                    continue rows;
                }
            }
            found.add(fromRecord(type, record));
        }
        return found;
    }

    static synchronized <T> T login(BmobUser user, Class<T> type) throws BmobException {
        JSONObject record = find(USERS, "username", user.getUsername());
        if (record == null || !record.optString("password").equals(user.getPassword())) {
            throw new BmobException(101, "username or password incorrect.");
        }
        currentUser = record;
        return fromRecord(type, record);
    }

    static synchronized <T> T signUp(BmobUser user, Class<T> type) throws BmobException {
        if (find(USERS, "username", user.getUsername()) != null) {
            throw new BmobException(202, "username '" + user.getUsername() + "' already taken.");
        }
        currentUser = byId(USERS, insert(user));
        return fromRecord(type, currentUser);
    }

    static synchronized Void changePassword(String oldPassword, String newPassword) throws BmobException {
        if (currentUser == null) throw new BmobException(9024, "not logged in");
        if (!currentUser.optString("password").equals(oldPassword)) throw new BmobException(210, "old password incorrect.");
        try {
            currentUser.put("password", newPassword).put("updatedAt", now());
        } catch (JSONException e) {
            throw new BmobException(9015, e.getMessage());
        }
        return null;
    }

    static synchronized JSONObject currentUser() {
        return currentUser;
    }

    static synchronized void logOut() {
        currentUser = null;
    }

    static Object valueOf(JSONObject record, String key) {
        return record == null || record.isNull(key) ? null : record.opt(key);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static JSONObject toRecord(BmobObject object) throws BmobException {
        JSONObject record = new JSONObject();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value == null || field.getName().equals("objectId")) continue;
                record.put(field.getName(), value instanceof List ? new JSONArray((List<?>) value) : value);
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new BmobException(9015, e.getMessage());
        }
        return record;
    }

    static <T> T fromRecord(Class<T> type, JSONObject record) throws BmobException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : fields(type)) {
                Object value = valueOf(record, field.getName());
                if (value == null || field.getName().equals("password")) continue;
                Class<?> t = field.getType();
                if (t == String.class) value = String.valueOf(value);
                else if (t == Integer.class || t == int.class) value = ((Number) value).intValue();
                else if (t == Double.class || t == double.class) value = ((Number) value).doubleValue();
                else if (List.class.isAssignableFrom(t)) {
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(((JSONArray) value).get(i));
                    value = list;
                }
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException | ClassCastException | JSONException e) {
            throw new BmobException(9015, e.getMessage());
        }
    }
}

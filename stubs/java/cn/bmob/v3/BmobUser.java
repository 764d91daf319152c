// Stand-in for the Bmob back end's user and sign-in (see LocalBackEnd): users are the "_User"
// records; the signed-in one is kept until logOut.
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import rx.Subscription;

public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Signs in with this user's name and password; answers the user as the listener's class. */
    public <T> Subscription login(final SaveListener<T> listener) {
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) LocalBackEnd.typeOf(listener, getClass());
        return LocalBackEnd.answer(() -> LocalBackEnd.login(this, type), listener::done);
    }

    /** Adds this user (the name must be new) and signs it in. */
    public <T> Subscription signUp(final SaveListener<T> listener) {
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) LocalBackEnd.typeOf(listener, getClass());
        return LocalBackEnd.answer(() -> LocalBackEnd.signUp(this, type), listener::done);
    }

    /** A column of the signed-in user's record, or null. */
    public static Object getObjectByKey(String key) {
        return LocalBackEnd.valueOf(LocalBackEnd.currentUser(), key);
    }

    public static <T> T getCurrentUser(Class<T> type) {
        try {
            return LocalBackEnd.currentUser() == null ? null : LocalBackEnd.fromRecord(type, LocalBackEnd.currentUser());
        } catch (Exception e) {
            return null;
        }
    }

    /** Changes the signed-in user's password when the old one matches. */
    public static Subscription updateCurrentUserPassword(String oldPassword, String newPassword, final UpdateListener listener) {
        return LocalBackEnd.answer(() -> LocalBackEnd.changePassword(oldPassword, newPassword), (result, e) -> listener.done(e));
    }

    public static void logOut() {
        LocalBackEnd.logOut();
    }
}

// Stand-in for the youmi ad SDK: the reflection helpers its managers call the ad classes through.
package net.youmi.android.h;

public class c_2 {
    public static Class a(String className) throws Exception {
        return Class.forName(className);
    }

    /** Calls a static method of the named class. */
    public static Object a(String className, String method, Class[] types, Object[] args) throws Exception {
        return a(Class.forName(className), method, types, null, args);
    }

    public static Object a(Class type, String method, Class[] types, Object target, Object[] args) throws Exception {
        return type.getMethod(method, types).invoke(target, args);
    }
}

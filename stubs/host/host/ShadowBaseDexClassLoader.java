// Host stand-in: on a device DexClassLoader loads downloaded code from the dex in a jar; Robolectric
// has no dex, so this shadow of its base class loads the jar's .class files instead.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

@Implements(className = "dalvik.system.BaseDexClassLoader", isInAndroidSdk = false)
public class ShadowBaseDexClassLoader {

    private ClassLoader jars;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
            throws MalformedURLException {
        String[] paths = dexPath.split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = new File(paths[i]).toURI().toURL();
        }
        jars = new URLClassLoader(urls, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return jars.loadClass(name);
    }
}

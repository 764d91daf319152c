// Host stand-in: a device's StatFs reports the file system's space; Robolectric's reports none unless a test registers it, so this one reports the host's.
package host;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@Implements(StatFs.class)
public class ShadowStatFsHost extends ShadowStatFs {
    @Implementation
    @Override
    protected void __constructor__(String path) {
        File disk = new File(path);
        registerStats(disk, blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
        super.__constructor__(path);
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / BLOCK_SIZE);
    }
}

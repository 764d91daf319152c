package com.zenterix.BTsousuo.Download;

import java.io.File;
import java.io.FilenameFilter;

/** Finished downloads: "*.tx" (a download in progress is "*.tx.temp"). */
public class TxFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".tx");
    }
}

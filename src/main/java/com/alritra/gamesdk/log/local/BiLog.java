package com.alritra.gamesdk.log.local;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Writes BI log lines to a file in the log folder; a file past MAX_SIZE is renamed with a
 * timestamp so the next line starts a new one.
 */
public class BiLog {
    private static final String NAME = "bi.log";
    /**
     * 100 KiB, that is 102400 bytes.
     */
    private static final long MAX_SIZE = 100 * 1024;
    private static final BiLog ins = new BiLog();
    private String dir;

    public static BiLog get() {
        return ins;
    }

    public void init(String dir) {
        this.dir = dir;
        new File(dir).mkdirs();
    }

    /**
     * Appends the line to the current file and emits the file's path.
     */
    public Observable<String> log(final String line) {
        // Writes only on subscription; the line is written as given, with no newline added.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Shares its lock with moveLog, so a write never lands in a file while it is being
                // renamed.
                synchronized (BiLog.this) {
                    File file = new File(dir, NAME);
                    try (FileWriter writer = new FileWriter(file, true)) {
                        writer.write(line);
                    }
                    return file.getPath();
                }
            }
        });
    }

    /**
     * Renames the file at path with a timestamp once it is past MAX_SIZE; returns the path the
     * lines written so far now have.
     */
    public synchronized String moveLog(String path) {
        File file = new File(path);
        // Below the limit nothing moves and the path comes back unchanged.
        if (file.length() < MAX_SIZE)
            return path;
        File moved = new File(file.getParent(), NAME + "." + System.currentTimeMillis());
        // If the rename fails, the old path comes back and writing continues in the same file.
        return file.renameTo(moved) ? moved.getPath() : path;
    }
}

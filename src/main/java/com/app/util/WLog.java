package com.app.util;

import com.app.model.RuntimeData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The client log the server can ask for: lines logged while CAN_WRITE is on are buffered and
 * appended to a file in the app's files dir, on flush or when the buffer is full.
 */
public class WLog {
    public static boolean CAN_WRITE;

    public static final int BUFFER_SIZE = 8192;

    private static final StringBuilder buffer = new StringBuilder();

    public static void i(String tag, String msg) {
        MLog.i(tag, msg);
        if (!CAN_WRITE) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (buffer) {
            buffer.append(time).append(' ').append(tag).append(": ").append(msg).append('\n');
            if (buffer.length() >= BUFFER_SIZE) {
                flush();
            }
        }
    }

    /**
     * Appends the buffered lines to the log file.
     */
    public static void flush() {
        synchronized (buffer) {
            if (buffer.length() == 0) {
                return;
            }
            File file = new File(getLogFileName());
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(buffer.toString());
                buffer.setLength(0);
            } catch (IOException e) {
                MLog.e("WLog", "flush: " + e);
            }
        }
    }

    public static String getLogFileName() {
        File dir = new File(RuntimeData.getInstance().getContext().getFilesDir(), "log");
        return new File(dir, "client.log").getAbsolutePath();
    }
}

/*
 * Dumps the device log with logcat, keeps the lines stamped within the last minute, and returns
 * them as text. saveLogcat also writes that text to a file as UTF-8. Stamps are compared as
 * strings against ones built by getTimeStringInLogcatFormat.
 */
package com.obbedex.bugfly.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatToolkit {
    /**
     * Creating a new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
     * The result is 18 characters long.
     */
    public static String getTimeStringInLogcatFormat(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }

    public static String readLogcat() {
        return readLogcat(null);
    }
    public static String readLogcat(String bugflyLating) {
        // With a tag, -s shows only that tag. Without one, every tag shows except the two silenced
        // by :S.
        String[] command = bugflyLating != null
                ? new String[]{"logcat", "-d", "-v", "threadtime", "-s", bugflyLating}
                : new String[]{"logcat", "-d", "-v", "threadtime", "BUG-FLY-DBG:S", "BUG-FLY-Orz:S"};
        StringBuilder builder = new StringBuilder();
        String nowString = getTimeStringInLogcatFormat(new Date());
        String pastString = getTimeStringInLogcatFormat(new Date(System.currentTimeMillis() - 60 * 1000));
        // The 18 stamp characters plus the space that follows them.
        int len = nowString.length() + 1;

        Process process = null;
        BufferedReader stream = null;
        BufferedReader errStream = null;
        try {
            process = Runtime.getRuntime().exec(command);
            stream = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = stream.readLine()) != null) {
                // Lines starting with - bypass the time filter. Any other line shorter than len
                // makes substring throw, which ends the read through the catch.
                if (line.startsWith("-")) {
                    builder.append(line);
                    builder.append('\n');
                    continue;
                }
                String timeString = line.substring(0, len);
                // Reading stops at the first stamp later than now. A stamp exactly equal to
                // nowString also stops it, because nowString lacks the trailing space and compares
                // lower; a stamp equal to pastString is kept.
                if (nowString.compareTo(timeString) < 0) {
                    break;
                } else if (pastString.compareTo(timeString) > 0) {
                    continue;
                } else {
                    builder.append(line);
                    builder.append('\n');
                }
            }
            // stderr is read only when the loop reached the end with nothing collected.
            if (line == null && builder.length() == 0) {
                builder.append("[error:]");
                errStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                line = null;
                while ((line = errStream.readLine()) != null) {
                    builder.append(line);
                    builder.append('\n');
                }
            }
            return builder.toString();
        } catch (Exception e) {
            // Returns the partial text plus the exception instead of throwing.
            return builder.append("\n[error:" + e + "]").toString();
        } finally {
            if (process != null) {
                Toolkit.closeQuietly(errStream);
                Toolkit.closeQuietly(stream);
                Toolkit.closeQuietly(process.getErrorStream());
                Toolkit.closeQuietly(process.getInputStream());
                Toolkit.closeQuietly(process.getOutputStream());
                process.destroy();
            }
        }
    }

    public static String saveLogcat(File file, String bugflyLating) {
        String logcat = readLogcat(bugflyLating);
        Toolkit.openFile(file, new OutputStreamHandler() {
            @Override
            public void onOutputStream(OutputStream stream) throws IOException {
                stream.write(logcat.getBytes(StandardCharsets.UTF_8));
            }
        });
        return logcat;
    }

    public static String saveLogcat(File file) {
        return saveLogcat(file, null);
    }
}

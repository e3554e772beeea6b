/*
 * Static helpers used across the library: turning throwables and thread stacks into text,
 * resolving and deleting files, hex and SHA-1 digests, a low-memory check, running shell commands,
 * converting Parcelables to and from bytes, day and time formatting, a timed sleep and
 * callback-style file access. Most helpers catch their own failures, log them and return an empty
 * or sentinel value instead of throwing. The file-opening overloads share one pattern: open the
 * resource, pass it to a handler, and always close it in a finally block through closeQuietly.
 * shellExecute checks isLowMemory before running anything.
 */
package com.obbedex.bugfly.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.serialize.DeserializeStream;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

public class Toolkit {

    /**
     * Shared monitor for sleep; wait releases it, so several threads can sleep at once.
     */
    private static final Object sSleepObject = new Object();
    /**
     * Cached on the first isLowMemory call that has a non-null context and reused by later calls.
     */
    private static ActivityManager sActivityManager;

    /**
     * Returns the full printStackTrace text, including causes; "" for null and "fail" if printing
     * throws.
     */
    public static String toString(Throwable e) {
        if (e == null) {
            return "";
        }
        try {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.getBuffer().toString();
        } catch (Throwable ex) {
            Log.e("BUG-FLY-ERR", ex.toString());
        }
        return "fail";
    }

    /**
     * Only this throwable's own frames, one per line, without the message or causes; a failure
     * part-way keeps the lines built so far.
     */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StackTraceElement[] stack;
        StringBuilder sb = new StringBuilder();
        try {
            stack = e.getStackTrace();
            for (StackTraceElement aStack : stack) {
                sb.append(aStack.toString());
                sb.append('\n');
            }
        } catch (Exception ex) {
            Logger.inner("gen stack error %s", ex.toString());
        }
        return sb.toString();
    }

    public static String getMessage(Throwable e) {
        if (e == null || e.getMessage() == null) {
            return "";
        }
        return e.getMessage();
    }

    /**
     * Joins the non-empty segments onto the directory path with the platform separator. A trailing
     * slash is dropped first, except for the root "/", so no double separator appears. With check
     * set, returns null when the result does not exist.
     */
    private static File getFileUnderDirectory(File directory, String[] path, boolean check) {
        String masterPath = directory.getAbsolutePath();
        StringBuilder sb = new StringBuilder(masterPath);
        if (masterPath.endsWith("/") && !masterPath.equals("/")) {
            sb.setLength(sb.length() - 1);
        }

        for (String p : path) {
            if (isEmpty(p)) {
                continue;
            }
            sb.append(File.separatorChar);
            sb.append(p);
        }

        File f = new File(sb.toString());
        return (check && !f.exists()) ? null : f;
    }

    /**
     * Deletes depth-first with an explicit stack instead of recursion. A directory that fails to
     * delete is pushed back below its children, so LIFO order pops and deletes the children first
     * and then retries it. Returns false as soon as a plain file fails, or a directory fails while
     * listing empty or null; returns true once the stack drains.
     */
    public static boolean deleteFile(File fileOrDir) {
        Stack<File> fileStack = new Stack<>();
        fileStack.push(fileOrDir);
        while (true) {
            File file = fileStack.pop();
            if (!file.delete()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null || files.length == 0) {
                        break;
                    }
                    // retry the directory after its children are gone
                    fileStack.push(file);
                    for (File f : files) {
                        fileStack.push(f);
                    }
                } else {
                    break;
                }
            }
            if (fileStack.size() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalises backslashes to '/' and splits on runs of slashes, so "a\\b//c" becomes [a, b, c]
     * and "/data/x" + that gives "/data/x/a/b/c". A leading slash yields an empty first segment,
     * which the private overload skips.
     */
    public static File getFileUnderDirectory(File directory, String path, boolean check) {
        if (directory == null || !directory.exists()) {
            return null;
        }
        if (path == null) {
            path = "";
        }

        path = path.replace('\\', '/');

        String[] aPath = path.split("/+");
        return getFileUnderDirectory(directory, aPath, check);
    }

    public static File getFileUnderDirectory(File directory, String sPath) {
        return getFileUnderDirectory(directory, sPath, true);
    }

    /**
     * First frame only, as "class.method(file:line)"; "" when the throwable or its stack is
     * missing.
     */
    public static String getTopStackString(Throwable e) {
        if (e == null) {
            return "";
        }
        StackTraceElement[] stack = e.getStackTrace();
        if (stack.length == 0 || stack[0] == null) {
            return "";
        }
        return stack[0].toString();
    }

    /**
     * Keys are "name(id)" and values are the frames, one per line. The main looper thread is added
     * when getAllStackTraces omits it; threads with an empty stack are left out.
     */
    public static Map<String, String> getAllThreadStacks() {
        Map<String, String> threadStackMap = new HashMap<>(12);
        final Map<Thread, StackTraceElement[]> threadStackElementMap = Thread.getAllStackTraces();
        final Thread mainThread = Looper.getMainLooper().getThread();
        if (!threadStackElementMap.containsKey(mainThread)) {
            threadStackElementMap.put(mainThread, mainThread.getStackTrace());
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : threadStackElementMap.entrySet()) {
            sb.setLength(0);
            final Thread thread = entry.getKey();
            final StackTraceElement[] stackArray = entry.getValue();
            if (stackArray == null || stackArray.length == 0) {
                continue;
            }
            for (StackTraceElement stack : stackArray) {
                sb.append(stack.toString()).append("\n");
            }
            threadStackMap.put(thread.getName() + "(" + thread.getId() + ")", sb.toString());
        }
        return threadStackMap;
    }

    /**
     * Masks each byte to 0..255 and pads to two digits, then uppercases: byte -1 gives "FF" and
     * byte 10 gives "0A".
     */
    public static String toHex(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        }
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte aByteArray : byteArray) {
            String hex = Integer.toHexString(0xFF & aByteArray);
            if (hex.length() == 1)
                md5StrBuff.append('0');
            md5StrBuff.append(hex);
        }
        return md5StrBuff.toString().toUpperCase();
    }

    /**
     * Returns the literal "NULL" for null or empty input, and null if the digest cannot be
     * computed.
     */
    public static String toSHA1(byte[] content) {
        if (content == null || content.length == 0) {
            return "NULL";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(content);
            return toHex(digest.digest());
        } catch (Exception e) {
            Logger.inner(e);
            return null;
        }
    }

    /**
     * Reports the system-wide lowMemory flag; a null context or any failure counts as not low.
     */
    public static boolean isLowMemory(Context context) {
        if (context == null) {
            return false;
        }
        if (sActivityManager == null) {
            sActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            sActivityManager.getMemoryInfo(mi);
            if (mi.lowMemory) {
                Logger.inner("Memory is low.");
                return true;
            }
            return false;
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            Logger.w(e);
        }
    }

    /**
     * Runs the command through "sh -c", preferring /system/bin/sh when it is executable and
     * otherwise resolving "sh" on the PATH. It returns an empty list under low memory or on
     * interruption, and whatever was read so far if anything else fails.
     */
    public static List<String> shellExecute(String command) {
        final List<String> ret = new ArrayList<>();
        if (isLowMemory(com.obbedex.bugfly.entity.Context.global().getApplicationContext())) {
            return ret;
        }
        Process process = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        try {
            final File sh = new File("/system/bin/sh");
            final String shell;
            if (sh.exists() && sh.canExecute()) {
                shell = "/system/bin/sh";
            } else {
                shell = "sh";
            }
            process = Runtime.getRuntime().exec(new String[]{shell, "-c", command});

            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = successReader.readLine()) != null) {
                ret.add(line);
            }
            // null separates standard output from error output
            ret.add(null);
            while ((line = errorReader.readLine()) != null) {
                ret.add(line);
            }
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Logger.w(e);
                ret.clear();
                return ret;
            }
        } catch (Throwable e) {
            Logger.w(e);
        } finally {
            closeQuietly(successReader);
            closeQuietly(errorReader);
            if (process != null) {
                process.destroy();
            }
        }
        return ret;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static <T> T deserialize(byte[] data, Parcelable.Creator<T> creator) {
        if (data == null) {
            return null;
        }
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator reads.
        Parcel in = Parcel.obtain();
        in.unmarshall(data, 0, data.length);
        in.setDataPosition(0);
        try {
            return creator.createFromParcel(in);
        } catch (Exception e) {
            Logger.inner(e);
            return null;
        } finally {
            in.recycle();
        }
    }

    public static byte[] serialize(Parcelable parcelable) {
        Parcel out = Parcel.obtain();
        parcelable.writeToParcel(out, 0);
        byte[] data = out.marshall();
        out.recycle();
        return data;
    }

    /**
     * Fills the given instance in place instead of returning a new one.
     */
    public static <T extends SerializableObject> void deserialize(T val, byte[] data) {
        val.from(new DeserializeStream(data));
    }

    /**
     * Start of the current day in the default zone's standard time: shifting by the raw offset,
     * truncating to whole days and shifting back. With +8h at 03:00 local (19:00 UTC the day
     * before), the shifted value truncates to local 00:00, and subtracting 8h gives 16:00 UTC of
     * the previous UTC day.
     */
    public static long midnight() {
        long now = System.currentTimeMillis();
        long todayMidnight = (now + TimeZone.getDefault().getRawOffset()) / 86400000L * 86400000L;
        todayMidnight -= TimeZone.getDefault().getRawOffset();
        return todayMidnight;
    }

    public static String getTimeString() {
        return getTimeString(new Date());
    }

    public static String getTimeString(long ts) {
        return getTimeString(new Date(ts));
    }

    /**
     * A new formatter on each call keeps SimpleDateFormat instances from being shared between
     * threads.
     */
    public static String getTimeString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Zero returns at once because wait(0) would block until notified.
     */
    public static void sleep(long ms) {
        if (ms == 0) {
            return;
        }
        synchronized (sSleepObject) {
            long end = System.currentTimeMillis() + ms;
            // Early wake-ups and interrupts are absorbed: the remaining time is recomputed, and
            // waiting repeats while at least 5 ms remain, so sleep(100) woken at 60 ms waits about
            // 40 ms more.
            do {
                try {
                    sSleepObject.wait(ms);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }while ((ms = end - System.currentTimeMillis()) >= 5);
        }
    }

    /**
     * Reads 4 KB chunks until read returns -1 (end of stream); the caller still owns and must
     * close the input.
     */
    public static ByteArrayOutputStream readAll(BufferedInputStream inputStream) throws IOException {
        int len;
        byte[] buf = new byte[1024 * 4];
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        while ((len = inputStream.read(buf)) > 0) {
            bao.write(buf, 0, len);
        }
        return bao;
    }

    public static void openFile(String path, LineHandler handler) {
        openFile(new File(path), handler);
    }

    /**
     * The line handler returns false to stop reading early; the file is closed either way.
     */
    public static void openFile(File file, LineHandler handler) {
        openFile(file, (FileReaderHandler) reader -> {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!handler.onLine(line)) {
                    break;
                }
            }
        });
    }

    /**
     * A missing file never reaches the handler; errors from opening or from the handler are logged
     * rather than thrown.
     */
    public static void openFile(File file, FileReaderHandler handler) {
        BufferedReader reader = null;
        try {
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                handler.onReader(reader);
            }
        } catch (Throwable e) {
            Logger.w(e);
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * FileOutputStream truncates an existing file, so the handler writes from an empty file.
     */
    public static void openFile(File file, OutputStreamHandler handler) {
        if (file == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            handler.onOutputStream(fos);
        } catch (Throwable e) {
            Logger.w(e);
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Unlike the other overloads, failures here are not logged.
     */
    public static void openFile(File file, InputStreamHandler handler) {
        if (file == null) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            handler.onInputStream(fis);
        } catch (Throwable e) {
            // errors are silently ignored
        } finally {
            closeQuietly(fis);
        }
    }

    public static void openFile(String path, FileReaderHandler handler) {
        openFile(new File(path), handler);
    }

    public synchronized static void d(Object msg) {
        Logger.inner("[BUG-FLY-Orz]" + msg);
    }

    /**
     * A key mapped to null is treated the same as an absent key and yields defVal.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defVal) {
        V val = map.get(key);
        return val == null ? defVal : val;
    }
}

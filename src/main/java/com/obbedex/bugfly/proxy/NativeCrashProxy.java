/*
 * Uploads native crashes from per-crash directories under BugflySignalListener's dump path. On
 * CRASH_OCCURRED it reads the named directory's crash.ini into key-value info and backtrace.txt
 * and backtrace_opt.txt into the stack fields. It also attaches the directory as a zip, ships the
 * resulting Error synchronously, then deletes the directory. CHECK_STALE_CRASH walks every entry
 * under a given dump path: entries with a parcel.bin holding a serialized Error are uploaded, and
 * entries without one are deleted. The principle turns the signal listener and its logcat capture
 * on or off.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflySignalListener;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.InputStreamHandler;
import com.obbedex.bugfly.util.PackageToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NativeCrashProxy extends Dockable {

    public static native void test();

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle){
        BugflySignalListener.enableLogcat(principle.LogcatEnabled);
        BugflySignalListener.enable(principle.NativeEnabled);
    }

    private Map<String,String> parseCrashIni(File iniFile){
        Map<String,String> info = new HashMap<>();
        Toolkit.openFile(iniFile,(line)->{
            // Splits on a colon with any spaces around it. "key : value" gives two parts and is
            // kept, while a line with no colon, or one like "a:b:c", gives another count and is
            // skipped.
            String[] items = line.split("\\s*:\\s*");
            if(items.length == 2){
                info.put(items[0].trim(),items[1].trim());
            }
            return true;
        });
        return info;
    }

    private com.obbedex.bugfly.entity.Error saveCrash(File crashDir){
        if(null == crashDir){
            log("Got an empty crash dir.");
            return null;
        }

        log("Start handle native crash happened at: "+crashDir.getName());

        File iniFile = Toolkit.getFileUnderDirectory(crashDir,"crash.ini");
        // A missing crash.ini is only logged; the method carries on and still builds the Error.
        if(null == iniFile){
            log("There is no crash.ini under "+crashDir.getAbsolutePath());
        }

        Map<String,String> info = parseCrashIni(iniFile);
        log(info.toString());

        com.obbedex.bugfly.entity.Error error = com.obbedex.bugfly.entity.Error.fromNativeCrash(info);

        StringBuilder builder = new StringBuilder();
        Toolkit.openFile(Toolkit.getFileUnderDirectory(crashDir,"backtrace.txt"),(line)->{
            builder.append(line);
            builder.append("\n");
            return true;
        });
        error.stack = builder.toString();
        // The builder is cleared and reused, so symbolStack gets only the lines of
        // backtrace_opt.txt.
        builder.setLength(0);

        Toolkit.openFile(Toolkit.getFileUnderDirectory(crashDir,"backtrace_opt.txt"),(line)->{
            builder.append(line);
            builder.append("\n");
            return true;
        });
        error.symbolStack = builder.toString();
        builder.setLength(0);

        // The crash directory, zipped as tombstone.zip, is attached to the error.
        com.obbedex.bugfly.packages.Value tombstone = PackageToolkit.getValueByZipFileRecursive("tombstone.zip",crashDir);
        error.addAttach(tombstone);

        return error;
    }

    /**
     * Upload and deletion happen only when both the directory and the Error are present, and the
     * directory is removed only after the synchronous upload returns.
     */
    private void doUpload(File crashDir, com.obbedex.bugfly.entity.Error error){
        if(null != error && null != crashDir){
            shipSync(Routine.UPLOAD_ERROR,error);

            Logger.inner("remove crash dir after native crash saved");
            Toolkit.deleteFile(crashDir);
        }
    }

    @ImportPoint(routine = Routine.CRASH_OCCURRED)
    public void onCrashOccurred(String crashDirName){
        // The ExitManager count is raised on entry and lowered after the upload, just before the
        // wait on waitEmpty.
        ExitManager.global().inc();

        String dumpPath = BugflySignalListener.getDumpFilesPath();

        if(Toolkit.isEmpty(dumpPath)){
            log("cannot load dump files path.");
            return;
        }

        File dumpFileDir = new File(dumpPath);
        if(!dumpFileDir.exists()){
            log("dump files base dir not exits.");
            return;
        }

        // crashDirName names one subdirectory of the dump base directory.
        File crashDir = Toolkit.getFileUnderDirectory(dumpFileDir, crashDirName);

        com.obbedex.bugfly.entity.Error error = saveCrash(crashDir);
        doUpload(crashDir,error);

        ExitManager.global().dec();
        ExitManager.global().waitEmpty();
    }

    @ImportPoint(routine = Routine.CHECK_STALE_CRASH)
    public void onCheckStaleCrash(String dumpPath){
        File dumpDir = new File(dumpPath);
        if(!dumpDir.exists() || !dumpDir.isDirectory()){
            log("dump files base dir not exits.");
            return;
        }

        File[] dumpFiles = dumpDir.listFiles();
        if(null == dumpFiles || dumpFiles.length == 0){
            return;
        }else{
            for (File dirFile : dumpFiles){
                // Each entry is treated as one crash directory, and one without parcel.bin is
                // deleted without being uploaded.
                File parcelFile = Toolkit.getFileUnderDirectory(dirFile,"parcel.bin",false);
                if(!parcelFile.exists()){
                    log("There is no parcel.bin under "+dirFile);
                    Toolkit.deleteFile(dirFile);
                }else{
                    Toolkit.openFile(parcelFile,(InputStreamHandler) (in)->{
                        BufferedInputStream inputStream = new BufferedInputStream(in);
                        byte[] buffer = new byte[4096];
                        int bytesRead;

                        // available() only sets the initial capacity; the loop below keeps reading
                        // until read returns -1 at end of stream.
                        ByteArrayOutputStream output = new ByteArrayOutputStream(in.available());

                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            output.write(buffer, 0, bytesRead);
                        }

                        byte[] data = output.toByteArray();
                        // Rebuilds the Error from the raw parcel bytes using its Parcelable
                        // CREATOR, then doUpload uploads it and deletes the directory.
                        com.obbedex.bugfly.entity.Error error = Toolkit.deserialize(data,com.obbedex.bugfly.entity.Error.CREATOR);

                        doUpload(dirFile,error);
                    });
                }
            }
        }
    }
}

/*
 * Writes user log lines to a timestamp-named file under the app's files directory and rotates the
 * file on demand. initialize creates the user_log directory and opens the first file, and loadLog
 * starts a new file and returns the previous one. onUserLog formats, writes and flushes each entry
 * under the instance lock. switchLogFile takes the same lock while it replaces the writer, so no
 * line is written to a writer that is being closed.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.Toolkit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogProxy extends Dockable{

    /**
     * A newline plus 25 spaces, the width of the bracketed timestamp pattern below, so the
     * continuation lines of a multi-line entry line up just after the timestamp.
     */
    private static final String LOG_DATE_TAG = "\n                         ";
    private static final SimpleDateFormat mLogDateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]", Locale.CHINA);
    /**
     * Indexed by the level argument, from 0 for V to 4 for E; any other level throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final char[] LEVEL_TAG = {'V','D','I','W','E'};

    private File mLogDir;
    private File mLogFile;
    private FileWriter mFileWriter;
    private BufferedWriter mWriter;

    public LogProxy(){
    }

    @Override
    protected void initialize() {
        mLogDir = Toolkit.getFileUnderDirectory(Context.global().getApplicationContext().getFilesDir(),"user_log",false);
        if(!mLogDir.exists()){
            if(!mLogDir.mkdirs()){
                log("create dir for user log error.");
                // Returning here leaves no writer, so onUserLog drops every entry.
                return;
            }
        }

        switchLogFile();
    }

    private File mLogFileOld;

    private void cleanupWriter(){
        if(null != mWriter){
            Toolkit.closeQuietly(mWriter);
        }

        if(null != mFileWriter){
            Toolkit.closeQuietly(mFileWriter);
        }

        mWriter = null;
        mFileWriter = null;
    }

    private void switchLogFile(){
        // Keeps the outgoing file so that loadLog can hand it back after the switch.
        mLogFileOld = mLogFile;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault());
        try {
            mLogFile = File.createTempFile(format.format(new Date()),".log",mLogDir);
        } catch (Throwable throwable) {
            log("create temp file for user log error.");
            Logger.inner(throwable);
        }

        // Closing and reopening under the same lock onUserLog uses means a log call waits instead
        // of writing to a closed stream.
        synchronized (this){
            cleanupWriter();

            if(null != mLogFile){
                try {
                    mFileWriter = new FileWriter(mLogFile);
                    mWriter = new BufferedWriter(mFileWriter);
                } catch (IOException e) {
                    log("create user log file writer error.");
                    cleanupWriter();
                }
            }
        }
    }

    public File loadLog(){
        switchLogFile();
        File logFile = mLogFileOld;
        // Clearing the field means the returned file is handed out once only.
        mLogFileOld = null;
        return logFile;
    }

    @ImportPoint(routine = Routine.USER_LOG)
    public void onUserLog(int level,String tag,String info){
        synchronized (this){
            if(null != mWriter) {
                String time = mLogDateFormat.format(new Date());
                // The level letter follows the timestamp with no space between them, then the tag
                // and the info follow, each separated by a space.
                String logLine = String.format("%s%c %s %s", time, LEVEL_TAG[level], tag, info)
                        .replace("\n", LOG_DATE_TAG);

                try {
                    mWriter.write(logLine);
                    mWriter.write('\n');
                    mWriter.flush();
                } catch (IOException e) {
                }

                // The ExitManager count is lowered only when a writer exists and a write was
                // attempted.
                ExitManager.global().dec();
            }
        }
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onSetPrinciple(Principle principle){

    }
}

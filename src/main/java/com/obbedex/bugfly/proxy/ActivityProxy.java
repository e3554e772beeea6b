/*
 * Tracks the app's activity lifecycle as an ActivityLifecycleCallbacks. Each callback goes through
 * onActivityState, which logs the transition, records the current activity class name and appends
 * a timestamped line to an in-memory state log. Started and resumed mark the app as foreground,
 * while paused, stopped and destroyed mark it as background. Resume and pause timestamps give the
 * loading time at first resume and the length of the last resumed stretch. They also drive a check
 * that ships UPLOAD_USER_INFO when the app comes back after a pause longer than the principle's
 * timeout. Client and server scene values are volatile slots that other code sets and reads.
 */
package com.obbedex.bugfly.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.Toolkit;

import java.util.ArrayList;
import java.util.List;

public class ActivityProxy extends Dockable implements Application.ActivityLifecycleCallbacks{

    private String mActivityName;
    private long mResumedTime;
    private long mPausedTime;
    private long mLastRunningPeriod;
    /**
     * Wall-clock time at construction, which the first resume measures loading time against.
     */
    private final long mCreatedTime;
    private long mLoadingTime;
    /**
     * Milliseconds a pause may last before the next resume triggers a user-info upload; it is 30
     * 000 until a principle overrides it.
     */
    private long mPauseExpireTime;
    /**
     * Appended to under its own monitor; getActivityStateLog joins the entries in insertion order,
     * and each entry already ends in a newline.
     */
    private final List<String> mActivityStateLog;
    private boolean mIsForeground;
    private volatile int mClientScene;
    private volatile int mServerScene;

    public ActivityProxy(){
        mActivityName = "unknown";
        mPauseExpireTime = 30 * 1000L;
        mResumedTime = 0L;
        mPausedTime = 0L;
        mLastRunningPeriod = 0L;
        mCreatedTime = System.currentTimeMillis();
        mLoadingTime = 0L;
        mActivityStateLog = new ArrayList<>();
        mIsForeground = true;
        mClientScene = 0;
        mServerScene = 0;
    }

    @Override
    protected void plan() {
        establish(UserInfoProxy.class);
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle){
        mPauseExpireTime = principle.PausedTimeout;
    }

    public boolean isForeground(){
        return mIsForeground;
    }

    public long getLoadingTime(){
        return this.mLoadingTime;
    }

    public long getLastRunningPeriod(){
        return this.mLastRunningPeriod;
    }

    public String getActivityName(){
        return this.mActivityName;
    }

    public long getResumedTime(){
        return this.mResumedTime;
    }

    public long getPausedTime(){
        return this.mPausedTime;
    }

    public int getClientScene(){
        return this.mClientScene;
    }

    public int getServerScene(){
        return this.mServerScene;
    }

    public long getCreatedTime(){
        return this.mCreatedTime;
    }

    public String getActivityStateLog(){
        StringBuilder builder = new StringBuilder();
        for (String item : mActivityStateLog){
            builder.append(item);
        }
        return builder.toString();
    }

    public void setClientScene(int scene){
        this.mClientScene = scene;
    }

    public void setServerScene(int scene){
        this.mServerScene = scene;
    }

    public void onActivityState(Activity activity, String state){
        // A null activity is recorded under the same "unknown" name the field starts with, so on
        // first use it logs as no change of activity.
        String currentActivityName = null == activity ? "unknown" : activity.getClass().getName();

        if(!currentActivityName.equals(mActivityName)){
            Logger.d(mActivityName + " => " + currentActivityName + " " +state);
        }else{
            Logger.d(mActivityName + " " + state);
        }

        //update current activity name
        mActivityName = currentActivityName;

        synchronized (mActivityStateLog){
            String time = Toolkit.getTimeString();
            String logs = time + "  " + currentActivityName + "::" + state + "\n";
            mActivityStateLog.add(logs);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityState(activity,"onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onActivityState(activity, "onActivityStarted");
        mIsForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityState(activity,"onActivityResumed");
        mIsForeground = true;
        mResumedTime = System.currentTimeMillis();

        // mLoadingTime starts at 0, so this branch runs on the first resume.
        if(mLoadingTime <= 0L){
            mLoadingTime = mResumedTime - mCreatedTime;
        }

        // Because mPausedTime starts at 0, the first resume sees a gap equal to the whole epoch
        // time and always ships the upload. Later, with the default timeout, a pause at 10 000 ms
        // and a resume at 45 000 ms give 35 000 > 30 000, which also ships.
        if((mResumedTime - mPausedTime) > mPauseExpireTime){
            Object[] objs = new Object[2];
            objs[0] = 4;
            objs[1] = false;
            ship(Routine.UPLOAD_USER_INFO,objs);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onActivityState(activity, "onActivityPaused");
        mIsForeground = false;

        mPausedTime = System.currentTimeMillis();
        // The stretch since the last resume, clamped to 0 if the clock reads earlier than the
        // recorded resume time.
        mLastRunningPeriod = mPausedTime - mResumedTime;

        if(mLastRunningPeriod < 0){
            mLastRunningPeriod = 0L;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        onActivityState(activity,"onActivityStopped");
        mIsForeground = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        onActivityState(activity,"onActivityDestroyed");
        mIsForeground = false;
    }
}

/*
 * Keeps the live Principle holding the capture switches and upload address, and merges caller
 * settings with a server strategy before passing a copy on. Setters edit mPrinciple and hand it to
 * unload on SET_PRINCIPLE. onSetPrinciple copies any other Principle into it. Once LAUNCH has set
 * mLoaded, it lays the server strategy over it and ships a snapshot on SET_PRINCIPLE. A strategy
 * from SERVER_PRINCIPLE is written to a file under the app's files directory and read back from
 * there when none is held in memory. Before LAUNCH, calls only change the stored fields.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.Strategy;
import com.obbedex.bugfly.util.InputStreamHandler;
import com.obbedex.bugfly.util.OutputStreamHandler;
import com.obbedex.bugfly.util.OwnerHolder;
import com.obbedex.bugfly.util.Toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrincipleProxy extends Dockable {
    private final Principle mPrinciple = new Principle();
    private boolean mLoaded;
    /**
     * Holds the logcat switch. enableLogcat calls ownerSet and then set on it, and the principle
     * stores whatever get returns after those calls.
     */
    private OwnerHolder<Boolean> mLogcatEnabledHolder = new OwnerHolder<>();
    /**
     * Milliseconds of the last server strategy received, or -1 until one arrives; ServerProxy
     * sends it as the strategylastUpdateTime header.
     */
    private long mLastPrincipleReachedAt = -1;
    /**
     * Last server strategy, from the network or the cache file. It is null until one is applied,
     * and applyServerPrinciple never sets it back to null.
     */
    private Strategy mServerPrinciple;

    public PrincipleProxy enableLogcat(boolean enable) {
        mLogcatEnabledHolder.ownerSet(enable);
        setupLogcat(enable);
        return this;
    }

    public long getLastPrincipleReachedAt() {
        return mLastPrincipleReachedAt;
    }
    public void setupLogcat(boolean enable) {
        mLogcatEnabledHolder.set(enable);
        mPrinciple.LogcatEnabled = mLogcatEnabledHolder.get();
        Logger.global().setup(mPrinciple);
    }

    public PrincipleProxy enableJava(boolean enable) {
        mPrinciple.JavaEnabled = enable;
        prick();
        return this;
    }

    public PrincipleProxy enableNative(boolean enable) {
        mPrinciple.NativeEnabled = enable;
        prick();
        return this;
    }

    public PrincipleProxy enableAnr(boolean enable) {
        mPrinciple.AnrEnabled = enable;
        prick();
        return this;
    }

    /**
     * A url that Toolkit.isEmpty rejects is ignored, so a blank value cannot clear the current
     * address.
     */
    public void setUploadUrl(String url) {
        if (!Toolkit.isEmpty(url)) {
            mPrinciple.UploadUrl = url;
            prick();
        }
    }

    @Override
    protected void plan() {
        establish(ActivityProxy.class);
        establish(DatabaseProxy.class);
        establish(CrashProxy.class);
        establish(ServerProxy.class);
		establish(UserInfoProxy.class);
    }

    private File getServerPrincipleFile() {
        return Toolkit.getFileUnderDirectory(Context.global().getApplicationContext().getFilesDir(),
                "server_principle.bin", false);
    }

    private void checkServerPrinciple() {
        if (mServerPrinciple == null) {
            // Nothing received yet: fall back to the strategy cached on disk
            Strategy strategy = new Strategy();
            File cacheFile = getServerPrincipleFile();
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Toolkit.openFile(cacheFile, new InputStreamHandler() {
                @Override
                public void onInputStream(InputStream instream) throws IOException {
                    int n = 0;
                    byte[] buffer = new byte[4096];
                    while ((n = instream.read(buffer)) > 0) {
                        bos.write(buffer, 0, n);
                    }
                }
            });
            // If no bytes were read, mServerPrinciple stays null and the file is read again on the
            // next loaded SET_PRINCIPLE.
            if (bos.size() > 0) {
                strategy.from(bos.toByteArray());
                applyServerPrinciple(strategy);
            }
        } else {
            // A strategy already in memory is applied again so that it overrides the fields just
            // copied from the caller.
            applyServerPrinciple(null);
        }
    }

    @ImportPoint(routine = Routine.LAUNCH)
    public void onLaunch() {
        mLoaded = true;
        onSetPrinciple(mPrinciple);
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onSetPrinciple(Principle principle) {
        synchronized (this) {
            // Passing mPrinciple itself, as onLaunch and onServerPrinciple do, skips the copy.
            if (principle != mPrinciple) {
                mPrinciple.copy(principle);
            }
        }
        if (mLoaded) {
            checkServerPrinciple();
            // Receivers get a fresh copy, so they do not share the live object that later setters
            // change.
            Principle p = new Principle();
            p.copy(mPrinciple);
            ship(Routine.SET_PRINCIPLE, new Object[]{p});
        }
    }

    public void applyServerPrinciple(Strategy strategy) {
        synchronized (this) {
            if (strategy != null) {
                mServerPrinciple = strategy;
            }
            if (mServerPrinciple == null) {
                return;
            }
            // One server enable flag overrides all three capture switches and replaces the
            // caller's values each time this runs.
            mPrinciple.NativeEnabled = mServerPrinciple.enable;
            mPrinciple.AnrEnabled = mServerPrinciple.enable;
            mPrinciple.JavaEnabled = mServerPrinciple.enable;
            // Each later non-empty address overwrites the earlier one, so the order of precedence
            // is httpsExpUrl, httpsUrl, expUrl, url; with url and httpsUrl both set, httpsUrl
            // wins.
            if (!Toolkit.isEmpty(mServerPrinciple.url)) {
                mPrinciple.UploadUrl = mServerPrinciple.url;
            }
            if (!Toolkit.isEmpty(mServerPrinciple.expUrl)) {
                mPrinciple.UploadUrl = mServerPrinciple.expUrl;
            }
            if (!Toolkit.isEmpty(mServerPrinciple.httpsUrl)) {
                mPrinciple.UploadUrl = mServerPrinciple.httpsUrl;
            }
            if (!Toolkit.isEmpty(mServerPrinciple.httpsExpUrl)) {
                mPrinciple.UploadUrl = mServerPrinciple.httpsExpUrl;
            }
        }
    }

    @ImportPoint(routine = Routine.SERVER_PRINCIPLE)
    public void onServerPrinciple(final Strategy strategy) {
        mLastPrincipleReachedAt = System.currentTimeMillis();
        // The strategy is saved before it is applied, so a new instance can restore it through
        // checkServerPrinciple.
        File f = getServerPrincipleFile();
        Toolkit.openFile(f, new OutputStreamHandler() {
            @Override
            public void onOutputStream(OutputStream outstream) throws IOException {
                outstream.write(strategy.toByteArray());
            }
        });
        applyServerPrinciple(strategy);
        // Running onSetPrinciple again with mPrinciple ships the updated settings if LAUNCH has
        // already happened.
        onSetPrinciple(mPrinciple);
    }

    private void prick() {
        unload(Routine.SET_PRINCIPLE, new Object[]{mPrinciple});
    }
}

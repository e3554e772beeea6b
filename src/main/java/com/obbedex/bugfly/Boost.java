package com.obbedex.bugfly;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.exception.CustomException;
import com.obbedex.bugfly.proxy.BugflyProxy;
import com.obbedex.bugfly.proxy.CustomExceptionProxy;
import com.obbedex.bugfly.proxy.LogProxy;

/**
 * The crash reporter's public calls. Settings go straight to the global context; the calls that
 * need a running reporter (setUploadUrl, report, userLog) first launch it once through
 * BugflyProxy, which finds the application context (or a game engine's) and the BUGFLY_APPID
 * meta-data, and returns when stored reports can be sent.
 */
public class Boost {

    /**
     * Stays false after a failed launch, so the next call that needs the reporter tries again.
     * Only a successful launch is remembered.
     */
    private static boolean sLaunched;

    /**
     * Synchronized so that two threads calling at once cannot both launch.
     */
    private static synchronized boolean launch() {
        if (!sLaunched) {
            sLaunched = BugflyProxy.global().launch();
        }
        return sLaunched;
    }

    public static void setPackageName(String packageName) {
        Context.global().getStaticInfo().setPackage(packageName);
    }

    public static void enableLogcat(boolean enable) {
        Context.global().getPrincipleProxy().enableLogcat(enable);
    }

    public static void setUserId(String userId) {
        Context.global().setUserId(userId);
    }

    /**
     * The address is set before the launch, so reports stored by an earlier run go to it too.
     */
    public static void setUploadUrl(String url) {
        Context.global().getPrincipleProxy().setUploadUrl(url);
        // The launch result is ignored here because the address is stored either way.
        launch();
    }

    /**
     * Reports an engine exception of the given CustomException type; other types are dropped.
     * With exit set the process ends once the report is uploaded.
     */
    public static void report(int type, String exception, String message, String stack, boolean exit) {
        // Without a running reporter the report is dropped and nothing is counted.
        if (!launch()) {
            return;
        }
        CustomException customException = CustomException.get(type, exception, message, stack,
                Thread.currentThread().getName(), System.currentTimeMillis(), exit);
        // A null report means the type is not one CustomException knows. inc is reached only for a
        // built report, so a dropped one never raises the count.
        if (customException == null || !ExitManager.global().inc()) {
            return;
        }
        Dockable.instanceOf(CustomExceptionProxy.class).unload(Routine.CUSTOM_EXCEPTION, customException);
        // The report is queued and counted before exit is asked for.
        if (exit) {
            ExitManager.global().exit();
        }
    }

    public static void setClientScene(int scene) {
        Context.global().getActivityProxy().setClientScene(scene);
    }

    public static void userPut(String key, String value) {
        Context.global().userPut(key, value);
    }

    public static void userDel(String key) {
        Context.global().userDel(key);
    }

    /**
     * Writes a line to the user log that is attached to the next report.
     */
    public static void userLog(int level, String tag, String content) {
        // Short-circuit order matters: inc runs only once the reporter is up.
        if (!launch() || !ExitManager.global().inc()) {
            return;
        }
        Dockable.instanceOf(LogProxy.class).unload(Routine.USER_LOG, level, tag, content);
    }

}

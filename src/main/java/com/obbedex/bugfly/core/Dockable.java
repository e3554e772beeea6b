package com.obbedex.bugfly.core;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.CastUtil;
import com.obbedex.bugfly.util.MultithreadHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of modules that exchange routines through import points.
 */
public class Dockable {

    /**
     * Holds one instance per Dockable subclass. Entries are added by establish and removed by
     * deinitialize.
     */
    private static final Map<Class<? extends Dockable>, Dockable> sDockableMap = new HashMap<>();

    /**
     * Routines established through instanceOf are registered in this instance's export map.
     */
    private static final Dockable sMetaDock = new Dockable();

    private final AtomicBoolean mIsReady = new AtomicBoolean(false);

    /**
     * Lifecycle: 0 means not initialized, 1 means initializing, 2 means initialized, and 3 means
     * deinitializing. deinitialize resets it to 0.
     */
    private final AtomicInteger mInitialized = new AtomicInteger(0);

    // key: routine no, value: dockables importing that routine.
    private final Map<Integer, Set<Dockable>> mExportRoutineMap = new HashMap<>();

    private final Map<Integer, Method> mImportDockingMap = new HashMap<>();

    private final Map<Integer, Method> mHomewardDockingMap = new HashMap<>();

    /**
     * Creates and initializes the instance on first use. Later calls return the same object until
     * deinitialize removes it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Dockable> T instanceOf(Class<T> cls) {
        if (sDockableMap.get(cls) == null) {
            sMetaDock.establish(cls);
        }
        return CastUtil.cast(sDockableMap.get(cls));
    }

    /**
     * Only annotated public methods are found. If two methods claim the same routine and
     * direction, the first one found keeps the slot and the second is only logged.
     */
    public Dockable() {
        // getMethods() returns public methods only, including inherited ones.
        for (Method method : getClass().getMethods()) {
            ImportPoint importPoint = method.getAnnotation(ImportPoint.class);
            if (importPoint != null) {
                boolean isHomeward = importPoint.homeward();
                Map<Integer, Method> importMap = (isHomeward ? mHomewardDockingMap : mImportDockingMap);
                Method oldMethod = importMap.get(importPoint.routine().no);
                if (oldMethod != null) {
                    log("%d was docked to %s:%s",
                            importPoint.routine(),
                            oldMethod.getClass().getSimpleName(),
                            oldMethod.getName()
                    );
                } else {
                    oldMethod = method;
                    importMap.put(importPoint.routine().no, oldMethod);
                }
            }
        }
    }

    protected void log(String format, Object... objs) {
        Logger.inner(getClass(), format, objs);
    }

    /**
     * Override this method do some plan, this method will execute before {@link #initialize()}.
     */
    protected void plan() { }

    /**
     * Override this method do some initialization, this method will execute one time before
     * {@link #deinitialize()} occurs.
     */
    protected void initialize() { }

    /**
     * <p>Get established the object that mapped to dockable.class.
     * @see Dockable#establish(Class)
     */
    public void establish(Dockable dockable) {
        if (dockable == null) {
            return;
        }
        establish(dockable, dockable.getClass());
    }

    /**
     * <p>Make an instance of dockable.class that declare dock point method, and dock to specify
     * routine.
     * @see Dockable#establish(Dockable)
     */
    public void establish(Class<? extends Dockable> dockable) {
        if (dockable == null) {
            return;
        }
        establish(null, dockable);
    }

    /**
     * Ship and get object list that previous Dockable has established.
     */
    public List<Object> shipSync(int routineNo, Object... args) {
        synchronized (mExportRoutineMap) {
            Set<Dockable> dockables = mExportRoutineMap.get(routineNo);
            if (dockables == null || dockables.size() == 0) {
                log("routine %d wasn't established", routineNo);
                return null;
            }
            List<Object> objects = new ArrayList<>(dockables.size());
            for (Dockable d : dockables) {
                Object obj = d.unloadSync(routineNo, args);
                objects.add(obj);
            }
            return objects;
        }
    }

    /**
     * Ship and get object list that previous Dockable has established.
     */
    public List<Object> shipSync(Routine routine, Object... args) {
        return shipSync(routine.no, args);
    }

    /**
     * <p>"Ship" queues the routine for every established Dockable on the task queue.
     *
     * @see #unload(int, Object...)
     */
    public void ship(int routineNo, Object... args) {
        synchronized (mExportRoutineMap) {
            Set<Dockable> dockables = mExportRoutineMap.get(routineNo);
            if (dockables == null || dockables.size() == 0) {
                log("routine %d wasn't established", routineNo);
                return;
            }
            for (Dockable d : dockables) {
                TaskQueue.global().ship(this, d, routineNo, args);
            }
        }
    }

    /**
     * <p>"Ship" queues the routine for every established Dockable on the task queue.
     *
     * @see #unload(Routine, Object...)
     */
    public void ship(Routine routine, Object... args) {
        ship(routine.no, args);
    }

    /**
     * Invokes this Dockable's import point for the routine and returns its result.
     */
    public Object unloadSync(int routineNo, Object... args) {
        final Method method = mImportDockingMap.get(routineNo);
        if (method == null) {
            log("%d can not be unloaded", routineNo);
            return null;
        }
        final MultithreadHolder holder = new MultithreadHolder();
        Runnable runnable = () -> {
            try {
                holder.set(method.invoke(Dockable.this, args));
            } catch (Throwable e) {
                Logger.inner(e);
                holder.set(null);
            }
        };

        // special treatment for those modules execute in main thread
        if (Thread.currentThread() == Context.global().getApplicationContext().getMainLooper().getThread()) {
            TaskQueue.global().push(runnable);
        } else {
            runnable.run();
        }
        return holder.get();
    }

    public Object unloadSync(Routine routine, Object... args) {
        return unloadSync(routine.no, args);
    }

    /**
     * Queues this Dockable's own import point for the routine on the task queue.
     *
     * @see #ship(int, Object...)
     */
    public void unload(int routineNo, Object... args) {
        // Runs asynchronously through a Relavation, which later calls unloadSync on a worker
        // thread.
        TaskQueue.global().relavate(this, routineNo, args);
    }

    /**
     * Queues this Dockable's own import point for the routine on the task queue.
     *
     * @see #ship(Routine, Object...)
     */
    public void unload(Routine routine, Object... args) {
        TaskQueue.global().relavate(this, routine.no, args);
    }

    /**
     * Invokes the homeward import point for the routine, pass arg by null if has not one.
     */
    public void homeward(int routineNo, Object arg) {
        Method target = mHomewardDockingMap.get(routineNo);
        if (target == null) {
            return;
        }
        try {
            if (arg == null) {
                target.invoke(this);
            } else {
                target.invoke(this, arg);
            }
        } catch (Throwable e) {
            if (e.getCause() != null) {
                Logger.inner(e.getCause());
            } else {
                Logger.inner(e);
            }
        }
    }

    /**
     * Succeeds only from the initialized state (2), so repeated or concurrent calls return false.
     * Every importer is deinitialized first, then this instance is reset to 0 and unregistered so
     * it can be established again.
     */
    public boolean deinitialize() {
        if (!mInitialized.compareAndSet(2, 3)) {
            return false;
        }
        for (Map.Entry<Integer, Set<Dockable>> entry : mExportRoutineMap.entrySet()) {
            for (Dockable dockable : new ArrayList<>(entry.getValue())) {
                dockable.deinitialize();
            }
        }
        unregisterFromExporters();
        mExportRoutineMap.clear();
        mImportDockingMap.clear();
        mHomewardDockingMap.clear();
        mInitialized.set(0);
        synchronized (sDockableMap) {
            sDockableMap.remove(getClass());
        }
        return true;
    }

    private void unregisterFromExporters() {
        List<Dockable> exporters;
        synchronized (sDockableMap) {
            exporters = new ArrayList<>(sDockableMap.values());
        }
        exporters.add(sMetaDock);
        for (Dockable exporter : exporters) {
            synchronized (exporter.mExportRoutineMap) {
                for (Set<Dockable> dockables : exporter.mExportRoutineMap.values()) {
                    dockables.remove(this);
                }
            }
        }
    }

    /**
     * Blocks until setReady is called. Interrupts are swallowed and the wait continues.
     */
    public void waitReady() {
        synchronized (mIsReady) {
            while (!mIsReady.get()) {
                try {
                    mIsReady.wait();
                } catch (Throwable t) { /* mask */ }
            }
        }
    }

    protected void setReady() {
        synchronized (mIsReady) {
            mIsReady.set(true);
            mIsReady.notifyAll();
        }
    }

    /**
     * Registers or creates the instance under the class lock. It runs plan then initialize exactly
     * once, then adds each of its import routines to this Dockable's export map.
     */
    private synchronized void establish(Dockable dockable, final Class<? extends Dockable> dockCls) {
        log("-> %s", dockCls.getSimpleName());
        try {
            synchronized (sDockableMap) {
                if (dockable != null) {
                    sDockableMap.put(dockCls, dockable);
                } else {
                    dockable = sDockableMap.get(dockCls);
                    if (dockable == null) {
                        dockable = dockCls.getConstructor().newInstance();
                        sDockableMap.put(dockCls, dockable);
                    }
                }
            }
            // The CAS makes sure concurrent establishes initialize only once. The state becomes 2
            // only after initialize returns.
            if (dockable.mInitialized.compareAndSet(0, 1)) {
                dockable.plan();
                dockable.initialize();
                log("initialized");
                dockable.mInitialized.set(2);
            }

            for (Map.Entry<Integer, Method> entry : dockable.mImportDockingMap.entrySet()) {
                Integer routineNo = entry.getKey();
                synchronized (mExportRoutineMap) {
                    Set<Dockable> dockables = mExportRoutineMap.get(routineNo);
                    if (dockables == null) {
                        dockables = new HashSet<>();
                        mExportRoutineMap.put(routineNo, dockables);
                    }
                    // Skips a Dockable that is already registered, so the same routine is never
                    // delivered to it twice.
                    if (dockables.contains(dockable)) {
                        log("routine to %s has been established before",
                                dockable.getClass().getSimpleName()
                        );
                        continue;
                    }
                    dockables.add(dockable);
                }
            }
        } catch (Throwable e) {
            Logger.inner(e);
        }
    }

}

// Stand-in for com.facebook.react.bridge.CatalystInstance (React Native's bridge between Java and
// the JS engine), without a JS engine: it keeps the native modules and view managers of the
// instance and hands them out by class or name, records the scripts that would be loaded, and
// records each call to a JS module (an event a module emits, an application a root view runs) in
// getJSCalls(), where a test reads what JS would have received. As React Native does when it
// reads a module's methods, it refuses a module whose @ReactMethod names repeat.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CatalystInstance {

    /** One call from Java to a JS module: the module's name, the method and its arguments. */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final ReadableArray arguments;

        JSCall(String module, String method, ReadableArray arguments) {
            this.module = module;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return module + "." + method + arguments;
        }
    }

    private final ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final List<String> mLoadedScripts = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSCall> mJSCalls = Collections.synchronizedList(new ArrayList<JSCall>());
    private volatile boolean mDestroyed;

    public CatalystInstance(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public void addPackage(ReactPackage reactPackage) {
        for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
            addNativeModule(module);
        }
        for (ViewManager viewManager : reactPackage.createViewManagers(mReactContext)) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    public void addNativeModule(NativeModule module) {
        Set<String> methodNames = new HashSet<>();
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getAnnotation(ReactMethod.class) != null && !methodNames.add(method.getName())) {
                throw new IllegalArgumentException("Java Module " + module.getName() + " method name already registered: " + method.getName());
            }
        }
        // A second module of the same name replaces the first; React Native throws unless
        // overriding is allowed.
        mNativeModules.put(module.getName(), module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    /** The view manager of that name, as React Native's UIManager finds it for a JS component. */
    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return jsInterface.getSimpleName();
                }
            }
            callFunction(jsInterface.getSimpleName(), method.getName(), JavaOnlyArray.of(args == null ? new Object[0] : args));
            return null;
        });
    }

    public void callFunction(String module, String method, ReadableArray arguments) {
        if (mDestroyed) {
            return;
        }
        mJSCalls.add(new JSCall(module, method, arguments));
    }

    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        mLoadedScripts.add(assetURL);
    }

    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        mLoadedScripts.add(fileName);
    }

    /** The scripts loaded into this instance, in order. */
    public List<String> getLoadedScripts() {
        return new ArrayList<>(mLoadedScripts);
    }

    /** The calls to JS modules, in order. */
    public List<JSCall> getJSCalls() {
        return new ArrayList<>(mJSCalls);
    }

    /**
     * Only stops recording calls; React Native also invalidates every native module.
     */
    public void destroy() {
        mDestroyed = true;
    }
}

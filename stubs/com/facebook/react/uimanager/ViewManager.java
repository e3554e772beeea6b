// Stand-in for com.facebook.react.uimanager.ViewManager (React Native): makes the native view of a
// JS component and applies the component's props to it through the manager's @ReactProp setters,
// as React Native's UIManager does when JS renders the component.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        // Creating a view here adds no event emitters to it, unlike React Native's ViewManager.
        return createViewInstance(reactContext);
    }

    /**
     * No onAfterUpdateTransaction call follows the props here, unlike React Native's ViewManager.
     */
    public void updateProperties(T viewToUpdate, ReadableMap props) {
        ReadableMapKeySetIterator iterator = props.keySetIterator();
        while (iterator.hasNextKey()) {
            String name = iterator.nextKey();
            Method setter = findSetter(name);
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(this, viewToUpdate, propValue(props, name, setter.getParameterTypes()[1]));
            } catch (Exception e) {
                throw new RuntimeException("Error while updating property '" + name + "' of a view managed by: " + getName(), e);
            }
        }
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    private Method findSetter(String name) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 2) {
                return method;
            }
        }
        return null;
    }

    private static Object propValue(ReadableMap props, String name, Class<?> type) {
        boolean isNull = props.isNull(name);
        if (type == boolean.class) {
            return !isNull && props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? 0 : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? 0f : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? 0d : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return props.getString(name);
        } else if (type == Integer.class) {
            return props.getInt(name);
        } else if (type == Boolean.class) {
            return props.getBoolean(name);
        } else if (ReadableMap.class.isAssignableFrom(type)) {
            return props.getMap(name);
        } else if (ReadableArray.class.isAssignableFrom(type)) {
            return props.getArray(name);
        }
        return props.getDynamic(name);
    }
}

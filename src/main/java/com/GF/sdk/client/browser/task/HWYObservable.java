package com.gf.sdk.client.browser.task;

import com.gf.sdk.client.browser.model.HWYRedDot;

import org.json.JSONObject;

import java.util.Observable;

/**
 * Tells its observers (the game, the open browser) that the red dots have changed; each is handed
 * the red dots as JSON text, {"entry":{"stamp":n,"status":n}}.
 */
public class HWYObservable extends Observable {

    private static class HWYObservableHolder {
        private static final HWYObservable INSTANCE = new HWYObservable();
    }

    private HWYObservable() {
    }

    public static HWYObservable getInstance() {
        return HWYObservableHolder.INSTANCE;
    }

    /**
     * setChanged must come first, or notifyObservers tells no one. Observers run on the calling
     * thread.
     */
    public void refreshRedDot() {
        setChanged();
        notifyObservers(new JSONObject(HWYRedDot.getInstance().getAll()).toString());
    }
}

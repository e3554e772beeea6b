/*
 * Receives GLESInfoTask's GL info JSON, called on the UI thread.
 */
package com.zaltador.collect.gl;

import org.json.JSONObject;

public interface GLESInfoTaskListener {

    public void applyCallback(JSONObject json);
}

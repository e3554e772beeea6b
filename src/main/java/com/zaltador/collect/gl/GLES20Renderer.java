/*
 * Turns a filled GLESInfo into JSON with vendor, renderer, the full version strings and short
 * "major.minor" versions. For example, major 3 and minor 2 give "3.2".
 */
package com.zaltador.collect.gl;

import org.json.JSONException;
import org.json.JSONObject;

public class GLES20Renderer {

    public static JSONObject getGLInfo(GLESInfo glInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Vendor", glInfo.mVendor);
        json.put("Renderer", glInfo.mRenderer);
        json.put("Version", glInfo.mMajorVersion + "." + glInfo.mMinorVersion);
        json.put("DetailVersion", glInfo.mVersion);
        json.put("ShadingLanguageVersion", glInfo.mShadingLanguageMajorVersion + "." + glInfo.mShadingLanguageMinorVersion);
        json.put("DetailShadingLanguageVersion", glInfo.mShadingLanguageVersion);

        return json;
    }
}

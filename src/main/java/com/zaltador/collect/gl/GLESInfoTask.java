/*
 * Reads OpenGL ES implementation details by briefly attaching a GL surface to the activity's
 * content view. onSurfaceCreated runs on the GL thread with a current context. It gathers GLESInfo
 * and turns it into JSON via GLES20Renderer, then posts back to the UI thread to detach the
 * surface and hand the JSON to the listener. If the content view is missing, the surface is never
 * attached and no callback happens.
 */
package com.zaltador.collect.gl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class GLESInfoTask {

    public GLESInfoTask() {
    }

    public static void applyGLInfo(final Activity activity, final GLESInfoTaskListener listener) {
        final MyGLSurfaceView surfaceView = new MyGLSurfaceView(activity);
        surfaceView.setRenderer(new GLSurfaceView.Renderer() {
            // Any exception here is only printed. The listener is then not called and the surface
            // stays attached.
            public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
                try {
                    final GLESInfo glInfo = new GLESInfo();
                    glInfo.getOpenGLImplementationInfo();
                    final JSONObject json = GLES20Renderer.getGLInfo(glInfo);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                                if (rootView != null) {
                                    rootView.removeView(surfaceView);
                                }
                                listener.applyCallback(json);
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Nothing is drawn; only surface creation matters.
            public void onSurfaceChanged(GL10 gl10, int i, int i1) {
            }

            public void onDrawFrame(GL10 gl10) {
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                if (rootView != null) {
                    rootView.addView(surfaceView);
                }
            }
        });

    }





}

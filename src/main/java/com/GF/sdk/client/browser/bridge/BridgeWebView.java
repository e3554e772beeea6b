package com.gf.sdk.client.browser.bridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a javascript bridge: the page calls native handlers registered by name, and the
 * native side calls the page's handlers, each call carrying a callback for its answer. The page
 * signals its queue through the hwy:// urls that BridgeUtil reads; messages sent before the page
 * has finished loading wait in the startup list.
 */
public class BridgeWebView extends WebView {

    /**
     * Keyed by a native call's callback id, or by the function name of a javascript: url. An entry
     * is removed once it is answered.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * While this list is non-null, messages are held in it instead of being sent. Setting it to
     * null makes later messages go to the page at once.
     */
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /**
     * A hwy://return/{function}/{data} url: hands the data to the callback waiting for that
     * function.
     */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
            // Removed after the first answer, so a second answer for the same function is dropped.
            responseCallbacks.remove(functionName);
        }
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        // Empty data and an empty handler name stay null and are left out of the JSON.
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // A counter plus the thread's CPU time in ms: uniqueId 2 and time 1520 give
            // "JAVA_CB_3_1520".
            String callbackStr = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId + (BridgeUtil.UNDERLINE_STR + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Hands one message to the page's bridge, on the main thread only.
     */
    public void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        // escape the backslashes and quotes so the json survives inside the javascript string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Worked case: data a"b is "a\"b" in the JSON, becomes \"a\\\"b\" here, and the page's
        // single-quoted string reads it back as "a\"b".
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // The command wraps the JSON in single quotes, so a bare ' would end the string early.
        messageJson = messageJson.replace("'", "\\'");
        String javascriptCommand = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, messageJson);
        // Called from another thread, nothing is sent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    /**
     * Asks the page for its queued messages; the answer comes back as a hwy://return/_fetchQueue/
     * url, and each message in it is either the answer to a native call or a call of a registered
     * handler, whose answer is queued back to the page.
     */
    public void flushMessageQueue() {
        // Off the main thread the queue is not fetched.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    List<Message> list;
                    try {
                        // A queue that is not a JSON array of objects is dropped whole.
                        list = Message.toArrayList(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Message m = list.get(i);
                        String responseId = m.getResponseId();
                        // A responseId marks the answer to an earlier native call; anything else
                        // is a call from the page.
                        if (!TextUtils.isEmpty(responseId)) {
                            CallBackFunction function = responseCallbacks.get(responseId);
                            if (function != null) {
                                function.onCallBack(m.getResponseData());
                                responseCallbacks.remove(responseId);
                            }
                        } else {
                            CallBackFunction responseFunction;
                            final String callbackId = m.getCallbackId();
                            // Only a call with a callbackId gets its answer queued back, as a
                            // message whose responseId is that id.
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        Message responseMsg = new Message();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(data);
                                        queueMessage(responseMsg);
                                    }
                                };
                            } else {
                                responseFunction = new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                };
                            }
                            // An unknown handler name is ignored and no answer is sent.
                            BridgeHandler handler = messageHandlers.get(m.getHandlerName());
                            if (handler != null) {
                                handler.handler(m.getData(), responseFunction);
                            }
                        }
                    }
                }
            });
        }
    }

    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        this.loadUrl(jsUrl);
        // Keyed by function name, so a second call of the same function before its answer replaces
        // the first callback.
        responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; the same name replaces the earlier handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler with the data; the callback, if any, gets the page's answer.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // Without a callback the message has no callbackId, and the page's answer is not sent
        // back.
        doSend(handlerName, data, callBack);
    }
}

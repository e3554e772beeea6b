// Stand-in for com.unity3d.player.UnityPlayer (Unity's Android player, shipped inside the game, not
// on any registry): the game's current activity, and UnitySendMessage, which records each message
// in sentMessages instead of handing it to a Unity scene.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent, as {gameObject, methodName, message}, in the order sent. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sentMessages.add(new String[]{gameObject, methodName, message});
    }
}

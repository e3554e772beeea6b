// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxLuaJavaBridge: instead of calling
// the game's Lua function it records each message the SDK sends, as {function name, value}, in
// `calls`.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(new String[]{luaFunctionName, value});
        return 0;
    }
}

/* Stand-in for Cocos2d-x's Lua bridge (the game engine is not rebuilt here): it records what Lua
 * would receive, and which function handles were released. */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** Each call as "handle:argument", in order. */
    public static final List<String> calls = new ArrayList<>();
    public static final List<Integer> released = new ArrayList<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(luaFunctionId + ":" + value);
        // This always returns 0; in the engine the call runs Lua and returns the called Lua
        // function's result.
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }
}

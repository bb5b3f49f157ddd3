// Stand-in for uni-app's Weex host runtime: a JavaScript function handed to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}

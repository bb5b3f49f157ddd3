// Stand-in for uni-app's Weex host runtime, which loads this module and can't be had here:
// only the members that the module uses.
package com.taobao.weex;

public class WXSDKEngine {
    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}

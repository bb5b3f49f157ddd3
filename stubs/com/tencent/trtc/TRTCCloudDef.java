// Stand-in for the TRTC SDK, which can't be had here: the parameter objects that the module fills.
package com.tencent.trtc;

/**
 * Holds plain parameter objects with public fields, and each constructor only copies its
 * arguments; any field left unset keeps Java's default of zero, false or null.
 */
public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String strRoomId;
        public int role;
        public String privateMapKey;
        public String businessInfo;
        public String streamId;
        public String userDefineRecordId;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCAudioEffectParam {
        public int effectId;
        public String path;
        public int loopCount;
        public boolean publish;
        public int volume;

        public TRTCAudioEffectParam(int effectId, String path) {
            this.effectId = effectId;
            this.path = path;
        }
    }

    public static class TRTCRenderParams {
        public int rotation;
        public int fillMode;
        public int mirrorType;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public boolean enableAdjustRes;
    }

    public static class TRTCScreenShareParams {
    }

    public static class TRTCNetworkQosParam {
        public int preference;
    }

    public static class TRTCAudioRecordingParams {
        public String filePath;
    }

    public static class TRTCLocalRecordingParams {
        public String filePath;
        public int recordType;
        public int interval;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}

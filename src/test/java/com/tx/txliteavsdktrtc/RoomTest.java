/*
 * Tests room entry, room events and the video, effect, message and publishing calls against sdkLog
 * and answers. Most tests enter a room first, which makes the room callback the target of later
 * events and puts enterRoom's log lines at the head of sdkLog. Events from remote users are
 * injected through room().
 */
package com.tx.txliteavsdktrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RoomTest extends HostedModule {
    private String sentUserSig() {
        Matcher matcher = Pattern.compile("userSig=([^,}]*)").matcher(sdkLog().get(1));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    @Test
    public void roomEventsReachTheEnterRoomCallback() {
        // A userSig given by the caller must reach the SDK unchanged.
        module.enterRoom(JSON.parseObject("{\"appId\":1400000001,\"userId\":\"u1\",\"userSig\":\"given-sig\",\"roomId\":123}"), callback);
        room().onRemoteUserEnterRoom("u2");
        room().onUserVideoAvailable("u2", true);
        // switchRole and exitRoom produce their answers without any event fired by hand, and in
        // call order.
        module.switchRole(21);
        module.exitRoom();
        assertEquals("given-sig", sentUserSig());
        assertEquals(Arrays.asList("onEnterRoom", "onRemoteUserEnterRoom", "onUserVideoAvailable", "onSwitchRole", "onExitRoom"), types());
        // answers[2] is the onUserVideoAvailable event, whose available flag must be true.
        assertTrue(answers.get(0).getLongValue("result") >= 0 && answers.get(2).getBoolean("available"));
        assertEquals(Arrays.asList("switchRole 21", "exitRoom"), sdkLog().subList(2, 4));
    }

    @Test
    public void userSigIsComputedFromAppKey() throws Exception {
        // With appKey but no userSig, the module must compute the signature itself.
        module.enterRoom(JSON.parseObject("{\"appId\":1400000001,\"appKey\":\"secret\",\"userId\":\"u1\",\"roomId\":123}"), callback);
        // Maps the signature's characters back to standard Base64, turning '*' into '+', '-' into
        // '/' and '_' into '=', before decoding.
        byte[] packed = Base64.getDecoder().decode(sentUserSig().replace('*', '+').replace('-', '/').replace('_', '='));
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // Inflates the zlib data 256 bytes at a time until the stream ends, which yields the
        // signature's JSON.
        while (!inflater.finished()) {
            json.write(buffer, 0, inflater.inflate(buffer));
        }
        JSONObject sig = JSON.parseObject(json.toString("UTF-8"));
        assertEquals("u1", sig.getString("TLS.identifier"));
        assertEquals(1400000001L, sig.getLongValue("TLS.sdkappid"));
        // Recomputes HMAC-SHA256 with the appKey over the four TLS fields. Each field is a
        // name:value line in this exact order, and the last one ends with a newline. The Base64
        // result must equal TLS.sig.
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String content = "TLS.identifier:u1\nTLS.sdkappid:1400000001\nTLS.time:" + sig.getLong("TLS.time")
                + "\nTLS.expire:" + sig.getLong("TLS.expire") + "\n";
        assertEquals(Base64.getEncoder().encodeToString(hmac.doFinal(content.getBytes(StandardCharsets.UTF_8))), sig.getString("TLS.sig"));

        JSONObject emptySig = JSON.parseObject("{\"appId\":1400000001,\"appKey\":\"secret\",\"userId\":\"u1\",\"roomId\":123}");
        emptySig.put("userSig", new String()); // an empty userSig, as fastjson parses it on a device
        // With appKey present, this entry with an empty userSig must also answer onEnterRoom.
        module.enterRoom(emptySig, callback);
        assertEquals(Arrays.asList("onEnterRoom", "onEnterRoom"), types());
    }

    @Test
    public void enterRoomWithNeitherUserSigNorAppKeyReportsTheError() {
        module.enterRoom(JSON.parseObject("{\"appId\":1400000001,\"userId\":\"u1\",\"roomId\":123}"), callback);
        // With nothing to sign with, onError comes first.
        assertEquals(Arrays.asList("onError", "onEnterRoom"), types());
        assertTrue(answers.get(0).getIntValue("errCode") < 0);
        // The negative errCode is repeated as the onEnterRoom result.
        assertEquals(answers.get(0).getIntValue("errCode"), answers.get(1).getIntValue("result"));
    }

    @Test
    public void otherRoomResultsReachTheRoomCallback() {
        enterRoom();
        // The target room is passed as a JSON string, and the userId in it comes back in the
        // answer with errCode 0.
        module.connectOtherRoom("{\"roomId\":2,\"userId\":\"u9\"}");
        module.disconnectOtherRoom();
        assertEquals(Arrays.asList("onEnterRoom", "onConnectOtherRoom", "onDisConnectOtherRoom"), types());
        assertEquals("u9", answers.get(1).getString("userId"));
        assertEquals(0, answers.get(1).getIntValue("errCode"));
    }

    @Test
    public void localCameraStartsInTheNamedView() {
        module.startLocalPreview(true, "local");
        module.switchCamera();
        module.muteLocalVideo(true);
        module.stopLocalPreview();
        // The view is logged by its tag, which shows that the view tagged "local" was found.
        assertEquals(Arrays.asList("startLocalPreview true TXCloudVideoView(local)", "switchCamera", "muteLocalVideo true",
                "stopLocalPreview"), sdkLog());
    }

    @Test
    public void remoteVideoStartsInTheNamedView() {
        module.startRemoteView("u2", "remote");
        // Main video and sub stream can both target the view tagged "remote".
        module.startRemoteSubStreamView("u3", "remote");
        module.muteRemoteVideoStream("u2", true);
        module.muteAllRemoteVideoStreams(false);
        // userId and streamType are taken out of the object. The fillMode and mirrorType not given
        // are logged as 0.
        module.setRemoteRenderParams(JSON.parseObject("{\"userId\":\"u2\",\"streamType\":2,\"rotation\":90}"));
        module.setRemoteViewRotation("u2", 180);
        module.setDefaultStreamRecvMode(true, false);
        module.stopRemoteView("u2");
        module.stopRemoteSubStreamView("u3");
        module.stopAllRemoteView();
        assertEquals(Arrays.asList("startRemoteView u2 TXCloudVideoView(remote)", "startRemoteSubStreamView u3 TXCloudVideoView(remote)",
                "muteRemoteVideoStream u2 true", "muteAllRemoteVideoStreams false",
                "setRemoteRenderParams u2 2 TRTCRenderParams{fillMode=0, mirrorType=0, rotation=90}", "setRemoteViewRotation u2 180",
                "setDefaultStreamRecvMode true false", "stopRemoteView u2", "stopRemoteSubStreamView u3", "stopAllRemoteView"), sdkLog());
    }

    @Test
    public void aViewIdThatNamesNoViewStartsNothing() {
        module.startLocalPreview(true, "nowhere");
        module.startRemoteView("u2", "nowhere");
        module.startRemoteSubStreamView("u2", "nowhere");
        // Nothing reaches the SDK. findVideoView's error line uses a different log tag, so it does
        // not appear in sdkLog.
        assertEquals(Arrays.asList(), sdkLog());
    }

    @Test
    public void soundEffectsReachTheSdkAndFinishOnTheRoomCallback() throws Exception {
        enterRoom();
        String path = file("effect.mp3", "sound");
        // The logged parameter object adds loopCount=0 and publish=true to the three given fields.
        module.playAudioEffect(JSON.parseObject("{\"effectId\":3,\"path\":\"" + path + "\",\"volume\":80}"));
        module.pauseAudioEffect(3);
        module.resumeAudioEffect(3);
        module.setAudioEffectVolume(3, 50);
        module.setAllAudioEffectsVolume(60);
        module.stopAudioEffect(3);
        module.stopAllAudioEffects();
        assertEquals(Arrays.asList("playAudioEffect TRTCAudioEffectParam{effectId=3, loopCount=0, path=" + path + ", publish=true, volume=80}",
                "pauseAudioEffect 3", "resumeAudioEffect 3", "setAudioEffectVolume 3 50", "setAllAudioEffectsVolume 60",
                "stopAudioEffect 3", "stopAllAudioEffects"), sdkLog().subList(2, 9));
        // answers[1] is the finish event for effect 3 with code 0.
        assertEquals("{\"effectId\":3,\"code\":0,\"type\":\"onAudioEffectFinished\"}", answers.get(1).toJSONString());
    }

    @Test
    public void messagesGoToTheSdkAndComeBackOnTheRoomCallback() {
        enterRoom();
        module.sendCustomCmdMsg(1, "hello", true, false);
        module.sendSEIMsg("sei", 2);
        // Incoming payloads are given as bytes and must come back as text under "message" and
        // "data".
        room().onRecvCustomCmdMsg("u2", 1, 7, "hi".getBytes(StandardCharsets.UTF_8));
        room().onRecvSEIMsg("u2", "frame".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("sendCustomCmdMsg 1 hello true false", "sendSEIMsg sei 2"), sdkLog().subList(2, 4));
        assertEquals(Arrays.asList("onEnterRoom", "onRecvCustomCmdMsg", "onRecvSEIMsg"), types());
        assertEquals("hi", answers.get(1).getString("message"));
        assertEquals("frame", answers.get(2).getString("data"));
    }

    @Test
    public void cdnPublishingResultsReachTheRoomCallback() {
        enterRoom();
        module.startPublishing("stream1", 0);
        module.stopPublishing();
        // The publishing calls follow the two enterRoom log lines.
        assertEquals(Arrays.asList("startPublishing stream1 0", "stopPublishing"), sdkLog().subList(2, 4));
        assertEquals(Arrays.asList("onEnterRoom", "onStartPublishing", "onStopPublishing"), types());
        // answers[1] is onStartPublishing, and its err must be 0.
        assertEquals(0, answers.get(1).getIntValue("err"));
    }
}

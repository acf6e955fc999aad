/*
 * Engines share the static channel map, so each join or leave reaches the other members' handlers
 * synchronously, under that map's lock and inside the caller's own call, rather than later on an
 * SDK thread as in Agora.
 */
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.video.BeautyOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Agora RTC's engine (io.agora.rtc:full-sdk; native, over Agora's servers, not to be
 * had on this host). It joins channels kept in this process and reports to each member's handler
 * the events a real engine would: its own join, others joining and leaving.
 */
public class RtcEngine {
    static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    static RtcEngine instance;
    final IRtcEngineEventHandler handler;
    String channel;
    int uid;
    /**
     * The beauty options last given, while beauty is on; a local engine renders no picture.
     */
    public BeautyOptions beautyOptions;

    RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    /**
     * This is a fixed string here, where Agora returns its SDK's version number.
     */
    public static String getSdkVersion() {
        return "local";
    }

    public synchronized int joinChannel(String token, String channelName, String info, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        leaveChannel();
        this.channel = channelName;
        this.uid = uid;
        List<RtcEngine> members;
        synchronized (channels) {
            members = channels.get(channelName);
            if (members == null) {
                channels.put(channelName, members = new ArrayList<>());
            }
            for (RtcEngine other : members) {
                other.handler.onUserJoined(uid, 0);
                handler.onUserJoined(other.uid, 0);
            }
            members.add(this);
        }
        handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public synchronized int switchChannel(String token, String channelName) {
        return joinChannel(token, channelName, null, uid);
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        synchronized (channels) {
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            for (RtcEngine other : members) {
                other.handler.onUserOffline(uid, 0);
            }
        }
        channel = null;
        handler.onLeaveChannel();
        return 0;
    }

    /**
     * This setter, like the others below, accepts any value, changes nothing and reports success.
     */
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyOptions = enabled ? options : null;
        return 0;
    }

    public int enableLastmileTest() {
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }
}

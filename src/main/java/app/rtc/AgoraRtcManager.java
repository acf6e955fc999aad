package app.rtc;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

/**
 * rtc连接管理类
 *
 */
public class AgoraRtcManager implements core.AudioEngine {
    public String tag = AgoraRtcManager.class.getName();
    /**
     * Null until startThread has the thread ready. While it is null, every wrapper below does
     * nothing or returns false.
     */
    public volatile EngineThread engine = null;

    public void setLocalAudioMuted(boolean muted) {
        if (engine == null) {
            return;
        }
        engine.muteLocalAudio(muted);
    }


    public void joinChannel(ChannelConfig bean) {
        if (engine == null) {
            return;
        }
        engine.joinChannel(bean);
    }

    public void setSpeakerphone(boolean speak) {
        if (engine == null) {
            return;
        }
        engine.setSpeakerphone(speak);
    }

    public boolean isJoined() {
        if (engine == null) {
            return false;
        }
        return engine.isJoined();
    }


    /**
     * Always uses profile 1. Once the thread exists, a repeat call only swaps the callback and the
     * role.
     */
    public void initEngine(String appId, int role, EngineEventCallback callback) {
        startThread(appId, role, 1, callback);

    }

    public void setVideoEnabled(boolean enabled) {
        if (engine == null) {
            return;
        }
        engine.setVideoEnabled(enabled);
    }

    /**
     * The beauty levels (0 to 100) for the engine, which takes them from 0 to 1.
     */
    public void setBeautyOptions(int lightening, int smoothness, int redness) {
        if (engine == null) {
            return;
        }
        engine.setBeautyOptions(new BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_NORMAL, lightening / 100f, smoothness / 100f, redness / 100f));
    }

    public boolean setEventCallback(EngineEventCallback callback) {
        if (engine == null) {
            MLog.w(tag, "not init");
            return false;
        }

        engine.setEventCallback(callback);
        return true;

    }

    /**
     * Synchronized so that concurrent callers create at most one thread. It blocks the caller
     * until run() has built the handler, because every engine method posts to that handler; the
     * thread is published in engine only then, so the wrappers never see it without its handler.
     */
    public synchronized void startThread(String appId, int role, int profile, EngineEventCallback callback) {
        if (engine == null) {
            EngineThread thread = createThread(appId, role, profile, callback);
            thread.start();
            thread.waitUntilReady();
            engine = thread;
        } else {
            engine.setEventCallback(callback);
            engine.setRole(role);
        }
    }

    public EngineThread createThread(String appId, int role, int profile, EngineEventCallback callback) {
        return new EngineThread(RuntimeData.getInstance().getContext(), appId, role, profile, callback);
    }

    /**
     * 退出当前频道
     */
    public void leaveChannel() {
        if (engine == null) {
            return;
        }
        engine.leaveChannel();

    }

    public void setOption(String optionKey, boolean bOption) {
        if (engine == null) {
            return;
        }
        engine.setMediaOptions(optionKey, bOption);
        // 不实现bOption作用
    }

    /**
     * Answers "not init" before startThread, even though the version comes from a static call.
     */
    public String getSdkVersion() {
        if (engine == null) {
            return "not init";
        } else {
            return RtcEngine.getSdkVersion();
        }
    }





}

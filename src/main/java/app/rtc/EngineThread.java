/*
 * Owns one RtcEngine on a dedicated looper thread and runs every engine operation there. run()
 * prepares the looper, builds the EngineHandler, creates the engine and sets ready, which
 * waitUntilReady polls for. Each operation first calls dispatchToWorker. On another thread, that
 * call posts a message and returns, and EngineHandler later calls the same method on this thread,
 * where the work proceeds. Results reach EngineEventHandler through notify, while channel and
 * joined record the channel state.
 */
package app.rtc;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

public class EngineThread extends Thread {
    public static String TAG = EngineThread.class.getName();
    public RtcEngine rtcEngine;
    public final Context context;
    public String appId = null;
    /**
     * Set in run() once handler exists and engine creation has been tried; exit sets it false.
     */
    public boolean ready;
    /**
     * The last config that joined or switched successfully; leaveChannel clears it.
     */
    public ChannelConfig channel = null;
    public EngineEventHandler eventHandler = null;
    /**
     * Created in run() and nulled by exit; any call from another thread posts through it.
     */
    public EngineHandler handler;
    public boolean joined = false;
    /**
     * Counts failed joins for countRetry; leaveChannel resets it to 0.
     */
    public int retryCount = 0;
    public int role = 0;

    /**
     * Delegates with profile 1.
     */
    public EngineThread(Context ctx, String appId, int role, EngineEventCallback callback) {
        this(ctx, appId, role, 1, callback);
    }

    public EngineThread(Context ctx, String appId, int role, int profile, EngineEventCallback callback) {
        this.context = ctx;
        this.appId = appId;
        this.role = role;
        this.eventHandler = new EngineEventHandler(callback, this);
    }

    public int getStatusCode() {
        return -1;
    }

    public void setEventCallback(EngineEventCallback callback) {
        eventHandler.setCallback(callback);
    }

    public void configureAudio() {
        rtcEngine.setAudioProfile(4, 0);
        rtcEngine.setChannelProfile(0);
    }

    /**
     * 创建一个RTC引擎
     *
     * @return true为成功，false为失败
     */
    public boolean ensureEngine() {
        // 如果已经创建，直接返回true
        if (rtcEngine == null) {
            // 设置日志存放路径
            String logFile = FileUtil.getCachePath() + "/agorasdk.log";
            // If creation throws, rtcEngine stays null, so every caller's null check skips its
            // engine call, and the listener gets notify(-1, -1, message).
            try {
                MLog.i("agora appid", appId + " " + context + " " + eventHandler);
                // The old log is deleted before the new engine starts writing to the same path.
                FileUtil.deleteFile(logFile);
                rtcEngine = RtcEngine.create(context, appId, eventHandler);
            } catch (Throwable e) {
                e.printStackTrace();
                MLog.e(e.getMessage());
                if (eventHandler != null) {
                    eventHandler.notify(-1, -1, e.getMessage());// 通知窗口错误
                }
                return false;
            }
            // 其他一些配置
            configureAudio();
            rtcEngine.setLogFile(logFile);
            rtcEngine.setParameters("{\"rtc.connection_timeout_period\":20000}");
            rtcEngine.enableWebSdkInteroperability(true);
        }
        return true;
    }

    public synchronized void muteRemoteAudio(int remoteUser, boolean mute) {
        if (!dispatchToWorker(8227, remoteUser, new Boolean(mute))) {
            return;
        }

        ensureEngine();

        if (rtcEngine != null) {
            MLog.i("\u672c\u5730\u9759\u97f3:" + mute);
            reportError(rtcEngine.muteRemoteAudioStream(remoteUser, mute));
        }
    }

    public void setRemoteAudioEnabled(int remoteUser, boolean enabled) {

    }

    /**
     * Only negative results are reported, e.g. a return of -2 becomes notify(15, -1, "-2"); 0 and
     * positive values are silent.
     */
    public final void reportError(int ret) {
        if (ret < 0) {
            eventHandler.notify(15, -1, String.valueOf(ret));
        }
    }

    public synchronized void muteLocalAudio(boolean mute) {
        if (!dispatchToWorker(8226, -1, new Boolean(mute))) {
            return;
        }
        ensureEngine();
        if (rtcEngine != null) {
            int i = rtcEngine.muteLocalAudioStream(mute);
            // On success the mute state is stored on the current channel and notify 28 carries "1"
            // for muted or "0" for unmuted; otherwise the code goes to reportError.
            if (i == 0) {
                if (channel != null) {
                    channel.audioMuted = mute;// 声音状态修改
                }
                if (eventHandler != null) {
                    eventHandler.notify(28, -1, mute ? "1" : "0");

                }
            } else {
                reportError(i);
            }
        }
    }

    public synchronized void setBeautyOptions(BeautyOptions options) {
        if (!dispatchToWorker(8229, -1, options)) {
            return;
        }
        ensureEngine();
        if (rtcEngine != null) {
            reportError(rtcEngine.setBeautyEffectOptions(true, options));
        }
    }

    public EngineHandler createHandler() {
        return new EngineHandler(this);// 按处理Handler实现回调功能
    }

    public synchronized void joinChannel(ChannelConfig bean) {
        if (!dispatchToWorker(8208, -1, bean)) {
            return;
        }

        // Joining the same channel name while joined returns without any engine call; a different
        // name, or joined false, makes a fresh join.
        if (channel != null) {
            if (channel.channelName.equals(bean.channelName)) {
                if (joined) {
                    return;
                }
            }
        }

        // Called directly; on this thread it runs at once rather than being posted.
        stopLastmileTest();
        // The listener hears about the join attempt before the engine is ensured.
        eventHandler.notify(1, bean.uid, "");
        ensureEngine();
        if (rtcEngine != null) {
            setMediaOptions(bean.optionKey, bean.optionValue);
            int i = rtcEngine.joinChannel(bean.token, bean.channelName, "OpenVCall", bean.uid);

            // Only a zero result stores the config and sets joined; a nonzero result counts toward
            // countRetry, and a negative one is also reported.
            if (i == 0) {
                this.channel = bean;
                joined = true;
            } else {
                countRetry();// 重试计数
            }
            reportError(i);
            MLog.i(TAG, "joinChannel " + bean.channelName + " " + bean.uid);
        } else {
            MLog.e(TAG, "joinChannel :rtc init error ,null");
        }
    }

    public void setMediaOptions(String key, boolean value) {
    }

    /**
     * 构建发给工作线程的消息
     *
     * @param what 类型
     * @param arg1 接收人
     * @param obj
     * @return
     */
    public final Message buildMessage(int what, int arg1, Object obj) {
        // Requires handler, which exists only after run() has created it and until exit clears
        // it.
        Message msg = handler.obtainMessage();
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.what = what;
        return msg;
    }

    public void switchChannel(ChannelConfig bean) {
        if (!dispatchToWorker(8213, -1, bean)) {
            return;
        }

        eventHandler.notify(1, bean.uid, "");

        ensureEngine();
        if (rtcEngine != null) {
            int i = rtcEngine.switchChannel(bean.token, bean.channelName);

            // A failed switch leaves channel and joined unchanged and is not counted by
            // countRetry.
            if (i == 0) {
                this.channel = bean;
                joined = true;
            }
            reportError(i);
            MLog.i(TAG, "switchChannel " + bean.channelName + " " + bean.uid);
        } else {
            MLog.e(TAG, "switchChannel :rtc init error ,null");
        }
    }

    public final void waitUntilReady() {
        // Polls every 20 ms on the caller's thread; an interrupt is only printed, so it returns
        // only after run() sets ready.
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MLog.d(TAG, "wait for " + EngineThread.class.getSimpleName());
        }
    }

    public void setRole(int role) {
    }

    public synchronized void setVideoEnabled(boolean enabled) {
    }

    public boolean isJoined() {
        return joined;
    }

    public boolean isLocalAudioMuted() {
        return channel == null ? false : channel.audioMuted;
    }

    /**
     * True only on this thread. From any other thread it posts the action with uid in arg1 and
     * extra in obj and returns false, so the caller stops and EngineHandler repeats the call here
     * with the same arguments.
     */
    public boolean dispatchToWorker(int action, int uid, Object extra) {
        if (Thread.currentThread() != this) {// 不在线程中发送消息
            MLog.w(TAG, "worker thread asynchronously ");
            handler.sendMessage(buildMessage(action, uid, extra));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 重试计数
     */
    public final void countRetry() {
        // Example: failures move the count 0 to 1 to 2 to 3; the fourth failure resets it to 0 and
        // sends notify(31).
        if (retryCount < 3) {
            retryCount++;
        } else {
            // 不在重试
            retryCount = 0;
            eventHandler.notify(31, -1, "try 3 times");

        }
    }

    /**
     * 退出频道引擎操作
     */
    public void exit() {
        if (!dispatchToWorker(4112, -1, null)) {
            return;
        }

        // The engine is destroyed first, then the handler is released, the listener is told, and
        // the looper quits so that run() returns.
        ready = false;
        MLog.d(TAG, "exit() > start");
        RtcEngine.destroy();// rtc引擎资源
        handler.release();// 清理handler
        eventHandler.onExit();// 清理监听
        // This is the worker's own looper, because exit only gets past dispatchToWorker on this
        // thread.
        Looper.myLooper().quit();
        handler = null;
        eventHandler = null;
        MLog.d(TAG, "exit() > end");
    }

    public synchronized void setSpeakerphone(boolean speaker) {
        if (!dispatchToWorker(8212, -1, new Boolean(speaker))) {
            return;
        }

        ensureEngine();
        if (rtcEngine != null) {
            int i = rtcEngine.setEnableSpeakerphone(speaker);
            // speakerOn is stored only on success; any negative result is still reported.
            if (i == 0) {
                if (channel != null) {
                    channel.speakerOn = speaker;
                }
            }
            reportError(i);
        }
    }

    @Override
    public void run() {
        MLog.i(TAG, "start to run");

        Looper.prepare();

        // The handler must exist before ready is set, because waitUntilReady then frees
        // startThread's caller, who may post messages at once.
        handler = createHandler();
        // Engine creation is tried before ready; a failure has already been notified, and ready is
        // set anyway.
        ensureEngine();
        ready = true;
        // Blocks here, handling messages, until exit quits the looper.
        Looper.loop();

        MLog.i(TAG, "run end");
    }

    public synchronized void leaveChannel() {
        // The reset happens before the dispatch, so it runs on the caller's thread and again when
        // the posted message runs here.
        retryCount = 0;

        if (!dispatchToWorker(8209, -1, null)) {
            return;
        }
        stopLastmileTest();

        if (rtcEngine != null) {
            int i = rtcEngine.leaveChannel();
            if (i == 0) {
                joined = false;
            }
            reportError(i);
        }

        // channel is cleared even when the engine's leave fails, while joined then stays true.
        this.channel = null;

        MLog.d(TAG, "leaveChannel ");
    }

    public final synchronized void startLastmileTest() {
        if (!dispatchToWorker(4113, -1, null)) {
            return;
        }
        ensureEngine();
        if (rtcEngine != null) {
            rtcEngine.enableLastmileTest();
        }

    }

    public final synchronized void stopLastmileTest() {
        if (!dispatchToWorker(4114, -1, null)) {
            return;
        }

        // Unlike startLastmileTest, this never calls ensureEngine, so it does nothing when there
        // is no engine.
        if (rtcEngine != null) {
            rtcEngine.disableLastmileTest();
        }

    }
}

/*
 * Runs on the looper of the EngineThread that created it, in EngineThread.run. It turns each
 * message posted by EngineThread.dispatchToWorker back into a call of the matching EngineThread
 * method, so that method now runs on the worker thread. The message's what selects the method, obj
 * carries the ChannelConfig, Boolean or BeautyOptions argument, and arg1 carries the remote user
 * id.
 */
package app.rtc;

import android.os.Handler;
import android.os.Message;

import com.app.util.MLog;

import io.agora.rtc.video.BeautyOptions;

public class EngineHandler extends Handler {

    public EngineThread worker;

    public EngineHandler(EngineThread worker) {
        this.worker = worker;
    }

    /**
     * exit calls this before quitting the looper, so anything handled after that point is dropped.
     */
    public void release() {
        worker = null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once released, a message is logged with its code and ignored.
        if (worker == null) {
            MLog.w("handler is already released! " + msg.what);
            return;
        }

        switch (msg.what) {
            case 8208: {
                worker.joinChannel((ChannelConfig) msg.obj);// 频道进入的具体操作
                break;
            }

            case 8209: {
                worker.leaveChannel();

                break;
            }

            case 8213: {
                worker.switchChannel((ChannelConfig) msg.obj);
                break;
            }

            case 4113: {
                worker.startLastmileTest();
                break;
            }

            case 4114: {
                worker.stopLastmileTest();
                break;
            }

            case 8226: {
                worker.muteLocalAudio((Boolean) msg.obj);
                break;
            }

            case 8212: {
                worker.setSpeakerphone((Boolean) msg.obj);
                break;
            }

            case 4112: {
                worker.exit();
                break;
            }

            // For these two codes, arg1 is the remote user id that muteRemoteAudio or
            // setRemoteAudioEnabled passed to dispatchToWorker.
            case 8227:
                worker.muteRemoteAudio(msg.arg1, (Boolean) msg.obj);
                break;
            case 8228:
                worker.setRemoteAudioEnabled(msg.arg1, (Boolean) msg.obj);
                break;
            case 8229:
                worker.setBeautyOptions((BeautyOptions) msg.obj);
                break;
            // Codes with no case are silently ignored.
            default:
                break;
        }
    }
}

/*
 * Call screen that decides from the pushed dialog whether the call is incoming and accepts an
 * incoming call at once. On a call update it enters the call by joining the engine channel named
 * after the dialog id. A BeautyPresenter beside the CallPresenter lets the user pick a beauty item
 * and drag its level. Hang-up, call end, recharge and destroy all run through close, which tells
 * the server, releases the presenter and the channel, and finishes once.
 */
package callview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.call.BeautyPresenter;
import app.call.CallManager;
import app.call.CallPresenter;
import app.image2.BasePresenter;
import app.observer.AccountManager;
import app.rtc.ChannelConfig;
import app.service.AppServiceLocator;

/**
 * The call screen: the other side, the call's state and duration, and hang-up. An invitation the
 * user took is accepted here; a call the user dialled waits here until the other side accepts.
 */
public class CallWidget extends BaseWidget implements CallView, BeautyView {
    public CallPresenter presenter;
    public BeautyPresenter beautyPresenter;
    public AgoraDialog dialog;
    /**
     * Set on the first close, so later closes, including the one onDestroy makes, do nothing.
     */
    public boolean ended;
    /**
     * The beauty items, in the presenter's order, and the one level of the item chosen.
     */
    public static final int[] BEAUTY_ITEM_IDS = {R.id.tv_smoothness, R.id.tv_lightening, R.id.tv_redness};
    public SeekBar beautyBar;

    public CallWidget(Context context) {
        super(context);
    }

    public CallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        // Both presenters are made here, on the first call only; beautyPresenter stays null until
        // then, so the click handlers and onAfterCreate rely on this having run.
        if (presenter == null) {
            presenter = new CallPresenter(this);
            beautyPresenter = new BeautyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_call);
        // Looked up here because addViewAction attaches its listener to it.
        beautyBar = findViewById(R.id.sb_beauty);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_hangup, new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        for (int i = 0; i < BEAUTY_ITEM_IDS.length; i++) {
            // Copied on each pass, so each item's listener applies the level of its own index; the
            // third button uses index 2.
            final int index = i;
            setViewOnClick(BEAUTY_ITEM_IDS[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    beautyPresenter.applyCurrentLevel(index);
                }
            });
        }
        beautyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the presenter; applyLevel's own setProgress calls come
                // with fromUser false, so they don't feed back.
                if (fromUser) {
                    beautyPresenter.updateValue(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onAfterCreate() {
        dialog = CallManager.getInstance().getAgoraDialog();
        CallManager.getInstance().setCallView(this);
        User sender = dialog.getSender();
        // Incoming when a sender exists and is not the current user. Sender id 5 with user 7 is
        // incoming, so the sender is shown and the call accepted; sender id 7 shows the receiver.
        // A null sender counts as outgoing.
        boolean incoming = sender != null && sender.getId() != presenter.getCurrentUser().getId();
        User other = incoming ? sender : dialog.getReceiver();
        setText(R.id.tv_nickname, other == null ? "" : other.getNickname());
        setText(R.id.tv_status, dialog.getTitle());
        if (incoming) {
            presenter.sendResponse(dialog.getId(), "accept");
        }
        // Selects beauty item 0, as a tap on the first item would.
        beautyPresenter.applyCurrentLevel(0);
    }

    /**
     * A call dialog the server pushed for this call: accepted, or ended by the other side.
     */
    public void onDialogUpdated(AgoraDialog update) {
        // Close and reject are checked first, so an update that is also marked as a call still
        // ends the screen.
        if (update.isClose() || update.isReject()) {
            showToast(update.isReject() ? "对方已拒绝" : "对方已挂断");
            close();
        } else if (update.isCall()) {
            enterCall(update);
        }
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean canceledOnTouchOutside) {
        if (mActivity != null) {
            mActivity.showProgress(resId, cancelable, canceledOnTouchOutside);
        }
    }

    @Override
    public void updateDuration(int duration) {
        // The shown text comes from the presenter's getDurationText.
        setText(R.id.tv_duration, presenter.getDurationText());
    }

    @Override
    public void onAccepting() {
        setText(R.id.tv_status, "正在接通");
    }

    @Override
    public void enterCall(AgoraDialog dialog) {
        // Uses this.dialog's id, not the argument's, for both the presenter and the channel name;
        // the uid is the current user's id.
        CallManager.getInstance().inCall = true;
        setText(R.id.tv_status, "通话中");
        presenter.startCall(this.dialog.getId());
        ChannelConfig channel = new ChannelConfig();
        channel.channelName = this.dialog.getId();
        channel.uid = presenter.getCurrentUser().getId();
        // Order: set up the engine, push the saved beauty levels, then join the channel.
        AppServiceLocator.audioEngine.initEngine("local", 1, null);
        updateLevels(presenter.getSavedLightening(), presenter.getSavedSmoothness(), presenter.getSavedRedness());
        AppServiceLocator.getServiceLocator().getAudioEngine().joinChannel(channel);
    }

    @Override
    public void enterDialog(AgoraDialog dialog) {
        setText(R.id.tv_status, dialog.getTitle());
    }

    /**
     * Hangs up (once): the server closes the call, and the screen goes.
     */
    @Override
    public void close() {
        // Hang-up, the presenter's call end, a recharge and onDestroy all come here. ended is set
        // before the server close, release and finish, so a re-entered close returns at once.
        if (ended) {
            return;
        }
        ended = true;
        presenter.closeCall(dialog.getId(), "");
        release();
        finish();
    }

    /**
     * A recharge the call asks for ends it with the recharge prompt; none lets it go on.
     */
    @Override
    public void startCall(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        // The recharge prompt is handled before close tears the call down.
        presenter.getDataStore().handleRecharge(recharge);
        close();
    }

    @Override
    public void showRemind(String remind) {
        showToast(remind);
    }

    @Override
    public void onCallEnd() {
        close();
    }

    @Override
    public void onDialogAccepted(AgoraDialog dialog) {
        enterDialog(dialog);
    }

    @Override
    public void onDialogFailed(AgoraDialog dialog) {
        showToast(dialog.getError_reason());
    }

    /**
     * The chosen item's level, on the bar.
     */
    @Override
    public void applyLevel(float level) {
        // The float is truncated to the bar's int, e.g. 37.9 becomes 37.
        beautyBar.setProgress((int) level);
    }

    /**
     * The levels, for the engine.
     */
    @Override
    public void updateLevels(int lightening, int smoothness, int redness) {
        AppServiceLocator.audioEngine.setBeautyOptions(lightening, smoothness, redness);
    }

    public void release() {
        // Stops the presenter, unregisters CallPresenter from AccountManager, leaves the channel,
        // then tells CallManager this call screen is done.
        presenter.release();
        AccountManager.getInstance().unregister(CallPresenter.class);
        AppServiceLocator.getServiceLocator().getAudioEngine().leaveChannel();
        CallManager.getInstance().onCallEnded(this);
    }

    @Override
    public void onDestroy() {
        // Leaving the screen any other way still hangs up and releases the call.
        if (!ended) {
            close();
        }
        super.onDestroy();
    }
}

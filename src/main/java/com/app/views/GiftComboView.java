/*
 * Runs a gift combo from the public fields that startCombo fills. startCombo must run before any
 * tap, because sendAgain reads gift. A tap resends the gift with the saved recipient, group and
 * source, and restarts the countdown before the request goes out. A successful answer adds to the
 * shown count and updates the current user's diamond amount.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.image2.BasePresenter2;
import app.image2.ImageLoaderPresenter;
import app.service.AppServiceLocator;

/**
 * Shown after a gift is sent: the gift, how many were sent in a row, and a countdown of
 * COMBO_SECONDS during which a tap sends the same gift again to the same recipient and starts
 * the countdown over. Too few diamonds brings the server's recharge prompt instead.
 */
public class GiftComboView extends FrameLayout {
    public static final int COMBO_SECONDS = 5;
    public ImageView giftImage;
    public TextView comboText;
    public TextView countdownText;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(R.drawable.ic_gift_default);
    public BasePresenter2 presenter = new BasePresenter2();
    public Gift gift;
    public String groupId;
    public String fromType;
    public int userId;
    public int comboCount;
    public int secondsLeft;

    /**
     * Each run takes one second off. At zero it hides the view and does not post itself again;
     * otherwise it shows the new value and reposts a second later. For example, from 5 the first
     * four runs show 4, 3, 2, 1 and the fifth hides the view.
     */
    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                setVisibility(GONE);
            } else {
                countdownText.setText(String.valueOf(secondsLeft));
                postDelayed(this, 1000);
            }
        }
    };

    public GiftComboView(Context context) {
        this(context, null);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_combo, this, true);
        giftImage = findViewById(R.id.iv_gift);
        comboText = findViewById(R.id.tv_combo);
        countdownText = findViewById(R.id.tv_countdown);
        // The view stays hidden until startCombo supplies a gift.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAgain();
            }
        });
    }

    /**
     * gift is the server's answer to the sent gift; groupId and fromType are the group chat's
     * (null elsewhere), userId the recipient.
     */
    public void startCombo(Gift gift, String groupId, String fromType, int userId) {
        this.gift = gift;
        this.groupId = groupId;
        this.fromType = fromType;
        this.userId = userId;
        // The count starts at the number sent with the first gift, not at one.
        comboCount = gift.getNum();
        imageLoader.loadDefault(gift.getImage_url(), giftImage);
        comboText.setText(getContext().getString(R.string.gift_num_format, comboCount));
        setVisibility(VISIBLE);
        restartCountdown();
    }

    public void restartCountdown() {
        // Removing the pending tick first keeps a single countdown chain, so repeated taps do not
        // make it run faster.
        removeCallbacks(tick);
        secondsLeft = COMBO_SECONDS;
        countdownText.setText(String.valueOf(secondsLeft));
        postDelayed(tick, 1000);
    }

    public void sendAgain() {
        restartCountdown();
        AppServiceLocator.getGiftApi().sendGift(String.valueOf(gift.getId()), String.valueOf(userId), groupId, gift.getNum(), fromType,
                new RequestDataCallback<Gift>() {
                    @Override
                    public void dataCallback(Gift result) {
                        // If the answer fails the presenter's check, the combo is hidden instead
                        // of retried.
                        if (!presenter.checkCallbackData(result, false)) {
                            setVisibility(GONE);
                            return;
                        }
                        // A refusal from the server only shows its reason and leaves the count
                        // unchanged.
                        if (!result.isErrorNone()) {
                            AppServiceLocator.interactionBase().showToast(result.getError_reason());
                            return;
                        }
                        User user = presenter.getCurrentUser();
                        if (user != null && user.getDiamond_info() != null) {
                            user.getDiamond_info().setAmount(result.getDiamond_amount());
                        }
                        // Each success adds the original gift's per-send number. With single gifts
                        // the count goes 1, then 2, 3, and so on.
                        comboCount += gift.getNum();
                        comboText.setText(getContext().getString(R.string.gift_num_format, comboCount));
                    }
                });
    }
}

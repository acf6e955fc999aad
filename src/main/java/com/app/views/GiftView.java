/*
 * Bottom gift panel: it loads gift categories through GiftPresenter, lays each category's gifts
 * out as pages of four-column grids in a ViewPager, and sends the selected gift with a chosen
 * count. initView must run first, because it inflates the layout, creates the presenter, binds
 * every view the listeners use and, if asked, starts loading. The presenter reports back through
 * the GiftDialogView methods such as loadGiftsSuccess and onSendGiftSuccess. The tab, grid,
 * number-picker and custom-count listeners all write into the shared selectedGift and
 * selectedNumber, which the give buttons read. Results go to the host through GiftCallback, and
 * showWithAnimation and hideWithAnimation slide the panel in and out.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.ChatInput4;
import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.svga.SVGAParser;
import com.app.util.WLog;
import com.google.android.material.tabs.TabLayout;

import adapter.GiftAdapter;
import adapter.NumberSelectAdapter;

import iview.GiftDialogView;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import pager.GiftPagerAdapter;

import popup.NumberPickerPopup;

import app.image2.GiftPresenter;
import app.image2.ImageLoaderPresenter;

public class GiftView extends LinearLayout implements GiftDialogView {
    public View rootView = null;
    public GiftPresenter presenter;
    public ImageLoaderPresenter imageLoader;
    /**
     * Set once gifts arrive; loadGifts checks it so that the gift request is not repeated after a
     * successful load.
     */
    public boolean dataLoaded = false;
    /**
     * Passed to requestGifts and sendGift. initView overwrites it with any non-empty fromType, so
     * it stays "normal" only when none is given.
     */
    public String fromType = "normal";
    /**
     * Sent with the gift request, so setFromId has to be called before loadGifts for the value to
     * be used.
     */
    public String fromId = "";

    //礼物大类
    public TabLayout tabLayout;
    //礼物viewpager
    public ViewPager viewPager;

    //替换,选择赠送对象
    public LinearLayout sendGiftLayout;
    public RelativeLayout replacementLayout;
    public TextView nicknameText;
    public ImageView defaultPersonImage;
    public AnsenImageView avatarImage;
    public View groupChooseView;


    //钻石,充值
    public AnsenTextView diamondText;
    public View rechargeView;

    //赠送礼物按钮
    public AnsenTextView giveText;
    //赠送礼物按钮容器
    public View giveView;

    public GiftCallback callback;

    /**
     * Replaced by every fillGiftPages call; giftListener calls refresh on it so the selection
     * marks on all pages are redrawn.
     */
    public GiftPagerAdapter pagerAdapter;
    public ChatInput4 chatInput;
    public TextView giftNumberText;
    public AnsenImageView arrowImage;
    public AnsenRelativeLayout numberLayout;
    /**
     * Created on the first tap of the count row and reused afterwards, so its number list is read
     * from the presenter only once.
     */
    public NumberPickerPopup numberPopup;
    /**
     * The gift the give buttons send; while it is null they show a toast instead of sending.
     */
    public Gift selectedGift;
    public SVGAParser svgaParser;
    public View topLine;
    /**
     * The count sent with the gift, starting at 1. It is set either by a preset in the number
     * popup or by a custom value committed from chatInput.
     */
    public int selectedNumber = 1;
    /**
     * Receives a custom count typed into chatInput, which the popup's custom option makes visible.
     */
    public ChatInput4.Callback chatInputCallback = new ChatInput4.Callback() {

        @Override
        public void showToast(String str) {
            presenter.getDataStore().showToast(str);
        }

        @Override
        public void onCommit(int count) {
            // Committing closes both the input and the popup and clears the arrow's selected
            // state, so the panel returns to its normal look with the new count shown.
            chatInput.setVisibility(GONE);
            selectedNumber = count;
            arrowImage.setSelected(false);
            giftNumberText.setText(count + "");
            if (null != numberPopup) {
                numberPopup.dismiss();
            }
        }

    };

    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions match indices in presenter.getGiftTypes(), because loadGiftsSuccess
            // adds one tab per type in list order.
            int index = tab.getPosition();
            GiftP giftType = presenter.getGiftTypes().get(index);
            presenter.setCurrentGiftType(giftType);
            // fillGiftPages reads the gifts of the type just set on the presenter, so the pages
            // switch to that category.
            fillGiftPages();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };


    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Tapping the top strip hides the panel, and hideWithAnimation also fires
            // callback.onHide after its delay.
            if (v.getId() == R.id.view_line_top) {
                hideWithAnimation();
            } else if (v.getId() == R.id.tv_replacement || v.getId() == R.id.tv_choice_send_gift
                    || v.getId() == R.id.ll_group_choose || v.getId() == R.id.v_choose_group) {//选择礼物对象
                // All four recipient views open the member list for the current group id with the
                // "gift" purpose.
                presenter.getDataStore().openGroupMembers(presenter.getGroupId(), "gift");
            } else if (v.getId() == R.id.view_recharge) {//充值
                callback.onRecharge(presenter.getRecharge());
            } else if (v.getId() == R.id.tv_give) {//赠送礼物
                if (selectedGift == null) {
                    presenter.showToast(R.string.please_select_gift);
                    return;
                }
                WLog.i("giftlog", "礼物弹窗 点击发送礼物");
                WLog.i("giftlog", "id: " + presenter.getUserId() + "; " + "fromType: " + fromType);
                // Sends selectedGift with the current count and source; a successful send is
                // reported back through onSendGiftSuccess, which updates the balance.
                presenter.sendGift(selectedGift, selectedNumber, fromType);
            } else if (v.getId() == R.id.v_give) {//赠送礼物
                if (selectedGift == null) {
                    presenter.showToast(R.string.please_select_gift);
                    return;
                }
                WLog.i("giftlog", "礼物弹窗 点击发送礼物");
                WLog.i("giftlog", "id: " + presenter.getUserId() + "; " + "fromType: " + fromType);
                presenter.sendGift(selectedGift, selectedNumber, fromType);
            } else if (v.getId() == R.id.rl_number) {
                // The arrow stays selected while the popup is open. Picking a number, committing a
                // custom count or dismissing the popup clears it.
                arrowImage.setSelected(true);
                if (null == numberPopup) {
                    numberPopup = new NumberPickerPopup(getContext(), presenter.getSelectNumbers());
                }
                numberPopup.show(numberLayout);
                // The same three handlers are set again each time the popup opens.
                numberPopup.setNumberSelectCallback(new NumberSelectAdapter.Callback() {
                    @Override
                    public void onNumberSelect(int position, SelectNumber selectNumber) {
                        selectedNumber = selectNumber.getNum();
                        arrowImage.setSelected(false);
                        giftNumberText.setText(selectNumber.getNum() + "");
                        numberPopup.dismiss();
                    }
                });
                numberPopup.setOnCustomClickListener(new NumberPickerPopup.OnCustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        // The custom option only reveals chatInput; the typed count arrives later
                        // in chatInputCallback.onCommit.
                        chatInput.setVisibility(VISIBLE);
                    }
                });
                numberPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        arrowImage.setSelected(false);
                    }
                });
            }
        }

    };

    /**
     * Keeps a single selection across every gift of the current type: all flags are cleared, the
     * tapped gift is flagged, and the pager is refreshed so every page redraws.
     */
    public GiftAdapter.OnGiftClickListener giftListener = new GiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, Gift gift, GiftAdapter.ViewHolder holder) {
            for (int i = 0; i < presenter.getGifts().size(); i++) {
                presenter.getGift(i).setSelect(false);
            }
            gift.setSelect(true);
            pagerAdapter.refresh();
            selectedGift = gift;
            // Closes a custom count input that may still be open when another gift is picked.
            setViewVisibility(chatInput, GONE);
            WLog.i("giftlog", "礼物弹窗 点击发送礼物");
            WLog.i("giftlog", "id: " + presenter.getUserId() + "; " + "fromType: " + fromType);
        }
    };

    /**
     * Host hooks: onGiftSent after a successful send, onRecharge when the recharge view is tapped,
     * and onHide when the hide delay ends.
     */
    public interface GiftCallback {

        void onGiftSent(Gift gift);

        void onRecharge(Recharge recharge);

        void onHide();
    }

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null-tolerant visibility setter, for views that may not be bound yet.
     */
    public final void setViewVisibility(View v, int visibility) {
        if (v != null)
            v.setVisibility(visibility);
    }


    /**
     * Splits the current gift list into pages of 8, each a four-column GridView over a copy of its
     * slice, and installs them in a new pager adapter. For example, 19 gifts give 19 / 8 = 2 plus
     * 1 for the remainder of 3, so 3 pages holding 8, 8 and 3 gifts. An empty list returns early
     * and leaves the previous pages in place.
     */
    public final void fillGiftPages() {
        int totalSize = presenter.getGifts().size();
        if (totalSize==0){
            return;
        }
        int count = 8;
        // Ceiling division: 16 gifts give exactly 2 pages because the remainder is 0, while 17
        // gifts give 3.
        int pageTotal = totalSize / count + (totalSize % count == 0 ? 0 : 1);
        GridView[] gridViews = new GridView[pageTotal];
        for (int i = 0; i < pageTotal; i++) {
            int from = i * count;
            int to = Math.min(from + count, totalSize);
            // subList is a view of the presenter's list, so it is copied into a new list for each
            // adapter. The copy still holds the same Gift objects, so selection flags set through
            // either list are shared.
            ArrayList<Gift> pageGifts = new ArrayList<>(presenter.getGifts().subList(from, to));
            GridView gridView = new GridView(getContext());
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Each rebuild makes the first gift of the current type the selection, so Give works
            // without a tap; the gift selected before is unmarked.
            if (selectedGift != null) {
                selectedGift.setSelect(false);
            }
            selectedGift = presenter.getGift(0);
            selectedGift.setSelect(true);
            boolean isVipGift = false;
            if (presenter.getCurrentGiftType() != null) {
                // The adapter's VIP flag is true only when the current type string is "vip_gifts";
                // with no current type it stays false.
                isVipGift = TextUtils.equals(presenter.getCurrentGiftType().getType(), "vip_gifts");
            }
            GiftAdapter giftAdapter = new GiftAdapter(getContext(), pageGifts, isVipGift,presenter);
            // Every page shares giftListener, so a tap on any page clears the selection on all of
            // them.
            giftAdapter.setOnGiftClickListener(giftListener);
            gridView.setAdapter(giftAdapter);
            gridView.setNumColumns(4);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            gridViews[i] = gridView;
        }

        pagerAdapter = new GiftPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = rootView.findViewById(R.id.cpi);
        indicator.setViewPager(viewPager);
        // The empty label is hidden whenever pages are built; an empty list returns earlier and
        // leaves it as it was.
        if (findViewById(R.id.tv_empty) != null) {
            findViewById(R.id.tv_empty).setVisibility(View.INVISIBLE);
        }
        // The page dots appear only when there is more than one page.
        if (pageTotal > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void hideProgress() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    @Override
    public void onSendGiftSuccess(Gift gift) {
        // A null gift is ignored, so the balance and the callback stay untouched.
        if (gift == null) {
            return;
        }
        User user = presenter.getUser();
        if (user != null) {
            // The gift's diamond_amount is taken as the balance after sending; it is written into
            // the cached user as well as the label.
            user.getDiamond_info().setAmount(gift.getDiamond_amount());
        }
        setDiamonds(gift.getDiamond_amount());
        if (null != callback) {
            callback.onGiftSent(gift);
        }
    }

    @Override
    public void updateBalance(UserItem userItem) {
        User user = presenter.getUser();
        if (user != null) {
            // The cached user's balance is written only when both the user and its diamond_info
            // exist, but the label is updated in every case.
            if (user.getDiamond_info() != null) {
                user.getDiamond_info().setAmount(userItem.getAmount());
            }
        }
        setDiamonds(userItem.getAmount());
    }


    @Override
    public void loadGiftsSuccess(int diamond) {
        // Marked as loaded before building, so any later loadGifts call sends no further request.
        dataLoaded = true;
        setDiamonds(diamond);
        // Pages are built before the tabs are added. TabLayout selects the first tab added to an
        // empty layout, which fires tabListener and rebuilds the pages for that type.
        fillGiftPages();

        List<GiftP> giftTypeList = presenter.getGiftTypes();
        for (int i = 0; i < giftTypeList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(giftTypeList.get(i).getTitle()));
        }
    }

    @Override
    public void requestDataFinish() {
        this.hideProgress();
    }

    /**
     * id is a group id when fromType is "groupchat", otherwise a user id. In a group chat the user id
     * starts at -1 until a recipient is chosen through updateSelectedUser.
     */
    public void initView(Context context, int id, String fromType, boolean shouldInitData) {
        // Inflates with this view as the parent, so findViewById on this view and on rootView
        // reach the same views.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_view, this, true);
        imageLoader = new ImageLoaderPresenter(-1);
        // The presenter is created here, so every method that reads presenter needs initView to
        // have run first.
        presenter = new GiftPresenter(this);
        //群聊时传入的 id 是群 id
        if (TextUtils.equals(fromType, "groupchat")) {
            presenter.setUserId(-1);
            presenter.setGroupId(id);
        } else {
            presenter.setUserId(id);
        }



        LinearLayout groupChooseLayout = rootView.findViewById(R.id.ll_group_choose);
        groupChooseView = rootView.findViewById(R.id.v_choose_group);
        // Both recipient picker views start hidden for every source.
        groupChooseLayout.setVisibility(View.GONE);
        groupChooseView.setVisibility(View.GONE);

        // The field keeps "normal" when fromType is empty. The group recipient picker is shown only for
        // group chat.
        if (!TextUtils.isEmpty(fromType)) {
            this.fromType = fromType;
            if (TextUtils.equals(fromType, "groupchat")) {
                groupChooseLayout.setVisibility(View.VISIBLE);
                groupChooseView.setVisibility(View.VISIBLE);
            }
        }

        groupChooseLayout.setOnClickListener(clickListener);
        groupChooseView.setOnClickListener(clickListener);


        defaultPersonImage = rootView.findViewById(R.id.iv_default_person);
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname_choose);
        diamondText = rootView.findViewById(R.id.tv_diamond_num);
        tabLayout = rootView.findViewById(R.id.tl_type);
        viewPager = rootView.findViewById(R.id.vp_gifts);
        rechargeView = rootView.findViewById(R.id.view_recharge);
        if (rechargeView != null) {
            rechargeView.setOnClickListener(clickListener);
        }
        giveText = rootView.findViewById(R.id.tv_give);
        giveView = rootView.findViewById(R.id.v_give);
        // The give views, the top line, the recharge view and the recipient views all share
        // clickListener, which dispatches on the view id.
        giveView.setOnClickListener(clickListener);
        topLine = rootView.findViewById(R.id.view_line_top);
        giveText.setOnClickListener(clickListener);
        topLine.setOnClickListener(clickListener);


        replacementLayout = rootView.findViewById(R.id.tv_replacement);
        replacementLayout.setOnClickListener(clickListener);
        sendGiftLayout = rootView.findViewById(R.id.tv_choice_send_gift);
        sendGiftLayout.setOnClickListener(clickListener);


        tabLayout.addOnTabSelectedListener(tabListener);
        // Shows the presenter's stored balance until loadGiftsSuccess or updateBalance replaces
        // it.
        diamondText.setText(String.valueOf(presenter.getDiamondAmount()));

        chatInput = rootView.findViewById(R.id.chat_input);
        chatInput.setVisibility(View.GONE);
        chatInput.setCallback(chatInputCallback);
        numberLayout = findViewById(R.id.rl_number);
        numberLayout.setOnClickListener(clickListener);
        giftNumberText = findViewById(R.id.tv_gift_number);
        arrowImage = findViewById(R.id.iv_jiao);
        // The arrow starts unselected, which matches a closed count popup.
        arrowImage.setSelected(false);

        // The parser is created only once per view, even if initView runs again.
        if (this.svgaParser == null) {
            this.svgaParser = new SVGAParser(getContext());
        }
        // With shouldInitData false, the host has to call loadGifts itself, which gives it a
        // chance to call setFromId first.
        if (shouldInitData) {
            loadGifts();
        }
    }


    public void loadGifts() {
        // dataLoaded is set only on success, so calls made before the first response arrives each
        // send a request.
        if (dataLoaded) {
            return;
        }
        presenter.requestGifts(this.fromType, this.fromId);
    }


    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }


    public void setDiamonds(int diamond) {
        // Returns without a change when initView has not yet bound the label.
        if (diamondText == null) {
            return;
        }
        diamondText.setText(String.valueOf(diamond));
    }


    // 设置页面来源
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }


    /**
     * Forwards to the presenter, so initView must have run first.
     */
    public void setTypeId(String tid) {
        presenter.setTypeId(tid);
    }

    /**
     * A null user resets the user id to -1, the unset value used in group chat. Only source 0
     * updates the header's avatar and nickname; for any other source only the id changes.
     */
    public void updateSelectedUser(int currentUserId, int source, User currentUser) {
        if (currentUser == null) {
            presenter.setUserId(-1);
            if (source == 0) {
                defaultPersonImage.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.GONE);
                nicknameText.setText("请选择送礼对象");
            }
        } else {
            presenter.setUserId(currentUserId);
            if (source == 0) {
                defaultPersonImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.VISIBLE);

                imageLoader.loadPlaceholder(currentUser.getAvatar_url(), avatarImage, R.mipmap.icon_group_gift_default);
                nicknameText.setText(currentUser.getNickname());
            }
        }
    }

    @Override
    public void showProgress(int resourceID, boolean isCancelable, boolean isOutsideCancelable) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(resourceID, isCancelable, isOutsideCancelable);
        }
    }

    @Override
    public void showToast(String text) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(text);
        }
    }

    /**
     * Refreshes the balance from the cached user before sliding the panel in. The top line appears
     * only when the enter animation ends.
     */
    public void showWithAnimation() {
        User user = presenter.getUser();
        if (user.getDiamond_info() != null) {
            setDiamonds(user.getDiamond_info().getAmount());
        }
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLine.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the panel out, hiding the top line when the animation starts and chatInput when it
     * ends. A separate task runs 200 ms later to call onHide and set the view to GONE.
     */
    public void hideWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topLine.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chatInput.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This delay, not onAnimationEnd, decides when the view disappears, so changing the exit
        // animation's length doesn't move that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onHide();
                setVisibility(GONE);
            }
        }, 200);
    }

}

/*
 * Runs a user profile screen. onAfterCreate reads the UserForm parameter, decides whether the
 * profile is the logged-in user's own, and sets up the tabs and bottom bars; onResume then asks
 * the presenter to load the user. The presenter answers through the UserDetailView callbacks
 * (onUserLoaded, onAbilitiesLoaded, onGiftHistoryUpdated, onFollowChanged, onRemarkChanged), which
 * fill the views. Taps go through one shared click listener into presenter actions, dialogs, the
 * gift panel and voice playback, and almost all of them need a loaded current user. A
 * java.util.Timer task posts to a Handler every two seconds to advance the photo banner, and the
 * handler skips a turn while a finger is on the pager.
 */
package com.bratetra.userdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import actionsheet.ActionSheetItem;

import adapter.ContentPagerAdapter;

import event.AlbumPreviewEvent;

import audio.AudioPlayer;

import call.CallStateManager;

import callback.AudioCallback;
import callback.ConfirmCallback;
import callback.PopupCallback;

import commondialog.ActionSheetDialog;
import commondialog.CallConfirmDialog;
import dialog.ConfirmDialog;
import dialog.TipDialog;

import download.DownloadCallback;

import gift.GiftHelper;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionInfo;

import popup.TipPopupDialog;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.service.AppServiceLocator;

import timeutil.DurationFormat;

import app.userdata.UserDataFragment;

import userdetail.UserDetailPresenter;
import userdetail.UserDetailView;

import userdialog.GuardOpenDialog;
import userdialog.GuardRankDialog;
import userdialog.RemarkDialog;
import userdialog.ReportUserDialog;

/**
 * Acts as the presenter's view and as a gift callback. giftView.setCallback is called with this in
 * onCreateContent and again with giftListener in addViewAction.
 */
public class UserDetailWidget extends BaseWidget implements UserDetailView, GiftView.GiftCallback {

    /**
     * Top-right icon. onAfterCreate swaps it between the edit image for the own profile and the
     * more image for other users.
     */
    public ImageView moreIcon;

    /**
     * Shows the avatar followed by the album images, in the order onUserLoaded builds them. The
     * Handler advances it automatically.
     */
    public ViewPager bannerPager;
    /**
     * Hosts the tab fragments that initTabs adds.
     */
    public ViewPager contentPager;
    public GiftView giftView;

    /**
     * Greeting animation, loaded once in onAfterCreate when the view exists.
     */
    public SVGAImageView accostSvga;
    /**
     * Voice-monologue animation. Whenever playback stops, it is swapped back to the static
     * monologue icon.
     */
    public SVGAImageView voiceStatusSvga;
    /**
     * Created lazily by getPresenter. Holds the current user, the chat-panel visitor, the
     * abilities and the last error that the rest of this class reads.
     */
    public UserDetailPresenter profilePresenter;
    /**
     * True when the requested id equals the logged-in user's id. It changes the more-icon action,
     * the guard tap and the auto-play preference writes.
     */
    public boolean isSelfProfile;
    public int userId;
    public ImageView userBgImage;
    public AnsenTextView ageText;
    public AppBarLayout appBar;
    /**
     * Created in getPresenter together with the presenter, so it stays null until that has run.
     */
    public ImageLoaderPresenter imageLoader;
    /**
     * Launch parameter from getParam. The screen closes when it is missing or is not a UserForm.
     */
    public UserForm userForm;
    /**
     * Taken from the form, or from the data store's "open" value when the form gives none. It is
     * passed on every loadUser call.
     */
    public String fromSource;

    public SlidingTabLayout tabLayout;
    /**
     * Chat-up panel at the bottom. showChatPanel opens it; hideChatPanel and a tap on the panel
     * close it.
     */
    public RelativeLayout bottomRoot;
    public AnsenImageView bottomAvatar;
    public ImageView iv_gold_medal_container;
    public AnsenLinearLayout voiceStatusLayout;
    public ImageView iv_guard_avatar;
    public TextView accostNickname;
    /**
     * Banner counter in the form "current/total", with the current page counted from 1.
     */
    public AnsenTextView pageText;
    /**
     * Created once and reused across initTabs calls. onUserLoaded pushes each loaded user into it.
     */
    public UserDataFragment userDataFragment;
    public ContentPagerAdapter tabAdapter;
    public CountDownTimer countDownTimer;
    // 是否已经接受到User的响应
    public boolean isUserLoaded = false;
    /**
     * Plays the combo animation after giftListener sends a gift.
     */
    public GiftComboView giftComboView;
    /**
     * Created with no data in addViewAction and filled by onUserLoaded. The Handler reads its
     * count field to wrap the auto-advance.
     */
    public BannerPagerAdapter bannerAdapter;
    /**
     * Last page the auto-advance moved to. Each tick re-reads it from the pager first, so manual
     * swipes are respected.
     */
    public int bannerIndex;

    public UserDetailWidget(Context context) {
        super(context);
    }

    public UserDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns a 0-based pager position into the label. For example, position 2 with 5 pages shows
     * "3/5".
     */
    private void showPageCounter(int position) {
        pageText.setText((position + 1) + "/" + bannerAdapter.getCount());
    }

    /**
     * Wires taps, listeners and the banner adapter. It dereferences giftView, appBar, bannerPager,
     * contentPager and smartRefreshLayout, so it depends on onCreateContent having assigned them
     * first.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.tv_unfollow, clickListener);
        setViewOnClick(R.id.iv_create_dynamic, clickListener);
        setViewOnClick(R.id.rl_gift, clickListener);
        setViewOnClick(R.id.tv_bottom_call, clickListener);
        setViewOnClick(R.id.ll_no_real, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.ll_call, clickListener);
        setViewOnClick(R.id.cl_guard, clickListener);
        setViewOnClick(R.id.iv_voice_status, clickListener);
        setViewOnClick(R.id.rl_root_bottom, clickListener);
        setViewOnClick(R.id.rl_tochat, clickListener);
        setViewOnClick(R.id.tv_editinfo, clickListener);
        setViewOnClick(R.id.tv_pullwires, clickListener);
        setViewOnClick(R.id.tv_next, clickListener);

        setViewOnClick(R.id.rl_gift_intimate, clickListener);
        setViewOnClick(R.id.rl_call_intimate, clickListener);
        setViewOnClick(R.id.rl_tochat_intimate, clickListener);
        setViewOnClick(R.id.ll_voice_status, clickListener);

        // Pull-to-refresh calls onRefresh, which reloads the user. requestDataFinish ends the
        // spinner. onCreateContent turns load-more off.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Replaces the widget itself, set in onCreateContent, as the gift panel's callback.
        giftView.setCallback(giftListener);
        appBar.addOnOffsetChangedListener(appBarOffsetListener);
        bannerPager.addOnPageChangeListener(bannerPageListener);
        contentPager.addOnPageChangeListener(contentPageListener);

        bannerAdapter = new BannerPagerAdapter(mActivity, null);
        bannerAdapter.setOnImageClickListener(albumClickListener);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded while the banner cycles.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);
        // Records whether a finger is on the banner so the Handler skips auto-advance during a
        // manual swipe. Only ACTION_UP clears the flag. Returning false leaves the touch for the
        // pager to handle.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shared handler for every id registered in addViewAction. It dispatches on the view id after
     * the common guards below.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // The back check comes before the user check so that back works before loading
            // finishes. It does not return, so execution continues into the guards below.
            if (view.getId() == R.id.iv_back
                    || view.getId() == R.id.view_top_left
                    || view.getId() == R.id.iv_title_back) {// 左上角返回
                finish();
            }

            // Every action below needs a loaded user. Taps before onUserLoaded do nothing.
            User user = profilePresenter.getCurrentUser();
            if (user == null) {
                return;
            }

            // A non-empty presenter error blocks every action and is shown as a toast instead.
            if (!TextUtils.isEmpty(profilePresenter.getLastError())) {
                showToast(profilePresenter.getLastError());
                return;
            }

            if (view.getId() == R.id.tv_private_message) { // 私信
                if (profilePresenter.getCurrentUser() != null) {
                    profilePresenter.getDataStore().openChatById(profilePresenter.getCurrentUser().getId());
                }
            } else if (view.getId() == R.id.rl_tochat_intimate) {
                if (profilePresenter.getCurrentUser() != null) {
                    profilePresenter.getDataStore().openChatById(profilePresenter.getCurrentUser().getId());
                }
            } else if (view.getId() == R.id.tv_bottom_call) {
                // Loads the call abilities first. onAbilitiesLoaded then opens the call confirm
                // dialog.
                profilePresenter.loadAbilities(userForm.getUserid());
            } else if (view.getId() == R.id.rl_call_intimate) {
                // Same path as tv_bottom_call. The ability list comes back through
                // onAbilitiesLoaded.
                profilePresenter.loadAbilities(userForm.getUserid());
            } else if (view.getId() == R.id.rl_gift) {
                // Opens the gift panel like showGift, but without its null check.
                giftView.loadGifts();
                giftView.showWithAnimation();
            } else if (view.getId() == R.id.rl_accost) {
                // 打招呼
                if (profilePresenter.getCurrentUser() == null) {
                    return;
                }
                // Greeting. The presenter reports through onGiftHistoryUpdated, which may open the
                // chat-up panel.
                profilePresenter.loadGiftHistory();
            } else if (view.getId() == R.id.tv_follow) {
                // Follow and unfollow both toggle through the presenter. When the user is
                // blacklisted, a toast is shown and the call is skipped. onFollowChanged then
                // swaps the two buttons.
                if (profilePresenter.getCurrentUser() != null) {
                    if (profilePresenter.getCurrentUser().isBlacking()) {
                        showToast("你已经拉黑了TA");
                        return;
                    }
                }
                profilePresenter.toggleFollow();
            } else if (view.getId() == R.id.tv_unfollow) {
                if (profilePresenter.getCurrentUser() != null) {
                    if (profilePresenter.getCurrentUser().isBlacking()) {
                        showToast("你已经拉黑了TA");
                        return;
                    }
                }
                profilePresenter.toggleFollow();
            } else if (view.getId() == R.id.iv_more) { // 顶部更多
                // On the own profile this opens the editor, but only after the first load. For
                // other users it opens the report dialog with the source "report_user", the same
                // as the menu's report item.
                if (isSelfProfile) { // 编辑页面
                    if (!isUserLoaded) {
                        return;
                    }
                    profilePresenter.getDataStore().openEditInfo();
                } else { // 其他用户界面
                    if (profilePresenter.getCurrentUser() == null) {
                        return;
                    }
                    UserForm userForm = new UserForm();
                    userForm.setUserid(profilePresenter.getCurrentUser().getId());
                    userForm.setFrom("report_user");
                    ReportUserDialog dialog = new ReportUserDialog(getContext(), userForm);
                    dialog.show();
                }
            } else if (view.getId() == R.id.iv_title_more) { // 顶部导航栏更多
                if (profilePresenter.getCurrentUser() == null) {
                    return;
                }
                // showMenu reads the current user's blacklist and follow flags to label its items.
                showMenu();
            } else if (view.getId() == R.id.iv_create_dynamic) { // 创建动态
                profilePresenter.getDataStore().openCreateDynamic();
            } else if (view.getId() == R.id.ll_no_real) { // 未通过视频认证
            } else if (view.getId() == R.id.iv_gift) { // 赠送礼物
                showGift();
            } else if (view.getId() == R.id.rl_gift_intimate) {
                showGift();
            } else if (view.getId() == R.id.cl_guard) {
                // 守护
                if (isSelfProfile) { // 编辑页面
                    showGuardRank();
                } else {
                    // Nothing happens when guard_info is missing. A guardian value of 0 opens the
                    // dialog that starts guarding; any other value opens the rank list.
                    if (profilePresenter.getCurrentUser().getGuard_info() != null) {
                        if (profilePresenter.getCurrentUser().getGuard_info().getGuardian() == 0) { // 非守护
                            showGuardDialog();
                        } else {
                            showGuardRank();
                        }
                    }
                }
            } else if (view.getId() == R.id.ll_call) { // 拨打电话
                profilePresenter.loadAbilities(userForm.getUserid());
            } else if (view.getId() == R.id.ll_voice_status) { // 语音独白
                // A running animation is treated as "playing". Tapping then stops playback and
                // nulls the player, so the next tap builds a fresh one. When viewing someone else,
                // the choice is also saved as the "user_voice_auto_play" preference.
                if (voiceStatusSvga != null && voiceStatusSvga.isAnimating()) {
                    voiceStatusSvga.stopAnimation();
                    voiceStatusSvga.setImageResource(R.mipmap.icon_monologue);
                    cancelCountDown();
                    voicePlayer.release();
                    voicePlayer = null;
                    if (!isSelfProfile) {
                        SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                    }
                } else {
                    playVoice(true);
                    voiceStatusLayout.setVisibility(View.VISIBLE);
                    if (!isSelfProfile) {
                        SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                    }
                }
            } else if (view.getId() == R.id.rl_root_bottom) {
                // Clears the visitor and hides the panel at once, with no close animation, then
                // opens the chat.
                profilePresenter.setVisitor(null);
                bottomRoot.setVisibility(View.GONE);
                if (profilePresenter.getCurrentUser() != null) {
                    profilePresenter.getDataStore().openChatById(profilePresenter.getCurrentUser().getId());
                }
            } else if (view.getId() == R.id.rl_tochat) { // 私聊按钮
                if (profilePresenter.getCurrentUser() != null) {
                    profilePresenter.getDataStore().openChatById(profilePresenter.getCurrentUser().getId());
                }
            } else if (view.getId() == R.id.view_close) {
                // Animated close. The visitor is cleared only when the animation ends.
                hideChatPanel();
            } else if (view.getId() == R.id.tv_editinfo) {
                profilePresenter.getDataStore().openEditInfo();
            }
        }
    };

    /**
     * 顶部菜单
     */
    public ActionSheetDialog.ItemClickListener menuListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            // Builds a fresh report form so the launch form in the field is left untouched.
            if (TextUtils.equals(item.getKey(), "report")) { // 举报用户
                UserForm userForm = new UserForm();
                userForm.setUserid(profilePresenter.getCurrentUser().getId());
                userForm.setFrom("report_user");
                ReportUserDialog dialog = new ReportUserDialog(getContext(), userForm);
                dialog.show();
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                profilePresenter.toggleBlacking();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                profilePresenter.toggleFollow();
            } else if ("video".equals(item.getKey())) {
                // When the ability carries a tip popup, error code -2 is set and the presenter's
                // checkCallbackData handles it. Otherwise the call is dialed directly after the
                // permission check.
                GroupAbilitie abilitie = profilePresenter.getAbilityByType("video");
                if (abilitie != null && abilitie.getTip_popup() != null) {
                    abilitie.setError_code(-2);
                    profilePresenter.checkCallbackData(abilitie, false);
                } else {
                    requestDialPermission("video", null);
                }
            } else if ("audio".equals(item.getKey())) {
                GroupAbilitie abilitie = profilePresenter.getAbilityByType("audio");
                if (abilitie != null && abilitie.getTip_popup() != null) {
                    abilitie.setError_code(-2);
                    profilePresenter.checkCallbackData(abilitie, false);
                } else {
                    requestDialPermission("audio", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }
            } else if (TextUtils.equals(item.getKey(), "user_note_remark")) {
                // Pre-fills the remark with the current remark, or with the nickname when the
                // remark is null or empty. The entered text goes to the presenter's setRemark.
                RemarkDialog dialog = new RemarkDialog(getContext(),
                        profilePresenter.getCurrentUser().getRemark() != null &&
                                !profilePresenter.getCurrentUser().getRemark().isEmpty() ?
                                profilePresenter.getCurrentUser().getRemark() :
                                profilePresenter.getCurrentUser().getNickname());
                dialog.setResultListener(new RemarkDialog.ResultListener() {
                    @Override
                    public void onResult(String remarkName) {
                        profilePresenter.setRemark(remarkName);
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * Starts a call only when the permission is granted; both denial callbacks do nothing.
     * gold_price is null for a direct dial and "1" after the charge popup is confirmed.
     */
    public final void requestDialPermission(String type, String gold_price) {
        PermissionDialogHelper.getInstance().requestCallPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                profilePresenter.startCall(type, gold_price);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {
            }
        });
    }

    /**
     * Confirming the banned-account notice closes the screen.
     */
    public ConfirmCallback sealDialogListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * An empty remark falls back to the nickname, both on screen and in the stored chat-list row.
     * For example, "" saves the nickname as the remark. When no chat-list row exists for the user,
     * only the label changes.
     */
    @Override
    public void onRemarkChanged(String remarkName) {
        if (!TextUtils.isEmpty(remarkName)) {
            setText(R.id.tv_nickname, remarkName);
        } else {
            setText(R.id.tv_nickname, profilePresenter.getCurrentUser().getNickname());
            remarkName = profilePresenter.getCurrentUser().getNickname();
        }
        ChatListDM dm = ChatListDM.findByUserId(profilePresenter.getCurrentUser().getId());
        if (dm != null) {
            dm.setRemark(remarkName);
            dm.update();
        }
    }

    /**
     * Skips opening the panel when it is already open for this same user. The visitor is set by
     * showChatPanel and cleared when the panel closes.
     */
    @Override
    public void onGiftHistoryUpdated() {
        User user = profilePresenter.getCurrentUser();
        if (profilePresenter.getVisitor() != null) {
            if (profilePresenter.getVisitor().getId() == user.getId()) {
                return;
            }
        }
        showChatPanel(user);
    }

    @Override
    public void onFollowChanged(User follow) {
        if (follow.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_unfollow, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_unfollow, View.GONE);
        }
    }

    /**
     * Builds a new adapter on each call but keeps one fragment. The adapter must be set on
     * contentPager before tabLayout.setViewPager, which reads the adapter for the tab titles.
     */
    public void initTabs() {
        if (userDataFragment == null) {
            userDataFragment = new UserDataFragment();
        }
        tabAdapter = new ContentPagerAdapter(mActivity.getSupportFragmentManager());
        tabAdapter.addFragment(userDataFragment, getString(R.string.ta_userdetail_info));
        contentPager.setAdapter(tabAdapter);
        contentPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(contentPager);
    }


    /**
     * Notifies the presenter before closing. Back buttons, the back key and the ban notice all go
     * through here.
     */
    @Override
    public void finish() {
        profilePresenter.notifyDynamicChange();
        super.finish();
    }

    /**
     * Created with the field. startBannerTimer recreates it if it is null.
     */
    public Timer timer = new Timer();
    public BannerTask bannerTask;
    public boolean isTouching = false;
    /**
     * Built without a Looper, so it binds to the creating thread's looper. Timer ticks are
     * therefore handled there and not on the Timer thread, which makes it possible to touch the
     * pager.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isTouching) { // 当手动滑动时，不轮播
                bannerIndex = bannerPager.getCurrentItem();
                // Returns before the modulo when there is no data, so an empty adapter never
                // divides by zero.
                if (bannerAdapter.count == 0) {
                    return false;
                }
                // Wraps to the first page. For example, with 3 pages and the current item 2,
                // (2+1)%3 gives 0.
                bannerIndex = (bannerIndex + 1) % bannerAdapter.count;
                bannerPager.setCurrentItem(bannerIndex);
            }
            return true;
        }
    });

    /**
     * Cancels the previous task so only one schedule advances the banner. A new task object is
     * needed because a cancelled TimerTask cannot be scheduled again. The first tick comes after
     * 2000 ms and then every 2000 ms.
     */
    public final void startBannerTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (bannerTask != null) {
            bannerTask.cancel();
        }
        bannerTask = new BannerTask(handler);
        if (timer != null) {
            timer.schedule(bannerTask, 2000, 2000);
        }
    }

    /**
     * Runs on the Timer thread and only posts a message. The handler does not check the message's
     * what value.
     */
    public class BannerTask extends TimerTask {

        public Handler handler;

        public BannerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(4097);
        }
    }


    /**
     * Creates the presenter and the image loader on first call only. Both stay null until this
     * runs, and onAfterCreate and onUserLoaded use both.
     */
    @Override
    public BasePresenter getPresenter() {
        if (profilePresenter == null) {
            profilePresenter = new UserDetailPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        return profilePresenter;
    }

    @Override
    public void openGifts() {
        if (giftView != null) {
            giftView.loadGifts();
            giftView.showWithAnimation();
        }
    }

    /**
     * Widget-level callback: a sent gift reloads the profile with the same id and source.
     */
    @Override
    public void onGiftSent(Gift gift) {
        profilePresenter.loadUser(userId, fromSource);
    }

    @Override
    public void onRecharge(Recharge recharge) {
        GiftHelper.recharge(this, recharge);
    }

    /**
     * Callback that addViewAction installs on the gift panel. Inside it, this refers to the
     * listener object, not the widget.
     */
    public GiftView.GiftCallback giftListener = new GiftView.GiftCallback() {
        @Override
        public void onRecharge(Recharge recharge) {
            AppServiceLocator.interactionBase().handleRecharge(recharge);
        }

        @Override
        public void onGiftSent(Gift gift) {
            // Hides the panel before the combo animation starts for this user id.
            giftView.setVisibility(View.GONE);
            giftComboView.startCombo(gift, null, null, userId);
        }

        @Override
        public void onHide() {
            GiftHelper.onHide(this);
        }
    };

    /**
     * Rebuilds the list with the avatar first and the albums after it, matching the banner order,
     * so the tapped position maps to the same image. For example, 0 is the avatar and 1 is the
     * first album.
     */
    public BannerPagerAdapter.ImageClickListener albumClickListener = new BannerPagerAdapter.ImageClickListener() {

        @Override
        public void onImageClick(int position) {
            //preview avatar & album
            if (profilePresenter.getCurrentUser() == null) {
                return;
            }
            ArrayList<Album> previewAlbums = new ArrayList<>();
            Album avatar = new Album();
            avatar.setFile_url(profilePresenter.getCurrentUser().getAvatar_url());
            previewAlbums.add(avatar);
            if (profilePresenter.getCurrentUser().getAlbums() != null) {
                previewAlbums.addAll(profilePresenter.getCurrentUser().getAlbums());
            }
            profilePresenter.getDataStore().openPicturePreview(new AlbumPreviewEvent(profilePresenter.getCurrentUser().getId(),
                    "from_album", position, previewAlbums, profilePresenter.getCurrentUser().getRing_status(),
                    profilePresenter.getCurrentUser().getSex()));
        }
    };

    /**
     * Only a page selection matters here: it updates the counter.
     */
    public ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            showPageCounter(position);
        }
    };

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows more negative as it collapses.
     * For example, -650 shows a white status bar and the title bar, while -649 or 0 gives a
     * transparent bar and a hidden title.
     */
    public AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // 当verticalOffset小于-649时则显示背景色
            if (verticalOffset < -649) {
                StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                setVisibility(R.id.rl_title, View.VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                setVisibility(R.id.rl_title, View.INVISIBLE);
            }
        }
    };

    public ViewPager.OnPageChangeListener contentPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    /**
     * Null-safe, so it can be called from onPause, onDestroy and the voice handlers at any time.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Created lazily by playVoice. A stop tap or onPause releases it and sets it to null. The
     * download callback checks for null so that a late download after release is dropped.
     */
    public AudioPlayer voicePlayer;

    /**
     * Returns before doing anything while CallStateManager reports a call. When the form's source
     * is "fromlive", the resource id for video_audio_using is passed along. The animation starts
     * right away, while the audio plays only after the download completes. It needs a loaded
     * current user.
     */
    public final void playVoice(boolean manual) {
        int resId = 0;
        if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
            resId = R.string.video_audio_using;
        }
        if (CallStateManager.getInstance().checkInCall(manual, resId)) {
            return;
        }
        if (voicePlayer == null) {
            voicePlayer = new AudioPlayer(voicePlayListener);
        }
        DownloadUtil.load(profilePresenter.getCurrentUser().getAudio_url(), new DownloadCallback() {
            @Override
            public void onComplete(final String path, AudioCallback callbackData) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                if (voicePlayer == null) {
                    return;
                }
                if (voiceStatusSvga != null) {
                    // Posts to the view so that playback starts on the UI thread. It re-checks the
                    // player because onPause may have released it in the meantime.
                    voiceStatusSvga.post(new Runnable() {
                        @Override
                        public void run() {
                            if (voicePlayer != null) {
                                voicePlayer.play(getContext(), "file://" + path, null, false);
                            }
                        }
                    });
                }
            }
        });
        playVoiceAnimation();
    }

    public final void playVoiceAnimation() {
        if (voiceStatusSvga != null) {
            voiceStatusSvga.loadAsset("svga_user_detail_voice_play_new.svga");
        }
    }

    /**
     * Only completion reacts: it stops the animation and restores the icon. The player itself is
     * kept for the next play.
     */
    public AudioPlayer.PlayerListener voicePlayListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onComplete() {
            voiceStatusSvga.stopAnimation();
            cancelCountDown();
            voiceStatusSvga.setImageResource(R.mipmap.icon_monologue);
        }

        @Override
        public void onProgress(int percent) {

        }

        @Override
        public void onError(String error) {

        }
    };


    /**
     * Runs once after creation. Each early finish() exits before any view setup.
     */
    @Override
    public void onAfterCreate() {
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        // 页面数据为空，关闭页面
        if (userForm == null) {
            finish();
            return;
        }
        userId = userForm.userid;
        // Own profile when the requested id equals the logged-in user's id. This switches the more icon to
        // edit and hides the bottom bars.
        isSelfProfile = userId == RuntimeData.getInstance().getUser().getId();
        fromSource = userForm.from;

        // Runs before the data-store lookup and the visibility changes below. profilePresenter
        // must already exist here, since the lookup uses it.
        initTabs();

        if (TextUtils.isEmpty(fromSource)) {
            fromSource = profilePresenter.getDataStore().getValue("open", true);
        }

        // Own profile: shows the edit icon and the edit button, and hides both bottom bars and the
        // title menu. Other users get the more icon and the normal bottom bar.
        if (isSelfProfile) {
            setImageResource(moreIcon, R.mipmap.icon_user_detail_edit);
            setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.ll_bottom_intimate, View.GONE);
            setVisibility(R.id.iv_title_more, View.GONE);
            setVisibility(R.id.tv_editinfo, View.VISIBLE);
        } else {
            setImageResource(moreIcon, R.mipmap.icon_userdetail_more);
            setVisibility(R.id.ll_bottom, View.VISIBLE);
            setVisibility(R.id.tv_editinfo, View.GONE);
        }

        // Binds the gift panel to the viewed user's id.
        giftView.initView(mActivity, userId, null, false);

        if (accostSvga != null) { // 打招呼动画
            accostSvga.loadAsset("chat_up_userdetail.svga");
        }

        contentPager.setCurrentItem(0, true);
        tabLayout.setCurrentTab(0);

        // The spinner runs until the first load reports back.
        showProgress();
    }

    /**
     * Returns when the activity can no longer be used, so a late response does not touch dead
     * views. It may run again on every resume, refresh, sent gift and result code 26, so each step
     * sets state both ways where it can.
     */
    @Override
    public void onUserLoaded(User user) {
        if (!Util.isActivityUseable(mActivity)) {
            return;
        }

        // For other users, the unlocked-audio flag switches between the intimacy bar and the
        // normal bar. The own profile keeps both hidden, as onAfterCreate set them.
        if (!isSelfProfile) {
            if(user.isUnlock_audio_dialog()){
                // 亲密度
                setVisibility(R.id.ll_bottom_intimate, View.VISIBLE);
                setVisibility(R.id.ll_bottom, View.GONE);
            }else{
                setVisibility(R.id.ll_bottom_intimate, View.GONE);
                setVisibility(R.id.ll_bottom, View.VISIBLE);
            }
        }

        // The diamond icon needs the logged-in user's sex to be 0 and the viewed user to have at least 30
        // diamonds; 29 hides it.
        if (RuntimeData.getInstance().getUser().getSex() == 0) {
            if (user.getDiamond() >= 30) {
                setVisibility(R.id.iv_zuanshi, View.VISIBLE);
            } else {
                setVisibility(R.id.iv_zuanshi, View.GONE);
            }
        } else {
            setVisibility(R.id.iv_zuanshi, View.GONE);
        }

        // Shows the voice row with the formatted duration only when an audio URL exists.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            setText(R.id.tv_voice_status, DurationFormat.format(user.getAudio_duration()));
            setVisibility(R.id.ll_voice_status, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_voice_status, View.GONE);
        }

        // The guard avatar and medal load only when guard info exists; otherwise the images are
        // left unchanged.
        if (user.getGuard_info() != null) {
            imageLoader.loadDefault(user.getGuard_info().getAvatar_url(), iv_guard_avatar);
            imageLoader.loadDefault(user.getGuard_info().getTitle_url(), iv_gold_medal_container);
        }

        setText(R.id.tv_id, "ID: " + user.getId());

        // Status 0 or the own profile hides the badge. Status 2 marks it busy through the selected
        // state. The text picks "她" for sex 0 and "他" otherwise, so sex 0 with status 1 reads
        // "她当前在线".
        if (user.getOnline_status() == 0 || isSelfProfile) {
            setVisibility(R.id.iv_online, View.GONE);
        } else {
            setVisibility(R.id.iv_online, View.VISIBLE);
            setSelected(R.id.iv_online, user.getOnline_status() == 2); // 忙碌
            setText(R.id.iv_online, (user.getSex() == 0 ? "她" : "他") + (user.getOnline_status() == 2 ? "当前忙碌" : "当前在线"));
        }

        // Keeps the logged-in user's audio status in step when the own profile is shown.
        if (user.getId() == RuntimeData.getInstance().getUser().getId()) {
            RuntimeData.getInstance().getUser().setAudio_status(user.getAudio_status());
        }

        userDataFragment.bindUser(user, userForm);

        setVisibility(R.id.rl_user_info, View.VISIBLE);

        // The nickname is rendered as HTML into three labels. An empty nickname leaves their
        // previous text. This also replaces any remark that onRemarkChanged put into tv_nickname.
        if (!TextUtils.isEmpty(user.getNickname())) {
            setText(R.id.tv_title_nickname_one, Html.fromHtml(user.getNickname()));
            setText(R.id.tv_title_nickname, Html.fromHtml(user.getNickname()));
            setText(R.id.tv_nickname, Html.fromHtml(user.getNickname()));
        }

        setVisibility(R.id.iv_vip, user.isVip() ? View.VISIBLE : View.GONE);

        if (user.isRealAuthPerson()) {
            setVisibility(R.id.iv_auth, View.VISIBLE);
        } else {
            setVisibility(R.id.iv_auth, View.GONE);
        }

        // INVISIBLE rather than GONE keeps the space of the missing distance.
        if (!TextUtils.isEmpty(user.getDistance())) {
            setVisibility(R.id.tv_userdetail_distance, View.VISIBLE);
            setText(R.id.tv_userdetail_distance, "  ·  距离" + user.getDistance());
        } else {
            setVisibility(R.id.tv_userdetail_distance, View.INVISIBLE);
        }

        ageText.setText(user.getAge());
        ageText.setSelected(user.getSex() == 1);
        setVisibility(R.id.tv_vip, !user.isVip() ? View.GONE : View.VISIBLE);

        // 魅力等级和财富等级
        // 财富等级 - 男生
        // 魅力等级 - 女生
        if (user.getSex() == 1 && user.getFortune_level_info() != null) {
            setText(R.id.tv_level, "Lv" + user.getFortune_level_info().getLevel());
            setSelected(R.id.tv_level, true);
        } else if (user.getSex() == 0 && user.getCharm_level_info() != null) {
            setText(R.id.tv_level, "Lv" + user.getCharm_level_info().getLevel());
            setSelected(R.id.tv_level, false);
        }

        // With an avatar, the banner shows the avatar first and then the albums. Without one, the
        // banner and the counter are hidden and the static background is shown.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            bannerPager.setVisibility(View.VISIBLE);
            userBgImage.setVisibility(View.INVISIBLE);
            ArrayList<Album> albums = new ArrayList<>();
            AnsenImageView imageView = new AnsenImageView(mActivity, null);
            imageLoader.loadDefault(user.getAvatar_url(), imageView);
            imageView.setBackground(getResources().getDrawable(R.drawable.item_image_bg));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));
            imageView.setPaddingRelative(5, 5, 5, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
            params.leftMargin = 6;
            params.rightMargin = 6;
            Album avatar = new Album();
            avatar.setFile_url(user.getAvatar_url());
            albums.add(avatar);
            // On the own profile, the logged-in user's avatar fields follow the freshly loaded user.
            if (user.getId() == RuntimeData.getInstance().getUser().getId()) {
                // 修改用户的头像
                RuntimeData.getInstance().getUser().setAvatar_url(user.getAvatar_url());
                RuntimeData.getInstance().getUser().setAvatar_status(user.getAvatar_status());
                RuntimeData.getInstance().getUser().setAvatar_status_text(user.getAvatar_status_text());
            }

            if (user.getAlbums() != null && user.getAlbums().size() > 0) {
                if (bannerAdapter != null) {

                    // Albums keep their server order after the avatar, which is the order
                    // albumClickListener relies on.
                    for (int i = 0; i < user.getAlbums().size(); i++)
                        albums.add(user.getAlbums().get(i));
                    for (int i = 0; i < user.getAlbums().size(); i++) {
                        AnsenImageView thumbView = new AnsenImageView(mActivity, null);
                        imageLoader.loadDefault(user.getAlbums().get(i).getSmall_url(), thumbView);
                        thumbView.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(32), DisplayHelper.dp2px(32)));
                        thumbView.setBackground(getResources().getDrawable(R.drawable.item_image_bg_unselect));
                        thumbView.setPaddingRelative(5, 5, 5, 5);
                        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
                        thumbParams.leftMargin = 6;
                        thumbParams.rightMargin = 6;

                    }
                }
            }
            // The presenter and the adapter get the same list. For example, an avatar plus 2
            // albums gives 3 pages: the counter reads "1/3" and the timer cycles 0, 1, 2, 0.
            profilePresenter.setAlbums(albums);
            bannerAdapter.setData(albums);
            // The avatar is always in the list at this point, so the timer restarts on every load
            // that has an avatar.
            if (albums.size() > 0) {
                startBannerTimer();
            }
            // Resets the counter to the first page, using the same total as showPageCounter.
            pageText.setText("1/" + albums.size());
            if (user.getId() == RuntimeData.getInstance().getUser().getId()) {
                ImageView moreIv = new ImageView(mActivity);
                moreIv.setImageResource(R.mipmap.icon_more_pop);
                moreIv.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
                p.leftMargin = 6;
                p.rightMargin = 6;
                moreIv.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        profilePresenter.getDataStore().openEditInfo(); // 修改用户信息
                    }
                });

            }
        } else {
            bannerPager.setVisibility(View.INVISIBLE);
            pageText.setVisibility(View.INVISIBLE);
            userBgImage.setVisibility(View.VISIBLE);
        }

        // A select_tab of "feed" asks for content page 1; anything else gives page 0.
        if (TextUtils.equals("feed", user.getSelect_tab())) {
            contentPager.setCurrentItem(1);
        } else {
            contentPager.setCurrentItem(0);
        }
        isUserLoaded = true;

        // A banned account gets a notice, and confirming it closes the screen through
        // sealDialogListener.
        if (user.isSealAccount()) { // 如果账户处于封号状态，弹窗提示
            ConfirmDialog sealDialog = new ConfirmDialog(getContext(), "", getString(R.string.user_seal_account));
            sealDialog.setConfirmText(getString(R.string.got_it));
            sealDialog.setCallback(sealDialogListener);
            sealDialog.show();
        }
        // Applies the same follow and unfollow swap as onFollowChanged, plus the top follow label.
        setText(R.id.tv_top_attention, getString(user.isFollowing() ? R.string.userdetail_yi_follow : R.string.userdetail_follow));
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_unfollow, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_unfollow, View.GONE);
        }
        if (user.getTip_popup() != null) {
            AppServiceLocator.interactionBase().handleTipPopup(user.getTip_popup());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results count. 26 redraws from the logged-in user without a request, 16 reloads
        // the user, and 25 syncs the banner and counter to the page last seen in the preview,
        // defaulting to 0.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 26) {
            // 更新用户界面
            onUserLoaded(RuntimeData.getInstance().getUser());
        }
        if (requestCode == 16) {
            // 更新用户信息和相册信息
            profilePresenter.loadUser(userId, fromSource);
        }
        if (requestCode == 25) {
            // 相册用户图片预览时的page change， 同步viewpager
            int position = data.getIntExtra("ADAPTER_POSITION", 0);
            // setCurrentItem fires bannerPageListener only when the page actually changes, so the
            // explicit counter update also covers returning to the same page.
            showPageCounter(position);
            bannerPager.setCurrentItem(position);


        }
    }

    /**
     * Pull-to-refresh reloads with the original id and source.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        profilePresenter.loadUser(userId, fromSource);
    }

    public final void showGuardRank() {
        GuardRankDialog rankDialog = new GuardRankDialog(getContext(), userId);
        rankDialog.show();
    }

    public final void showGuardDialog() {
        GuardOpenDialog dialog = new GuardOpenDialog(getContext(), userId);
        dialog.show();
    }

    /**
     * Item keys must match the strings checked in menuListener. The blacklist and follow labels
     * read the current state, so each item shows the opposite action.
     */
    public final void showMenu() {
        List<ActionSheetItem> items = new ArrayList<>();
        items.add(new ActionSheetItem(getString(R.string.user_note), "user_note_remark", -1));
        items.add(new ActionSheetItem(getString(R.string.report), "report", -1));
        items.add(new ActionSheetItem(getString(profilePresenter.getCurrentUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        items.add(new ActionSheetItem(getString(profilePresenter.getCurrentUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));

        ActionSheetDialog actionDialog = new ActionSheetDialog(mActivity, items);
        actionDialog.setItemClickListener(menuListener);
        actionDialog.show();
    }

    /**
     * A null response or a null list opens nothing. Only the "dialog/audio" and "dialog/video"
     * abilities are added to the presenter's group list, and then the call dialog is shown.
     */
    @Override
    public void onAbilitiesLoaded(AbilitiesP p) {
        if (p == null || p.getAbilities() == null) return;
        for (int i = 0; i < p.getAbilities().size(); i++) {
            if (TextUtils.equals(p.getAbilities().get(i).getType(), "dialog/audio")) {
                profilePresenter.getGroupAbilities().add(p.getAbilities().get(i));
            } else if (TextUtils.equals(p.getAbilities().get(i).getType(), "dialog/video")) {
                profilePresenter.getGroupAbilities().add(p.getAbilities().get(i));
            }
        }
        showChargeConfirm();
    }

    /**
     * Builds a fixed two-button notice. Neither button sets a client_url, so showTipPopup's
     * "config" check never matches them.
     */
    public TipPopup getTipPopup() {
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button btn = new Button();
        btn.setContent("再次体验攻略");
        btn.setStyle("background");
        buttons.add(btn);

        Button btn2 = new Button();
        btn2.setContent("一会在看");
        buttons.add(btn2);

        tipPopup.setButtons(buttons);
        tipPopup.setTitle("温馨提示");
        tipPopup.setContent("<font color='#666666'> <b>赚不到钱？感觉有疑问？<br></br> 需要再次体验一次<br></br>赚钱攻略吗? </b></font>");
        return tipPopup;
    }

    public TipPopupDialog tipPopupDialog;

    /**
     * The tapped button arrives as a String and is compared with "config", the client_url that
     * showChargeConfirm puts on its confirm button. Only that button dials, with gold_price "1":
     * an "audio" popup type dials audio and any other type dials video. It always returns true.
     */
    public void showTipPopup(TipPopup tipPopup) {
        tipPopupDialog = new TipPopupDialog(getContext(), tipPopup);
        tipPopupDialog.setCallback(new PopupCallback() {
            @Override
            public boolean onConfirm(Object button) {
                String id = (String) button;
                if (TextUtils.equals(id, "config")) {
                    if (TextUtils.equals(tipPopup.getType(), "audio")) {
                        requestDialPermission("audio", "1");
                    } else {
                        requestDialPermission("video", "1");
                    }
                }
                return true;
            }

            @Override
            public void onCancel(Object o) {

            }
        });
        tipPopupDialog.show();
    }

    /**
     * The visitor is cleared and the panel hidden only when the close animation ends, so
     * onGiftHistoryUpdated still sees the visitor while it runs.
     */
    public void hideChatPanel() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                profilePresenter.setVisitor(null);
                bottomRoot.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomRoot.setAnimation(animation);
        animation.start();
    }

    /**
     * Prepares one charge popup template shared by both call buttons. Each button fills in the
     * content and type only when that call needs confirming.
     */
    public void showChargeConfirm() {
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button btn = new Button();
        btn.setContent("确认");
        btn.setStyle("background");
        // This value is what showTipPopup matches to start the call.
        btn.setClient_url("config");
        Button btn2 = new Button();
        btn2.setContent("取消");
        btn2.setStyle("close");

        buttons.add(btn);
        buttons.add(btn2);

        tipPopup.setButtons(buttons);
        tipPopup.setTitle("收费提醒");
        tipPopup.setShow_close(false);
        CallConfirmDialog dialog = new CallConfirmDialog(getContext(), profilePresenter.getGroupAbilities());
        dialog.setCallListener(new CallConfirmDialog.CallListener() {
            @Override
            public void onVideoCall() {
                if (profilePresenter.getCurrentUser() == null) {
                    return;
                }
                // Asks first only when the user requires confirmation and the price is nonzero.
                // For example, confirmation on with price 0 dials straight away.
                if (profilePresenter.getCurrentUser().getVideo_confirm() && profilePresenter.getCurrentUser().getVideo_price() != 0) {
                    tipPopup.setContent("对方设置收费" + profilePresenter.getCurrentUser().getVideo_price_text());
                    tipPopup.setType("video");
                    showTipPopup(tipPopup);
                } else {
                    requestDialPermission("video", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }
            }

            @Override
            public void onAudioCall() {
                if (profilePresenter.getCurrentUser() == null) {
                    return;
                }
                if (profilePresenter.getCurrentUser().getAudio_confirm() && profilePresenter.getCurrentUser().getAudio_price() != 0) {
                    tipPopup.setContent("对方设置收费" + profilePresenter.getCurrentUser().getAudio_price_text());
                    tipPopup.setType("audio");
                    showTipPopup(tipPopup);
                } else {
                    requestDialPermission("audio", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }
            }

            @Override
            public void onTipClick() {
                // Shows the presenter's ability tip, and does nothing when the abilities are
                // missing.
                if (profilePresenter.getAbilities() == null) {
                    return;
                }
                TipDialog dialog = new TipDialog(getContext(), profilePresenter.getAbilities().getTip_popup());
                dialog.show();
            }

        });
        // The presenter's flag chooses which layout of the call dialog appears.
        if (profilePresenter.isAuthVersion()) {
            dialog.showAuthVersion();
        } else {
            dialog.showNormalVersion();
        }
        dialog.show();
    }

    public void showGift() {
        if (giftView != null) {
            giftView.loadGifts();
            giftView.showWithAnimation();
        }
    }

    /**
     * Sets the visitor first so that onGiftHistoryUpdated skips repeat opens for the same user
     * while the panel is up.
     */
    public void showChatPanel(User user) {
        profilePresenter.setVisitor(user);

        imageLoader.loadDefault(user.getAvatar_url(), bottomAvatar);
        accostNickname.setText(user.getNickname());

        bottomRoot.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomRoot.setAnimation(animation);
        animation.start();
    }

    /**
     * Inflates the layout and binds the fields that addViewAction and onAfterCreate use later. The
     * transparent status bar matches the expanded state handled by appBarOffsetListener.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_user_detail);
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        giftComboView = findViewById(R.id.gift_combo_view);
        moreIcon = findViewById(R.id.iv_more);
        bannerPager = findViewById(R.id.vp_banner);
        userBgImage = findViewById(R.id.iv_user_bg);
        ageText = findViewById(R.id.tv_age);
        appBar = findViewById(R.id.app_bar);
        contentPager = findViewById(R.id.viewpager);
        ImageView giftIcon = findViewById(R.id.iv_gift);
        giftView = findViewById(R.id.giftview);
        giftView.setCallback(this);
        AnsenLinearLayout accostLayout = findViewById(R.id.rl_accost);
        accostSvga = findViewById(R.id.svga_accost);
        voiceStatusSvga = findViewById(R.id.svga_voice_status);
        tabLayout = findViewById(R.id.slidingTabLayout);
        SVGAImageView audioGuideSvga = findViewById(R.id.svga_audio_guide);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        AnsenTextView bottomCallText = findViewById(R.id.tv_bottom_call);
        SVGAImageView audioGuideBigSvga = findViewById(R.id.svga_audio_guide_big);
        iv_guard_avatar = findViewById(R.id.iv_guard_avatar);
        iv_gold_medal_container = findViewById(R.id.iv_gold_medal_container);
        TextView voiceStatusText = findViewById(R.id.tv_voice_status);
        voiceStatusLayout = findViewById(R.id.ll_voice_status);
        bottomRoot = findViewById(R.id.rl_root_bottom);
        bottomAvatar = findViewById(R.id.iv_avatar_bottom);
        accostNickname = findViewById(R.id.tv_accost_nickname);
        AnsenImageView pullwiresView = findViewById(R.id.tv_pullwires);
        pageText = findViewById(R.id.tv_page);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
    }

    /**
     * Reloads the user on every resume, so changes made on other screens appear when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        profilePresenter.loadUser(userId, fromSource);
        if (bannerAdapter != null) {
            bannerAdapter.refresh();
        }
    }

    /**
     * Stops the voice animation and releases the player, so audio does not keep playing while the
     * screen is paused. Playback resumes only on the next tap.
     */
    @Override
    public void onPause() {
        super.onPause();
        voiceStatusSvga.stopAnimation();
        voiceStatusSvga.setAnimation(null);
        cancelCountDown();
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * Cancels the countdown and the banner task, so no more ticks reach the Handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    /**
     * The back key goes through finish, which notifies the presenter, and is then still passed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the pull-to-refresh indicator when a request completes. The view is null-checked
     * because it is assigned only in onCreateContent.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Widget-level hide callback. It passes the widget itself, while giftListener passes the
     * listener object.
     */
    @Override
    public void onHide() {
        GiftHelper.onHide(this);
    }
}

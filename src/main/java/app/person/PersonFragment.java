/*
 * Fragment that shows the current user's profile page: avatar, nickname, ID, friend, like and fan
 * counts, a banner, two menu lists and a horizontal sign-in strip. onCreateContent inflates the
 * layout and looks up the views, and onAfterCreate builds the menu and sign-in adapters. Data is
 * requested from SignInPresenter on first load, on every resume and whenever the fragment becomes
 * visible. The presenter answers through showUser and showSignInList. One click listener routes
 * taps by view id, either to navigation on the presenter's data store or to a sign-in dialog
 * picked from the current sign-in state.
 */
package app.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.model.CustomerCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.StatusBarHelper;
import com.app.views.HtmlTextView;
import com.app.views.WGridLayoutManager;
import com.app.views.WLinearLayoutManager;
import com.bratetra.person.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravatro.bratetra.dialog.SignInDialog;
import com.bravatro.bratetra.dialog.SignInPersonDialog;
import com.bravatro.bratetra.dialog.SignInVipDialog;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

public class PersonFragment extends BaseFragment implements SignInView {


    /**
     * Created lazily in getPresenter. It supplies the current user, the sign-in list and the data
     * store used for navigation, and every lifecycle reload calls it without a null check.
     */
    public SignInPresenter presenter;
    public RecyclerView menuView;
    public RecyclerView topMenuView;
    public MenuAdapter menuAdapter;
    /**
     * Same adapter class as menuAdapter, but built with the flag set to true. It is rebuilt in
     * showUser each time the user has top menus.
     */
    public MenuAdapter topMenuAdapter;
    public RecyclerView signView;
    public SignInAdapter signAdapter;

    /**
     * Created in getPresenter with the default circular avatar as its placeholder, so showUser and
     * showBanner depend on getPresenter having run first.
     */
    public ImageLoaderPresenter imageLoader;
    public AnsenImageView avatarView;
    public SVGAImageView bannerSvga;
    public RoundedImageView bannerImage;
    public View lineView;
    public HtmlTextView signTitle;
    public AnsenTextView signButton;


    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent,true);
        menuAdapter = new MenuAdapter(presenter, false);
        // Without an item animator, the full refreshes from notifyDataSetChanged in showUser
        // redraw rows with no change animation.
        menuView.setItemAnimator(null);
        menuView.setHasFixedSize(true);
        WLinearLayoutManager layoutManager = new WLinearLayoutManager(getContext());
        menuView.setLayoutManager(layoutManager);
        menuView.setAdapter(menuAdapter);

        signAdapter = new SignInAdapter(getContext(), presenter);
        // Horizontal and not reversed, so sign-in days run left to right in a single row.
        WLinearLayoutManager linearLayoutManager = new WLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        signView.setLayoutManager(linearLayoutManager);
        signView.setAdapter(signAdapter);
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base class runs, so findViewById below resolves against
        // fragment_person.
        setContentView(R.layout.fragment_person);
        super.onCreateContent(savedInstanceState);

        // 用户的头像
        avatarView = (AnsenImageView) findViewById(R.id.iv_avatar);
        // 用户的名字
        AnsenTextView nicknameTextView = (AnsenTextView) findViewById(R.id.tv_nickname);
        // 用户的ID
        AnsenTextView idTextView = (AnsenTextView) findViewById(R.id.tv_id);
        AnsenTextView valueView = (AnsenTextView) findViewById(R.id.tv_value);
        View editView = findViewById(R.id.iv_right_back);
        topMenuView = (RecyclerView) findViewById(R.id.rv_topmenu);
        bannerSvga = (SVGAImageView) findViewById(R.id.svg_iv);
        menuView = (RecyclerView) findViewById(R.id.rv_menu);
        AnsenImageView authBadgeView = (AnsenImageView) findViewById(R.id.iv_authentication);
        bannerImage = (RoundedImageView) findViewById(R.id.iv_banner);
        lineView = findViewById(R.id.v_line2);
        SVGAImageView editInfoView = (SVGAImageView) findViewById(R.id.svga_edit_info);
        signTitle = (HtmlTextView) findViewById(R.id.tv_sign_title);
        signButton = (AnsenTextView) findViewById(R.id.tv_sign);
        signView = (RecyclerView) findViewById(R.id.rv_sign);
        AnsenRelativeLayout editInfoLayout = (AnsenRelativeLayout) findViewById(R.id.rl_edit);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_all);

    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // Called for its side effect, so presenter and imageLoader both exist before the loads
        // below and the view callbacks they trigger.
        getPresenter();
        // The progress indicator is shown before both requests start. The presenter's callbacks
        // then fill the user block and the sign-in strip.
        showProgress();
        presenter.loadUser();
        presenter.refreshSignIns();
    }

    @Override
    public SignInPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SignInPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(R.mipmap.icon_circle_avatar_default);
        }
        return presenter;
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Several ids share one target: the avatar and nickname open the user's own detail
            // page, the back arrow and edit row open profile editing, and the fans, like and
            // friend rows all open the friends screen.
            int id = v.getId();
            if (id == R.id.iv_avatar){
                presenter.getDataStore().openUserDetailById(presenter.getCurrentUser().getId());
            }else if (id == R.id.iv_right_back){
                presenter.getDataStore().openEditInfo();
            }else if (id == R.id.rl_edit){
                presenter.getDataStore().openEditInfo();
            }else if (id == R.id.tv_nickname){
                presenter.getDataStore().openUserDetailById(presenter.getCurrentUser().getId());
            }else if (id == R.id.rl_fans){
                presenter.getDataStore().openFriends();
            }else if (id == R.id.rl_like){
                presenter.getDataStore().openFriends();
            }else if (id == R.id.rl_friend){
                presenter.getDataStore().openFriends();
            }else if (id == R.id.tv_sign){
                // A non-empty device title blocks the sign-in flow entirely and is only shown as a
                // toast. Otherwise one of three dialogs is chosen in order: already signed in,
                // then VIP, then not signed in.
                if (TextUtils.isEmpty(presenter.getSignInList().getDevice_title())) {
                    //已签到
                    if (presenter.isSignInComplete()){
                        // Today's bonus entry is flagged with setFr_person(true) before it is
                        // handed to the dialog that opens from this profile page.
                        SignIn signIn = presenter.getTodayBonus();
                        signIn.setFr_person(true);
                        new SignInPersonDialog(getContext(),signIn).show();
                    }
                    //包月
                    else if (presenter.getCurrentUser().isVip())
                    {
                        SignInVipDialog dialog = new SignInVipDialog(getContext());
                        dialog.setCallback(new SignInVipDialog.Callback() {
                            @Override
                            public void close() {
                                // Reloading the sign-in list after the dialog closes lets
                                // showSignInList update the button state and the strip. A cancel
                                // leaves them unchanged.
                                presenter.refreshSignIns();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    }else {   //未签到
                        SignInDialog dialog = new SignInDialog(getContext());
                        dialog.setCallback(new SignInDialog.Callback() {
                            @Override
                            public void close() {
                                presenter.refreshSignIns();
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    // 有设备提示时只显示提示
                    showToast(presenter.getSignInList().getDevice_title());
                }

            }
        }
    };

    @Override
    public void addViewAction() {
        // Every id handled in onViewClick must be registered here, or its branch is never reached.
        setViewClickListener(R.id.iv_right_back, clickListener);
        setViewClickListener(R.id.rl_edit, clickListener);
        setViewClickListener(R.id.iv_avatar, clickListener);
        setViewClickListener(R.id.tv_nickname, clickListener);
        setViewClickListener(R.id.rl_fans, clickListener);
        setViewClickListener(R.id.rl_like, clickListener);
        setViewClickListener(R.id.rl_friend, clickListener);
        setViewClickListener(R.id.tv_sign, clickListener);
    }

    @Override
    public void showSignInList(SignInListP list) {
        // A null list is ignored, so the button and title keep their previous state.
        if (list == null) {
            return;
        }
        if (signAdapter != null) {
            signAdapter.notifyDataSetChanged();
        }
        // Both the selected state and the label come from isSignInComplete: a completed sign-in
        // shows "已签到" (signed in) and selects the button, otherwise the label is "签到" (sign in).
        signButton.setSelected(presenter.isSignInComplete());
        signButton.setText(presenter.isSignInComplete()?"已签到":"签到");
        signTitle.setHtmlText(list.getTop_title());
    }

    @Override
    public void showUser(User u) {
        if (u == null) {
            return;
        }
        // Only the audio price, its display text and the chat assistant value are copied into the
        // presenter's current user. Other fields of u are used for display but not stored there.
        presenter.getCurrentUser().setAudio_price(u.getAudio_price());
        presenter.getCurrentUser().setAudio_price_text(u.getAudio_price_text());
        presenter.getCurrentUser().setChat_assistant(u.getChat_assistant());
        //用户头像
        imageLoader.loadPlaceholder(u.getAvatar_url(), avatarView,R.mipmap.icon_circle_avatar_default);
        // 用户昵称
        setText(R.id.tv_nickname, u.getNickname());
        //ID
        setText(R.id.tv_id, getString(R.string.person_id) + u.getId());
        //vip
        setVisibility(R.id.iv_vip_title,u.isVip());

        //好友
        setText(R.id.tv_friend,""+u.getFriend_num());
        //喜欢
        setText(R.id.tv_like,""+u.getFollowing_num());
        //粉丝
        setText(R.id.tv_fans,""+u.getFan_num());

        showBanner(u);

        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }

        // With a null or empty top-menu list, the previous top adapter and layout stay as they
        // were. Otherwise the grid gets one column per menu, so 4 menus give 4 columns in a single
        // row.
        if (u.getTop_menus()!=null&&u.getTop_menus().size()>0){
            topMenuAdapter = new MenuAdapter(presenter, true);
            WGridLayoutManager layoutManager = new WGridLayoutManager(getContext(),u.getTop_menus().size(), RecyclerView.VERTICAL,false);
            topMenuView.setLayoutManager(layoutManager);
            topMenuView.setItemAnimator(null);
            topMenuView.setHasFixedSize(true);
            topMenuView.setAdapter(topMenuAdapter);
        }

    }

    /**
     * Only the first banner is shown, and its SVGA animation takes precedence over its static
     * image. The divider line is visible only when the user has no banners at all. If the first
     * banner has neither URL, both banner views are hidden and the line stays hidden as well.
     */
    public final void showBanner(User u){
        List<Banner> banners = u.getBanners();
        if (banners!=null&&banners.size()>0){
            //有banner
            lineView.setVisibility(View.GONE);
            Banner banner = banners.get(0);
            if (!TextUtils.isEmpty(banner.getSvga_url())){
                bannerSvga.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = bannerSvga.getLayoutParams();
                // The height keeps a 150:670 ratio to the screen width. Multiplying before the
                // integer division keeps precision: a width of 1080 gives 162000 / 670 = 241
                // pixels.
                params.height = 150*DisplayHelper.getWidthPixels()/670;
                bannerSvga.setLayoutParams(params);
                bannerSvga.loadUrl(banner.getSvga_url(), new CustomerCallback() {
                    @Override
                    public void customerCallback(int customer) {
                        // A callback value of -1 hides the SVGA view so that an empty banner slot
                        // is not left on screen.
                        if (customer==-1){
                            bannerSvga.setVisibility(View.GONE);
                        }
                    }
                });
            }else {
                if (!TextUtils.isEmpty(banner.getImage_url())){
                    bannerSvga.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
                    // The image view wraps its content, so its height follows the loaded image
                    // rather than the fixed SVGA ratio.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bannerImage.setLayoutParams(params);
                    imageLoader.loadDefault(banner.getImage_url(),bannerImage);
                }else {
                    bannerSvga.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.GONE);
                }
            }
        }else {
            //没有banner
            bannerSvga.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Becoming visible reloads the user and the sign-in list. The transparent status bar is
        // reapplied whether the fragment is shown or hidden.
        if (isVisible) {
            presenter.loadUser();
            presenter.refreshSignIns();
        }
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent,true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads on every resume, in addition to the reloads in onFirstLoad and
        // onFragmentVisibleChange. presenter must already have been created by getPresenter.
        presenter.loadUser();
        presenter.refreshSignIns();
    }
}

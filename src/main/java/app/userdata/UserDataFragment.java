/*
 * Renders one user's profile page (tags, info, levels, verification badges, recent posts, album
 * and gift wall) and turns taps on its sections into navigation calls on the presenter's data
 * store. onCreateContent inflates the layout, caches the views and builds the list adapters.
 * bindUser then stores the User, asks the presenter to load it, and sets each section's
 * visibility, selection and text from the User's fields before bindUserInfo fills the tag groups.
 * Because bindUser and bindUserInfo write into the cached views, onCreateContent must run before
 * them. When the presenter reports a load through onUserLoaded, the existing adapters are
 * refreshed.
 */
package app.userdata;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.model.protocol.bean.UserTag;
import com.app.model.RuntimeData;
import com.app.views.WGridLayoutManager;
import com.bratetra.userdetail.R;
import com.bravatro.bratetra.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter;
import app.dynamic.AlbumAdapter;
import app.dynamic.DynamicAdapter;
import event.AlbumPreviewEvent;
import listener.OnViewClickListener;

import userdetail.GiftWallAdapter;
import userdetail.UserDetailPresenter;
import userdetail.UserDetailView;
import userdetail.UserInfoListAdapter;

public class UserDataFragment extends BaseFragment implements UserDetailView {
    /**
     * Bound profile; null until bindUser runs, which is why the click listener and bindUserInfo
     * return early while it is null.
     */
    public User user;
    /**
     * True when the bound user's id equals the logged-in user's id; set in bindUser and used to
     * pick "我的", "他的" or "她的" wording and the self-only sections.
     */
    public boolean isSelf;
    /**
     * Created lazily by getPresenter and passed to the adapters, which read their data through it.
     */
    public UserDetailPresenter presenter;
    public TagGroup myTagsGroup;
    public TagGroup userInfoGroup;
    public ImageView personRealView, idRealView;
    public RecyclerView dynamicList, giftWallList, albumList;
    public DynamicAdapter dynamicAdapter;
    public UserInfoListAdapter userInfoAdapter;
    public GiftWallAdapter giftAdapter;
    public AlbumAdapter albumAdapter;
    /**
     * One listener serves every tappable section registered in addViewAction and dispatches on the
     * view id to a data-store navigation call.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // Taps before bindUser has stored a user are ignored, since the feed titles below read
            // its fields.
            if (user == null) {
                return;
            }
            // 点击财富等级
            if (v.getId() == R.id.view_fortune) {
                presenter.getDataStore().openFortuneLevel();
            }
            // 点击魅力等级
            else if (v.getId() == R.id.view_charm) {
                presenter.getDataStore().openCharmLevel();
            }
            // 人像认证
            else if (v.getId() == R.id.iv_person_real) {
                // The selected state is set in bindUser from the verification flags, so the
                // verification flow opens only while the badge is unverified.
                if (!personRealView.isSelected()) {
                    presenter.getDataStore().openRealPeopleAuthentication();
                }
            }
            //证件认证
            else if (v.getId() == R.id.iv_id_real) {
                if (!idRealView.isSelected()) {
                    presenter.getDataStore().openCardIdAuth();
                }
            }
            // 点击礼物墙
            else if (v.getId() == R.id.iv_towall) {
                // The gift wall is opened for the presenter's loaded user, not the bound field,
                // and only once that user exists.
                if (presenter.getCurrentUser() != null) {
                    presenter.getDataStore().openGiftWall(presenter.getCurrentUser());
                }
            }
            // 点击更多动态(上)
            else if (v.getId() == R.id.tv_dynamic_more) {
                // Title pairs the possessive with the bound user's post count; for example,
                // another male user with 7 posts gives "他的动态（7)".
                UserTa ta = new UserTa();
                ta.setUser(presenter.getCurrentUser());
                if (isSelf) {
                    ta.setTitle("我的动态（" + user.getFeeds_num() + ")");
                } else {
                    if (user.isMan()) {
                        ta.setTitle("他的动态（" + user.getFeeds_num() + ")");
                    } else {
                        ta.setTitle("她的动态（" + user.getFeeds_num() + ")");
                    }
                }
                presenter.getDataStore().openTaUserDynamic(ta);
            }
            // 点击更多动态(底)
            else if (v.getId() == R.id.tv_dynamic_more_bottom) {
                // Bottom link builds the same UserTa as the upper link, so both open the same post
                // list.
                UserTa ta = new UserTa();
                ta.setUser(presenter.getCurrentUser());
                if (isSelf) {
                    ta.setTitle("我的动态（" + user.getFeeds_num() + ")");
                } else {
                    if (user.isMan()) {
                        ta.setTitle("他的动态（" + user.getFeeds_num() + ")");
                    } else {
                        ta.setTitle("她的动态（" + user.getFeeds_num() + ")");
                    }
                }
                presenter.getDataStore().openTaUserDynamic(ta);

            }
        }
    };

    @Override
    public void addViewAction() {
        // Every id registered here must also be handled in clickListener, or its tap does nothing.
        super.addViewAction();
        setViewClickListener(R.id.view_fortune, clickListener);//财富等级
        setViewClickListener(R.id.view_charm, clickListener);//魅力等级
        setViewClickListener(R.id.iv_person_real, clickListener); //人像认证
        setViewClickListener(R.id.iv_id_real, clickListener);//证件认证
        setViewClickListener(R.id.iv_towall, clickListener);//礼物墙
        setViewClickListener(R.id.tv_dynamic_more_bottom, clickListener);//动态更多底
        setViewClickListener(R.id.tv_dynamic_more, clickListener);//动态更多 上
    }

    /**
     * Maps a wealth level to a badge in bands of ten: 1–10 gives bg_fortune_1, 15 gives
     * bg_fortune_2, 50 gives bg_fortune_5.
     */
    public final int fortuneBadgeRes(int level) {
        if (level > 0 && level <= 10) {
            return R.mipmap.bg_fortune_1;
        } else if (level <= 20) {
            return R.mipmap.bg_fortune_2;
        } else if (level <= 30) {
            return R.mipmap.bg_fortune_3;
        } else if (level <= 40) {
            return R.mipmap.bg_fortune_4;
        } else if (level <= 50) {
            return R.mipmap.bg_fortune_5;
        } else {
            // Levels above 50 reuse the first badge.
            return R.mipmap.bg_fortune_1;
        }
    }

    /**
     * Same ten-level bands as fortuneBadgeRes, applied to the charm badges; for example, 42 gives
     * bg_charm_5.
     */
    public final int charmBadgeRes(int level) {
        if (level > 0 && level <= 10) {
            return R.mipmap.bg_charm_1;
        } else if (level <= 20) {
            return R.mipmap.bg_charm_2;
        } else if (level <= 30) {
            return R.mipmap.bg_charm_3;
        } else if (level <= 40) {
            return R.mipmap.bg_charm_4;
        } else if (level <= 50) {
            return R.mipmap.bg_charm_5;
        } else {
            return R.mipmap.bg_charm_1;
        }
    }

    /**
     * Needs dynamicList, albumList and giftWallList already found, so it is called at the end of
     * onCreateContent.
     */
    public final void initRecyclerViews() {
        dynamicList.setNestedScrollingEnabled(false);
        // With no item animator, notifyDataSetChanged in onUserLoaded redraws items without change
        // animations.
        dynamicList.setItemAnimator(null);
        dynamicList.setLayoutManager(new WGridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        dynamicAdapter = new DynamicAdapter(getContext(), presenter);
        dynamicList.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemClickListener(new DynamicAdapter.OnDynamicClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not used; any post opens the full post list, and only
                // once the presenter has a loaded user.
                UserTa ta = new UserTa();
                if (presenter.getCurrentUser() != null) {
                    ta.setUser(presenter.getCurrentUser());
                    if (isSelf) {
                        ta.setTitle("我的动态（" + user.getFeeds_num() + ")");
                    } else {
                        if (user.isMan()) {
                            ta.setTitle("他的动态（" + user.getFeeds_num() + ")");
                        } else {
                            ta.setTitle("她的动态（" + user.getFeeds_num() + ")");
                        }
                    }
                    presenter.getDataStore().openTaUserDynamic(ta);
                }
            }
        });

        albumList.setItemAnimator(null);
        albumList.setNestedScrollingEnabled(false);
        albumList.setLayoutManager(new WGridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        albumAdapter = new AlbumAdapter(getContext(), presenter);
        albumList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener((position) -> {
            // For one's own profile any album tap opens album management; for others it opens a
            // picture preview.
            if (isSelf) {
                presenter.getDataStore().openAlbum();
            } else {
                if (presenter.getCurrentUser() == null) {
                    return;
                }
                // 头像作为预览列表的第一张
                ArrayList<Album> albums = new ArrayList<>();
                Album avatarAlbum = new Album();
                avatarAlbum.setFile_url(presenter.getCurrentUser().getAvatar_url());
                albums.add(avatarAlbum);
                if (presenter.getCurrentUser().getAlbums() != null) {
                    albums.addAll(presenter.getCurrentUser().getAlbums());
                }
                // The avatar sits at index 0 of the preview list, so the adapter position is
                // shifted by one; tapping position 0 opens preview index 1.
                presenter.getDataStore().openPicturePreview(new AlbumPreviewEvent(presenter.getCurrentUser().getId(),
                        "from_album", position + 1, albums, presenter.getCurrentUser().getRing_status(), presenter.getCurrentUser().getSex()));
            }

        });


        // userInfoAdapter is created here but attached to no list in this method; giftAdapter goes
        // on the gift wall list.
        userInfoAdapter = new UserInfoListAdapter(presenter);
        giftAdapter = new GiftWallAdapter(presenter);
        WGridLayoutManager layoutManager = new WGridLayoutManager(getContext(), 4);
        giftWallList.setLayoutManager(layoutManager);
        giftWallList.setAdapter(giftAdapter);
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation lets bindUser obtain a presenter even if the base fragment has not
        // requested one yet.
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        return presenter;
    }

    /**
     * Takes the user shown on the page and the form whose userid and from drive the presenter's
     * load; every section's state is rewritten on each call.
     */
    public void bindUser(User user, UserForm userForm) {
        if (presenter == null) {
            getPresenter();
        }
        // Guards against a presenter that is still missing after the lazy creation.
        if (presenter == null) {
            return;
        }
        this.user = user;
        // The load starts before isSelf is computed. isSelf compares the bound user's id with
        // the logged-in user, and that user and userForm are used without null
        // checks.
        presenter.loadUser(userForm.userid, userForm.from);
        isSelf = user.getId() == RuntimeData.getInstance().getUser().getId();
        setVisibility(R.id.ll_user, View.VISIBLE);

        // 标签数据
        if (user.getPersonal_tags() != null) {
            // Tags and the info divider are shown whenever the tag object exists; the level check
            // further down may hide view_userinfo again.
            setVisibility(R.id.rl_my_tags, View.VISIBLE);
            setVisibility(R.id.view_userinfo, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_my_tags, View.GONE);
            setVisibility(R.id.view_userinfo, View.GONE);
        }
        // 动态
        if (user.getFeed_images() != null) {
            setVisibility(R.id.rl_dynamic, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_dynamic, View.GONE);
        }
        // 相册
        if (user.getAlbum_images() != null && user.getAlbum_images().length > 0 ) {
            // Albums need a non-null, non-empty array, whereas posts only need a non-null value.
            setVisibility(R.id.rl_albums, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_albums, View.GONE);
        }
        // 礼物墙
        if (user.getUser_gifts().size() > 0) {
            // getUser_gifts is read without a null check, so the user must carry a list, even an
            // empty one.
            setVisibility(R.id.recyclerview_gift_wall, View.VISIBLE);
        } else {
            setVisibility(R.id.recyclerview_gift_wall, View.GONE);
        }
        if (isSelf) {
            // Verification rows and their separators appear only on one's own profile.
            setVisibility(R.id.tv_real, View.VISIBLE);
            setVisibility(R.id.ll_identification, View.VISIBLE);
            setVisibility(R.id.view_line, View.VISIBLE);
            setVisibility(R.id.view_center, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_real, View.GONE);
            setVisibility(R.id.ll_identification, View.GONE);
            setVisibility(R.id.view_line, View.GONE);
            setVisibility(R.id.view_center, View.GONE);
        }
        if (user.isAuthIdCard()) {
            // These selected states also gate the click listener, which skips the verification
            // flow for selected badges.
            setSelected(R.id.iv_id_real, true);
            setSelected(R.id.tv_id_real, true);
        } else {
            setSelected(R.id.iv_id_real, false);
            setSelected(R.id.tv_id_real, false);
        }

        // 人像认证
        if (user.isRealAuthPerson()) {
            setSelected(R.id.iv_person_real, true);
            setSelected(R.id.tv_person_real, true);
        } else {
            setSelected(R.id.iv_person_real, false);
            setSelected(R.id.tv_person_real, false);
        }

        // 手机认证
        if (user.getMobile_auth() == 1) {
            // Phone verification counts only when getMobile_auth returns exactly 1; any other
            // value shows it unverified.
            setSelected(R.id.iv_phone_real, true);
            setSelected(R.id.tv_phone_real, true);
        } else {
            setSelected(R.id.iv_phone_real, false);
            setSelected(R.id.tv_phone_real, false);
        }

        if(isSelf) {
            setText(R.id.tv_my_tags_title,"我的标签");
        } else {
            if(user.isMan()) {
                setText(R.id.tv_my_tags_title,"他的标签");
            } else {
                setText(R.id.tv_my_tags_title,"她的标签");
            }
        }
        // 礼物墙标题
        if (isSelf) {
            setText(R.id.tv_gift_wall, "我收到的礼物");
        } else {
            if (user.isMan()) {
                setText(R.id.tv_gift_wall, "他收到的礼物");
            } else {
                setText(R.id.tv_gift_wall, "她收到的礼物");
            }
        }
        //礼物总数
        setText(R.id.tv_user_gift_num, user.getUser_gift_num() + "");
        // With 3 gifts received out of 20, the two views read "3" and "/20)".
        setText(R.id.tv_gift_total, "/" + user.getGift_total_num() + ")");
        if (TextUtils.isEmpty(user.getMonologue())) {
            setVisibility(R.id.ll_monologue, View.GONE);
        } else {
            setText(R.id.tv_monologue, user.getMonologue());
            setVisibility(R.id.ll_monologue, View.VISIBLE);
        }


        if (isSelf) {
            setText(R.id.tv_level_title, "我的等级");
        } else {
            if (user.isMan()) {
                setText(R.id.tv_level_title, "他的等级");
            } else {
                setText(R.id.tv_level_title, "她的等级");
            }
        }

        ImageView ivFortune = (ImageView) findViewById(R.id.iv_fortune);
        ImageView ivCharm = (ImageView) findViewById(R.id.iv_charm);
        // If either level is 0, the whole level block is hidden, including view_userinfo,
        // overriding the tag branch above that may have shown it.
        if (user.getFortune_level_info().getLevel() == 0 || user.getCharm_level_info().getLevel() == 0) {
            setVisibility(R.id.rl_level, View.GONE);
            setVisibility(R.id.tv_level_title, View.GONE);
            setVisibility(R.id.view_userinfo, View.GONE);

        } else {
            setVisibility(R.id.rl_level, View.VISIBLE);
            setVisibility(R.id.tv_level_title, View.VISIBLE);
            setVisibility(R.id.view_userinfo, View.VISIBLE);

            // For a wealth level of 15 and a charm level of 42, this shows bg_fortune_2,
            // bg_charm_5, "财富等级15" and "魅力等级42".
            ivFortune.setImageResource(fortuneBadgeRes(user.getFortune_level_info().getLevel()));
            ivCharm.setImageResource(charmBadgeRes(user.getCharm_level_info().getLevel()));
            setText(R.id.tv_fortune, "财富等级" + user.getFortune_level_info().getLevel());
            setText(R.id.tv_charm, "魅力等级" + user.getCharm_level_info().getLevel());
        }
        // 最近动态
        if (isSelf) {
            // Each branch sets the same heading with the post count.
            setText(R.id.tv_dynamic, "最近动态（" + user.getFeeds_num() + ")");
        } else {
            if (user.isMan()) {
                setText(R.id.tv_dynamic, "最近动态（" + user.getFeeds_num() + ")");
            } else {
                setText(R.id.tv_dynamic, "最近动态（" + user.getFeeds_num() + ")");
            }
        }


        // When the page shows the logged-in user, the shared runtime user takes this profile's
        // audio URL, keeping both copies in step.
        if (user.getId() == RuntimeData.getInstance().getUser().getId()) {
            RuntimeData.getInstance().getUser().setAudio_url(user.getAudio_url());
        }
        // Runs last, after this.user is stored, because bindUserInfo reads the field.
        bindUserInfo();

    }

    //*****************************************  数据展示  ********************************************************

    /**
     * 将标签数据转为SpannableStringBuilder格式
     */
    public final SpannableStringBuilder buildLabelSpan(String titleStr, String contentStr) {
        // Builds one styled line from a label and a value; an empty or null value leaves
        // contentCount at 0, so the content spans cover no characters.
        int titleCount = titleStr.length();
        int contentCount = 0;
        if (!TextUtils.isEmpty(contentStr)) {
            contentCount = contentStr.length();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(titleStr + contentStr);

        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor("#B33F4557"));
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor("#B33F4557"));
        // 设置标题和内容的前景色
        builder.setSpan(titleColorSpan, 0, titleCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For "年龄: " (4 chars) and "25" (2 chars), the title spans cover 0–4 and the content spans
        // cover 4–6.
        builder.setSpan(contentColorSpan, titleCount, titleCount + contentCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置字体大小为12dp
        builder.setSpan(new AbsoluteSizeSpan(12, true), 0, titleCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(12, true), titleCount, titleCount + contentCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 展示标签数据
     */
    public final void bindTagGroup(int tagViewId, UserTag userTag, TagGroup tagGroup, boolean isSecret) {
        // The tag group is shown only when the tag list is non-empty; the isSecret argument is not
        // read here.
        if (userTag != null && userTag.getList() != null && userTag.getList().size() > 0) {
            tagGroup.setTags(userTag.getList());
            setVisibility(tagViewId, View.VISIBLE);
        } else {
            setVisibility(tagViewId, View.GONE);
        }
    }




    /**
     * 绑定用户数据
     */
    public final void bindUserInfo() {
        // Returns when nothing is bound, since every step reads the user's fields.
        if (user == null) return;
        //我的标签
        bindTagGroup(R.id.rl_my_tags, user.getPersonal_tags(), myTagsGroup, false);
        //用户信息
        bindTagGroup(R.id.tag_userinfo, user.getInfo_list_new(), userInfoGroup, false);
        // Info lines are gathered in fixed order (age, sign, city, education, height, job,
        // relationship, income), one per non-empty field.
        ArrayList<SpannableStringBuilder> infoList = new ArrayList<>();
        if (!TextUtils.isEmpty(user.getAge_text())) {
            addInfoItem(infoList, "年龄: ", user.getAge_text());
        }
        if (!TextUtils.isEmpty(user.getConstellation())) {
            addInfoItem(infoList, "星座: ", user.getConstellation());
        }
        if (!TextUtils.isEmpty(user.getCity_name())) {
            addInfoItem(infoList, "所在地: ", user.getCity_name());
        }
        if (!TextUtils.isEmpty(user.getEducation())) {
            addInfoItem(infoList, "学历: ", user.getEducation());
        }
        if (!TextUtils.isEmpty(user.getHeight_text())) {
            addInfoItem(infoList, "身高: ", user.getHeight_text());
        }
        if (!TextUtils.isEmpty(user.getOccupation())) {
            addInfoItem(infoList, "职业: ", user.getOccupation());
        }
        if (!TextUtils.isEmpty(user.getMarriage())) {
            addInfoItem(infoList, "情感状态: ", user.getMarriage());
        }
        if (!TextUtils.isEmpty(user.getIncome())) {
            addInfoItem(infoList, "收入: ", user.getIncome());
        }
        // Living, house, cohabitation, dating and car values are collected as plain strings with
        // no label.
        List<String> detailList = new ArrayList<>();
        if (!TextUtils.isEmpty(user.getLiving())) {
            detailList.add(user.getLiving());
        }
        if (!TextUtils.isEmpty(user.getHouse())) {
            detailList.add(user.getHouse());
        }
        if (!TextUtils.isEmpty(user.getCohabitation())) {
            detailList.add(user.getCohabitation());
        }
        if (!TextUtils.isEmpty(user.getDating())) {
            detailList.add(user.getDating());
        }
        if (!TextUtils.isEmpty(user.getCar())) {
            detailList.add(user.getCar());
        }
    }

    public final void addInfoItem(List<SpannableStringBuilder> list, String key, String value) {
        // Skips empty values, so an item is added only when there is text to show after the label.
        if (!TextUtils.isEmpty(value)) {
            list.add(buildLabelSpan(key, value));
        }
    }

    @Override
    public void onUserLoaded(User user) {
        // Adapters exist only after initRecyclerViews, so a presenter callback arriving earlier is
        // ignored rather than failing.
        if (dynamicAdapter != null) {
            dynamicAdapter.notifyDataSetChanged();
        }
        if (userInfoAdapter != null) {
            userInfoAdapter.notifyDataSetChanged();
        }
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }




    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or the lookups find nothing.
        setContentView(R.layout.fragment_user_data);
        myTagsGroup = (TagGroup) findViewById(R.id.tag_my_tags);
        userInfoGroup = (TagGroup) findViewById(R.id.tag_userinfo);
        personRealView = (ImageView) findViewById(R.id.iv_person_real);
        idRealView = (ImageView) findViewById(R.id.iv_id_real);
        ImageView phoneRealView = (ImageView) findViewById(R.id.iv_phone_real);
        dynamicList = (RecyclerView) findViewById(R.id.recyclerview_dynamic);
        giftWallList = (RecyclerView) findViewById(R.id.recyclerview_gift_wall);
        albumList = (RecyclerView) findViewById(R.id.recyclerview_album);
        // Called last because it configures the list views cached just above.
        initRecyclerViews();
    }

    /**
     * These view callbacks are no-ops on this page.
     */
    @Override
    public void openGifts() {

    }

    @Override
    public void onRemarkChanged(String remark) {

    }

    @Override
    public void onGiftHistoryUpdated() {

    }

    @Override
    public void onFollowChanged(User follower) {

    }

    @Override
    public void onAbilitiesLoaded(AbilitiesP profile) {

    }
}

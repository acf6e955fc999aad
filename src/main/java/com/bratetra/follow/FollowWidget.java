/*
 * Shows two tabs that switch between a FollowMeFragment and a MeFollowFragment in one shared
 * container. onCreateContent inflates the layout, finds the two tab views and builds both
 * fragments. addViewAction wires both tabs to one click listener. onAfterCreate picks the starting
 * tab from the string parameter, adds both fragments and shows only the one matching the selected
 * tab. After that, the click listener keeps tab selection and fragment visibility in step.
 */
package com.bratetra.follow;

import follow.FollowPresenter;
import follow.FollowView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.bratetra.friendship.R;

import listener.OnViewClickListener;

import app.image2.BasePresenter;

import followme.FollowMeFragment;
import mefollow.MeFollowFragment;

public class FollowWidget extends BaseWidget implements FollowView {
    private FollowPresenter presenter;
    private FollowMeFragment followMeFragment;

    private FragmentManager fragmentManager;
    private AnsenTextView meFollowView;
    private AnsenTextView followMeView;
    private MeFollowFragment meFollowFragment;

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Requires onCreateContent to have run first, since both tab fields are assigned there and
        // would otherwise be null.
        followMeView.setOnClickListener(clickListener);
        meFollowView.setOnClickListener(clickListener);

    }

    @Override
    public BasePresenter getPresenter() {
        // Built lazily on first call and reused afterwards, so every later call returns the same
        // presenter.
        if(presenter==null){
            presenter=new FollowPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_setting_follow);
        meFollowView = findViewById(R.id.tv_me_follow);
        followMeView = findViewById(R.id.tv_follow_me);
        followMeFragment = new FollowMeFragment();
        meFollowFragment = new MeFollowFragment();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String param=getParamStr();
        // "like" selects the me-follow tab, "like_me" the follow-me tab, and an empty value
        // defaults to me-follow; any other value leaves both unselected, so the check below falls
        // to showing the follow-me fragment with no tab highlighted.
        if(!TextUtils.isEmpty(param)){
            if(TextUtils.equals(param,"like")){
                meFollowView.setSelected(true);
            }else if(TextUtils.equals(param,"like_me")){
                followMeView.setSelected(true);
            }
        }else{
            meFollowView.setSelected(true);
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        // Both fragments go into the same container once and are afterwards only shown or hidden,
        // so each keeps its state across tab switches instead of being recreated.
        fragmentManager.beginTransaction().add(R.id.fl_fragment, followMeFragment).add(R.id.fl_fragment,meFollowFragment).commit();
        if (meFollowView.isSelected()) {
            fragmentManager.beginTransaction().show(meFollowFragment).hide(followMeFragment).commit();
        } else {
            fragmentManager.beginTransaction().show(followMeFragment).hide(meFollowFragment).commit();
        }
    }

    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int viewId=view.getId();
            // Each branch hides one fragment, shows the other and flips both tab selections, so
            // exactly one tab stays selected after any click.
            if(viewId==R.id.tv_follow_me){
                fragmentManager.beginTransaction().hide(meFollowFragment).show(followMeFragment).commit();
                followMeView.setSelected(true);
                meFollowView.setSelected(false);
            }else if(viewId==R.id.tv_me_follow){
                fragmentManager.beginTransaction().hide(followMeFragment).show(meFollowFragment).commit();
                meFollowView.setSelected(true);
                followMeView.setSelected(false);
            }
        }
    };
    public FollowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowWidget(Context context) {
        super(context);
    }
}

/*
 * Binds the daily sign-in reward list from SignInPresenter into cells and opens the matching
 * sign-in dialog on tap. Each cell shows an amount and day label, a badge that depends on whether
 * today's sign-in is already complete, and an icon and selected state chosen by the item's status
 * code. One shared listener handles every tap. It checks the list's device title first, then picks
 * a dialog by completion and VIP state. Those dialogs call refreshSignIns when closed, so the list
 * reloads.
 */
package app.person;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.SignIn;
import com.bratetra.person.R;
import com.bravatro.bratetra.dialog.SignInDialog;
import com.bravatro.bratetra.dialog.SignInPersonDialog;
import com.bravatro.bratetra.dialog.SignInVipDialog;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

public class SignInAdapter extends BaseAdapter<BaseViewHolder> {
    public SignInPresenter presenter;
    public Context context;
    public ImageLoaderPresenter imageLoader;

    public SignInAdapter(Context context, SignInPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getDataCount() {
        return presenter.getSignInCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type number, while getItemLayout gives every position
        // the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SignIn signIn = presenter.getSignIn(position);
        // Positions outside the presenter's list yield null and leave the cell as it was.
        if (signIn == null)
            return;
        bindSignIn(signIn, position, holder);
    }

    public final void bindSignIn(SignIn signIn, int position, BaseViewHolder holder) {
        holder.setText(R.id.tv_name, signIn.getAmount_text());
        holder.setText(R.id.tv_state, signIn.getDay_text());
        // Registers the shared listener together with the position, which onViewClick reads back
        // from the view's tag keyed by its own id.
        holder.setOnClickListener(clickListener, position);
        // Before completion, the badge marks the item flagged is_today as claimable today; after
        // completion, it marks the item flagged is_tomorrow as claimable tomorrow. Every other
        // cell keeps its space but hides the badge with INVISIBLE.
        if (presenter.isSignInComplete()) {
            if (signIn.isIs_tomorrow()) {
                holder.setVisibility(R.id.rl_state, View.VISIBLE);
                holder.setText(R.id.tv_sign_state, "明日可领");
            } else {
                holder.setVisibility(R.id.rl_state, View.INVISIBLE);
            }
        } else {
            if (signIn.isIs_today()) {
                holder.setVisibility(R.id.rl_state, View.VISIBLE);
                holder.setText(R.id.tv_sign_state, "今日可领");
            } else {
                holder.setVisibility(R.id.rl_state, View.INVISIBLE);
            }
        }
        // Status 0 and 1 both use the active icon and differ only in selected state (off for 0, on
        // for 1). Status 2 uses the plain icon and is selected only once today's sign-in is
        // complete. Any other status uses the plain icon and is unselected.
        switch (signIn.getStatus()) {
            case 0:
                imageLoader.loadDefault(signIn.getActive_icon_url(), holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                break;
            case 1:
                imageLoader.loadDefault(signIn.getActive_icon_url(), holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, true);
                holder.setSelected(R.id.tv_name, true);
                holder.setSelected(R.id.acl_container, true);
                break;
            case 2:
                if (presenter.isSignInComplete()) {
                    holder.setSelected(R.id.tv_state, true);
                    holder.setSelected(R.id.tv_name, true);
                    holder.setSelected(R.id.acl_container, true);

                } else {
                    holder.setSelected(R.id.tv_state, false);
                    holder.setSelected(R.id.tv_name, false);
                    holder.setSelected(R.id.acl_container, false);
                }
                imageLoader.loadDefault(signIn.getIcon_url(), holder.getImageView(R.id.iv_img));
                break;
            default:
                imageLoader.loadDefault(signIn.getIcon_url(), holder.getImageView(R.id.iv_img));

                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The cell layout comes from getItemLayout, which returns item_person_sign for every
        // position.
        return 0;
    }

    @Override
    public int getItemLayout(int itemPosition) {
        return R.layout.item_person_sign;
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int position = (int) view.getTag(view.getId());
            // A non-empty device title blocks the dialogs: the title is shown as a toast and
            // nothing else happens.
            if (TextUtils.isEmpty(presenter.getSignInList().getDevice_title())) {
                // Once today's sign-in is complete, the tapped cell does not matter; today's bonus
                // is marked with setFr_person(true) and shown.
                if (presenter.isSignInComplete()) {
                    SignIn signIn = presenter.getTodayBonus();
                    // A list without today's bonus has nothing to show.
                    if (signIn == null) {
                        return;
                    }
                    signIn.setFr_person(true);
                    new SignInPersonDialog(context, signIn).show();
                } else if (presenter.getCurrentUser().isVip()) {
                    final SignInVipDialog signInVipDialog = new SignInVipDialog(context);
                    signInVipDialog.setCallback(new SignInVipDialog.Callback() {
                        @Override
                        public void close() {
                            presenter.refreshSignIns();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    signInVipDialog.show();
                } else {
                    final SignInDialog signInDialog = new SignInDialog(context);
                    signInDialog.setCallback(new SignInDialog.Callback() {
                        @Override
                        public void close() {
                            presenter.refreshSignIns();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    signInDialog.show();
                }
            } else {
                presenter.getView().showToast(presenter.getSignInList().getDevice_title());
            }
        }
    };
}

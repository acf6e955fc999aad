/*
 * Shows the reward list of the RewardSource's current action. A reward whose name is "plus" uses
 * its own layout, and every other reward uses the ordinary one. View types are layout resource
 * ids, so getItemViewType decides both which layout a row uses and which fields onBindViewHolder
 * fills in.
 */
package app.ui.wallet;

import android.text.TextUtils;

import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Rewards;
import com.bravatro.bratetra.R;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import source.RewardSource;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class NewUserRewardAdapter extends BaseAdapter<BaseViewHolder> {

    public RewardSource actionSource;
    public ImageLoaderPresenter imageLoader;

    public NewUserRewardAdapter(RewardSource actionSource) {
        this.actionSource = actionSource;
        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getLayoutId() {
        // No single layout applies here; each row's layout comes from getItemViewType.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals treats a null name as "not plus", so such a reward gets the ordinary
        // layout.
        boolean isPlus = TextUtils.equals(actionSource.getAction().getRewards().get(position).getName(), "plus");
        if (isPlus) {
            return R.layout.item_new_user_jia;
        }
        return R.layout.item_new_user;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is just the position, so ids move along with the rows when rewards are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return actionSource.getAction().getRewards().size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        InterAction action = actionSource.getAction();
        if (action == null) {
            return;
        }
        List<Rewards> rewards = action.getRewards();
        if (rewards == null) {
            return;
        }
        // Recomputed here so the binding matches the layout the row was created with.
        int viewType = getItemViewType(position);
        Rewards reward = rewards.get(position);
        if (viewType == R.layout.item_new_user) {
            // Only ordinary rows get a name. A null or empty name leaves tv_name as the recycled
            // holder had it, and the "plus" layout never gets a name.
            if (reward.getName() != null) {
                if (!reward.getName().isEmpty()) {
                    holder.setText(R.id.tv_name, reward.getName());
                }
            }
        }
        // The icon is loaded for both layouts, so each of them must contain iv_photo.
        imageLoader.loadDefault(reward.getIcon_url(), holder.getImageView(R.id.iv_photo));
    }
}

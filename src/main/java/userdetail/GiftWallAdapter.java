/*
 * Feeds a list of the viewed user's gifts into rows, pulling the list from a GiftWallSource on
 * every count and bind. Each row gets the gift image, its name and an "x"-prefixed count. A
 * divider is shown between rows but hidden on the last one. A null gift list shows as an empty
 * wall.
 */
package userdetail;

import android.view.View;

import com.app.model.protocol.bean.Gift;
import com.bratetra.userdetail.R;

import java.util.List;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;

public class GiftWallAdapter extends BaseAdapter<BaseViewHolder> {

    public GiftWallSource presenter;
    public ImageLoaderPresenter imageLoader;

    public GiftWallAdapter(GiftWallSource presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getDataCount() {
        // The list is null before the source's user has loaded, so zero rows are reported instead
        // of failing.
        if (presenter.getGifts() == null) {
            return 0;
        }
        return presenter.getGifts().size();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_giftwall;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List<Gift> gifts = presenter.getGifts();

        if (gifts == null) {
            return;
        }

        Gift gift = gifts.get(position);
        imageLoader.loadDefault(gift.getImage_url(),
                holder.getImageView(R.id.iv_picture));
        holder.setText(R.id.tv_title, gift.getName());
        holder.setText(R.id.tv_num, "x"+gift.getNum());

        // Both branches set the divider explicitly, so a holder's result does not depend on how it
        // was bound before. Example: with 3 gifts, only position 2 hides the line.
        if(gifts.size()-1 == position){
            holder.setVisibility(R.id.view_line, View.GONE);
        } else {
            holder.setVisibility(R.id.view_line, View.VISIBLE);
        }

    }
}

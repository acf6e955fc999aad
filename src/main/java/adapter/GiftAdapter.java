/*
 * Binds one page of gifts into grid cells, keeping each cell's ViewHolder as the cell's tag so
 * that recycled cells are only rebound. A cell shows the gift's image, its name and its diamond
 * price. It is activated when the gift is selected. A tap hands the position, gift and holder to
 * the listener set through setOnGiftClickListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Gift;
import com.bravatro.assemble.R;

import java.util.List;

import app.image2.GiftPresenter;
import app.image2.ImageLoaderPresenter;

/**
 * One page of the gift panel's grid: each gift's image, name and price in diamonds, the selected
 * one marked; VIP gifts have their price in the VIP colour.
 */
public class GiftAdapter extends android.widget.BaseAdapter {
    public Context context;
    public List<Gift> gifts;
    public boolean vip;
    public GiftPresenter presenter;
    /**
     * Built with ic_gift_default as its default drawable, which getView's loadDefault call relies
     * on.
     */
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(R.drawable.ic_gift_default);
    public OnGiftClickListener listener;

    public GiftAdapter(Context context, List<Gift> gifts, boolean vip, GiftPresenter presenter) {
        this.context = context;
        this.gifts = gifts;
        this.vip = vip;
        this.presenter = presenter;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated cell runs findViewById; a recycled cell brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Gift gift = gifts.get(position);
        imageLoader.loadDefault(gift.getImage_url(), holder.imageView);
        holder.nameText.setText(gift.getName());
        holder.priceText.setText(context.getString(R.string.gift_price_format, gift.getDiamond_amount()));
        // vip is fixed for the whole adapter and is not read from each gift, so every price on the
        // page takes the same colour.
        holder.priceText.setTextColor(context.getResources().getColor(vip ? R.color.gift_vip_price : R.color.gift_price));
        // Set on every bind so that a recycled cell does not keep the previous gift's selection.
        convertView.setActivated(gift.isSelect());
        // A new listener is made on each bind so the position and gift it captures match what the
        // cell shows now. The listener field is read at tap time, so with no listener set a tap
        // does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(position, gift, holder);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;

        public ViewHolder(View view) {
            imageView = view.findViewById(R.id.iv_gift);
            nameText = view.findViewById(R.id.tv_name);
            priceText = view.findViewById(R.id.tv_price);
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(int position, Gift gift, ViewHolder holder);
    }
}

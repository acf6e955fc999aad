/*
 * Shows payment channels as a single-choice list and tells an optional PaymentCallback after each
 * tap, so the host can react to the change. The selection is kept in the is_selected flags of the
 * list passed in, and getSelectedChannel reads it back. A channel's bonus amount is turned into a
 * short badge text, and the badge icon is shown only when that text is non-empty.
 */
package app.ui.wallet;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.bratetra.R;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class PaymentChannelAdapter extends BaseAdapter<BaseViewHolder> {

    public List<PaymentChannel> channels;
    public ImageLoaderPresenter imageLoader;
    /**
     * Null until setListener is called; until then a tap only changes the selection.
     */
    public PaymentCallback listener;

    public PaymentChannelAdapter(List<PaymentChannel> channels) {
        this.channels = channels;
        imageLoader = new ImageLoaderPresenter(-1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_payment_channel;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Returns the first channel flagged selected, or null when none is.
     */
    public PaymentChannel getSelectedChannel() {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isIs_selected()) {
                return channels.get(i);
            }
        }
        return null;
    }

    /**
     * A tap on the already selected channel returns here without a rebind; otherwise only the
     * tapped channel stays flagged.
     */
    public final void setSelected(int position) {
        if (channels.get(position).isIs_selected()) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (i == position) {
                channels.get(i).setIs_selected(true);
            } else {
                channels.get(i).setIs_selected(false);
            }
        }
        notifyDataSetChanged();
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int position = (int) v.getTag(v.getId());
            setSelected(position);
            // The callback fires on every tap, including a tap on the already selected channel,
            // because setSelected's early return does not stop this line.
            if (listener != null) {
                listener.onChannelChanged();
            }
        }
    };
    /**
     * Builds the badge text from the bonus amount. "50" gives "送50", while "0", "" or null give
     * "". Text that is not an integer, such as "5.0", makes Integer.parseInt throw
     * NumberFormatException.
     */
    public final String getGiveDiamondText(PaymentChannel channel) {
        if (channel == null) {
            return "";
        }
        String give_diamond_amount = channel.getGive_diamond_amount();
        if (!TextUtils.isEmpty(give_diamond_amount)) {
            if (Integer.parseInt(give_diamond_amount) > 0) {
                return "送" + channel.getGive_diamond_amount();
            } else {
                return "";
            }
        }else{
            return "";
        }
    }
    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public interface PaymentCallback {

        void onChannelChanged();

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PaymentChannel channel = channels.get(position);
        imageLoader.loadDefault(channel.getIcon_url(), holder.getImageView(R.id.iv_icon));
        // Both WeChat variants get the WeChat selector background, and every other channel gets
        // the Alipay one.
        holder.setBackgroundResource(R.id.ll_item, channel.isWeixin() || channel.isNetpayWeixin() ?
                R.drawable.selector_paychannel_weixin : R.drawable.selector_paychannel_alipay);
        holder.setText(R.id.tv_name, channel.getName());
        holder.setText(R.id.tv_diamond_top, getGiveDiamondText(channel));
        // The badge icon follows the same text, so it is hidden whenever no positive bonus exists.
        holder.setVisible(R.id.iv_diamond_top, !TextUtils.isEmpty(getGiveDiamondText(channel)));
        holder.setOnClickListener(clickListener, position);
    }

}

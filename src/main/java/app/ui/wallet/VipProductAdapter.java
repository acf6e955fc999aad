/*
 * Shows VIP products as a single-choice list with HTML price texts, an optional tip header and one
 * countdown timer. The countdown state lives in the RechargeSource: each tick writes the remaining
 * seconds into the matching product of the source's Recharge and pushes it back with
 * updateRecharge. activePosition acts as a gate: at -1, the next bind of a product with a non-zero
 * countdown starts the timer, and startCountdown then sets it to 0. After that no other bind
 * starts a timer until setActivePosition(-1) is called. Selection works as a single flag per
 * product, like the other product lists.
 */
package app.ui.wallet;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.bratetra.R;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import source.RechargeSource;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class VipProductAdapter extends BaseAdapter<BaseViewHolder> {

    public List<Product> products;
    public ImageLoaderPresenter imageLoader;
    /**
     * Holds only the most recently started timer, which is the one cancelTimer stops.
     */
    public CountDownTimer countDownTimer;
    /**
     * The value -1 means no timer has been started; any other value stops binds from starting one.
     */
    public int activePosition = -1;
    public RechargeSource rechargeSource;

    public VipProductAdapter(Context context, List<Product> products, RechargeSource rechargeSource) {
        this.products = products;
        imageLoader = new ImageLoaderPresenter(-1);
        this.rechargeSource = rechargeSource;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_product;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Shows the full time at once, then counts down in one-second steps. The time is given in
     * seconds, so 90 runs for 90000 ms and first shows "00:01:30". The label and holder passed in
     * are the ones for the row at position.
     */
    public final void startCountdown(int time, TextView timeText, BaseViewHolder holder, int position) {
        timeText.setText(formatTime(time));
        countDownTimer = null;
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so the seconds round down: 89400 ms gives
                // 89.
                int remainingTime = (int) millisUntilFinished / 1000;
                String formattedTime = formatTime(remainingTime);
                // The label is the holder's only while the holder still shows the timer's row.
                if (holder.getAdapterPosition() == position) {
                    timeText.setText(formattedTime);
                }
                Recharge recharge = rechargeSource.getRecharge();
                // The product index is the row the timer was started for, whatever the holder
                // shows now.
                recharge.getProducts().get(position).setCountdown(remainingTime);
                rechargeSource.updateRecharge(recharge);
            }

            @Override
            public void onFinish() {
                // 倒计时结束时的处理
                if (holder.getAdapterPosition() == position) {
                    hideCountdown(holder);
                }
                Recharge recharge = rechargeSource.getRecharge();
                // Setting the countdown to 0 in the source means later binds of this product hide
                // the timer views.
                recharge.getProducts().get(position).setCountdown(0);
                rechargeSource.updateRecharge(recharge);
            }
        };
        countDownTimer.start();
        // This is set to 0 whatever the position, and any value other than -1 blocks further
        // timers from starting.
        activePosition = 0;
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void hideCountdown(BaseViewHolder holder) {
        // 隐藏倒计时
        LinearLayout countdownLayout = holder.getView(R.id.ll_time);
        TextView countdownTime = holder.getView(R.id.tv_time);
        countdownLayout.setVisibility(View.GONE);
        countdownTime.setVisibility(View.GONE);
    }

    // 将秒数格式化为 时:分:秒
    public String formatTime(int timeInSeconds) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        // The remainder is used only when the time is at least one hour.
        int temp = timeInSeconds % 3600;
        if (timeInSeconds >= 3600) {
            hours = timeInSeconds / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    minutes = temp / 60;
                    if (temp % 60 != 0) {
                        seconds = temp % 60;
                    }
                } else {
                    seconds = temp;
                }
            }
        } else {
            minutes = timeInSeconds / 60;
            if (timeInSeconds % 60 != 0) {
                seconds = timeInSeconds % 60;
            }
        }
        // Each part is padded to two digits only when it is below 10.
        return (hours < 10 ? "0" + hours : hours) + ":"
                + (minutes < 10 ? "0" + minutes : minutes) + ":"
                + (seconds < 10 ? "0" + seconds : seconds);
    }

    /**
     * Returns the first product flagged selected, or null when none is.
     */
    public Product getSelectedProduct() {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isIs_selected()) {
                return products.get(i);
            }
        }
        return null;
    }

    public final String getTipText(Product product) {
        if (product == null) {
            return "";
        }
        return product.getTip();
    }

    public void setHint(String vipHint) {
    }

    /**
     * Passing -1 lets the next bind of a product with a non-zero countdown start a new timer.
     */
    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }

    /**
     * A tap on the selected row returns here without a rebind; otherwise only the tapped product
     * stays flagged.
     */
    public final void selectProduct(int position) {
        if (products.get(position).isIs_selected()) {
            return;
        }
        for (int i = 0; i < products.size(); i++) {
            if (i == position) {
                products.get(i).setIs_selected(true);
            } else {
                products.get(i).setIs_selected(false);
            }
        }
        notifyDataSetChanged();
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int position = (int) v.getTag(v.getId());
            selectProduct(position);
        }
    };

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Product product = products.get(position);
        holder.setText(R.id.tv_diamonds, product.getName());
        // The selected row gets a darker name color than the others.
        holder.setTextColor(R.id.tv_diamonds, Color.parseColor(product.isIs_selected() ? "#141024" : "#333333"));
        // Only a null product gives an empty string; a product whose tip is null makes isEmpty
        // throw here.
        if (!getTipText(product).isEmpty()) {
            // An empty tag shows the diamond-style tip, and
            // "bill" shows the VIP-style tip with an icon. Any other tag changes neither header.
            if (TextUtils.equals(product.getTag(), "")) {
                holder.setVisibility(R.id.ll_vip_top, View.GONE);
                holder.setVisibility(R.id.ll_diamond_top, View.VISIBLE);
                holder.setText(R.id.tv_top_content_diamond, getTipText(product));
            } else if (TextUtils.equals(product.getTag(), "bill")) {
                holder.setVisibility(R.id.ll_vip_top, View.VISIBLE);
                holder.setVisibility(R.id.ll_diamond_top, View.GONE);
                imageLoader.loadDefault(product.getTip_icon(), holder.getImageView(R.id.iv_top_image));
                holder.setText(R.id.tv_top_content, getTipText(product));
            }
        } else {
            // Without a tip, both headers are hidden so a recycled row drops its old header.
            holder.setVisibility(R.id.ll_vip_top, View.GONE);
            holder.setVisibility(R.id.ll_diamond_top, View.GONE);
        }
        holder.setSelected(R.id.root_item, product.isIs_selected());
        holder.setOnClickListener(clickListener, position);
        LinearLayout countdownLayout = holder.getView(R.id.ll_time);
        TextView countdownTime = holder.getView(R.id.tv_time);

        TextView amountText = holder.getView(R.id.html_content);
        // Uses the single-argument Html.fromHtml, so markup in the amount text is rendered as
        // styled text.
        amountText.setText(Html.fromHtml(product.getClient_amount_text()));
        // The price text gets the same listener and position, so tapping it also selects the row.
        holder.setOnClickListener(R.id.html_content, clickListener, position);

        holder.setText(R.id.tv_original, Html.fromHtml(product.getOriginal_amount_text()));
        // A non-zero countdown shows the timer views. If a timer is already running, this row's
        // time label is not set here.
        if (product.getCountdown() != 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownTime.setVisibility(View.VISIBLE);
            if (activePosition == -1) {
                startCountdown(product.getCountdown(), countdownTime, holder, position);
            }
        } else {
            // The timer views are hidden explicitly, because a recycled holder may have shown them
            // for another product.
            countdownLayout.setVisibility(View.GONE);
            countdownTime.setVisibility(View.GONE);
        }
    }

}

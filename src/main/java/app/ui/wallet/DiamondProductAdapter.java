/*
 * Shows diamond products as a single-choice list. Each row shows the count, price, icon, an
 * optional tip label and an optional bonus line, and tapping a row makes that product the only
 * selected one. The selection is kept in each Product's is_selected flag inside the list passed to
 * the constructor, so getSelectedProduct reads back whatever the last tap set. A tap rebinds every
 * row so the previous choice loses its highlight.
 */
package app.ui.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.Product;
import com.bravatro.bratetra.R;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class DiamondProductAdapter extends BaseAdapter<BaseViewHolder> {

    /**
     * Held by reference, so the selection flags written here are seen by any other holder of the
     * same list.
     */
    public List<Product> products;
    public ImageLoaderPresenter imageLoader;
    /**
     * A product whose tag equals this value never shows its tip label, whatever its tip text.
     */
    public static String firstTag = "first";

    public DiamondProductAdapter(Context context, List<Product> products) {
        this.products = products;
        imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_new;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setNotice(String notice) {
    }

    /**
     * Scans in order and returns the first product flagged selected, or null when none is.
     */
    public Product getSelectedProduct() {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isIs_selected()) {
                return products.get(i);
            }
        }
        return null;
    }

    /**
     * A tap on the already selected row returns before any rebind; otherwise every other flag is
     * cleared, so exactly one product is selected afterwards even if the data arrived with
     * several.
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
            // Reads the row position from the view's tag under its own id; onBindViewHolder hands
            // that position to holder.setOnClickListener.
            int position = (int) v.getTag(v.getId());
            selectProduct(position);
        }
    };

    /**
     * A null product gives an empty string so callers can test it with TextUtils.isEmpty;
     * otherwise the product's tip is returned as is.
     */
    public final String getTipText(Product product) {
        if (product == null) {
            return "";
        }
        return product.getTip();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Product product = products.get(position);
        holder.setText(R.id.tv_diamonds, product.getNum() + "钻石");
        holder.setText(R.id.tv_money, "\u00A5" + product.getAmount());
        holder.setVisible(R.id.iv_choose, product.isIs_selected());
        imageLoader.loadDefault(product.getDiamond_icon(), holder.getImageView(R.id.iv_diamonds));
        // Every branch sets the tip label's visibility explicitly, because a recycled holder keeps
        // the previous row's state.
        if (product.getTag().equals(firstTag)) {
            holder.setVisibility(R.id.tv_diamond_first, View.GONE);
        } else if (!TextUtils.isEmpty(getTipText(product))) {
            holder.setVisibility(R.id.tv_diamond_first, View.VISIBLE);
            holder.setText(R.id.tv_diamond_first, getTipText(product));
        } else {
            holder.setVisibility(R.id.tv_diamond_first, View.GONE);
        }
        // The bonus line is hidden for null or empty text and shown with that text otherwise.
        if (TextUtils.isEmpty(product.getGive_diamond_text())) {
            holder.setVisibility(R.id.tv_send_diamonds, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_send_diamonds, View.VISIBLE);
            holder.setText(R.id.tv_send_diamonds, product.getGive_diamond_text());
        }
        // The selected flag drives the root item's selected state, which is what shows the
        // highlight for the chosen row.
        holder.setSelected(R.id.root_item, product.isIs_selected());
        holder.setOnClickListener(clickListener, position);
    }

}

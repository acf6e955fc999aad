/*
 * Renders the current user's menu entries as list rows and routes taps to URLs. Each adapter
 * serves one of two lists, chosen at construction: top menus or regular menus. Both are read live
 * from SignInPresenter, so counts and items change as soon as the presenter's user is replaced.
 * Binding stores the row's AppMenu on the item view as a tag. The click listener is made once per
 * holder and reads that tag at click time, so it acts on whatever item was bound to the row last.
 */
package app.person;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.AppMenu;
import com.app.svga.SVGAImageView;
import com.app.util.SPManager;
import com.bratetra.person.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

public class MenuAdapter extends BaseAdapter<BaseViewHolder> {

    public ImageLoaderPresenter imageLoader;
    public SignInPresenter presenter;
    /**
     * Fixed for the adapter's life; it picks the data list, the row layout and which view gets the
     * click listener.
     */
    public boolean topMenu;

    public MenuAdapter(SignInPresenter presenter, boolean topMenu) {
        this.presenter = presenter;
        this.topMenu = topMenu;
        imageLoader = new ImageLoaderPresenter(-1);
    }


    @Override
    public int getDataCount() {
        return topMenu ? presenter.getTopMenus().size() : presenter.getMenus().size();
    }

    @Override
    public int getLayoutId() {
        return topMenu ? R.layout.item_top_menu : R.layout.item_menu;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // Top rows take clicks anywhere on the item view; regular rows take them only on the
        // rl_all_view area.
        if (topMenu)
            holder.itemView.setOnClickListener(new MenuClickListener(holder));
        else
            holder.setClickListener(R.id.rl_all_view, new MenuClickListener(holder));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AppMenu appMenu = topMenu ? presenter.getTopMenu(position) : presenter.getMenu(position);
        if (appMenu == null) return;
        View view = holder.getView(R.id.view_gap);
        if (view != null) {
            view.setVisibility(appMenu.getShow_top_gap() == 1 ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setTag(R.id.menu_title, appMenu);
        String iconUrl = appMenu.getIcon_url();
        // Any icon URL containing .svga plays in the SVGA view and hides the bitmap view; every
        // other URL goes through the image loader. Both branches set the two views' visibilities,
        // so a row shows only one of them.
        if (iconUrl.contains(".svga")) {
            SVGAImageView menuIcon = holder.getView(R.id.menu_icon);
            menuIcon.setLayoutParams(menuIcon.getLayoutParams());
            menuIcon.setVisibility(View.VISIBLE);
            menuIcon.loadUrl(iconUrl);
            holder.getView(R.id.iv_menu).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.menu_icon).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_menu).setVisibility(View.VISIBLE);
            imageLoader.loadDefault(iconUrl, holder.getImageView(R.id.iv_menu));
        }
        holder.setText(R.id.menu_title, appMenu.getTitle());
        // A right icon URL takes priority over the text sub-title: when it is set, the text
        // sub-title is hidden and warning_status is not checked, so the unread marker is left as
        // it was.
        if (!TextUtils.isEmpty(appMenu.getRight_icon_url())) {
            holder.setVisibility(R.id.iv_sub_title, View.VISIBLE);
            holder.setVisibility(R.id.tv_sub_title, View.GONE);
            imageLoader.loadDefault(appMenu.getRight_icon_url(), holder.getImageView(R.id.iv_sub_title));
        } else {
            holder.setVisibility(R.id.iv_sub_title, View.GONE);
            if (!TextUtils.isEmpty(appMenu.getSub_title())) {
                // The sub-title is parsed as HTML, so markup in it styles the shown text.
                holder.setText(R.id.tv_sub_title, Html.fromHtml(appMenu.getSub_title()));
                holder.setVisible(R.id.tv_sub_title, true);
            } else {
                holder.setVisible(R.id.tv_sub_title, false);
            }

            // Only warning_status 1 shows the unread marker; any other value hides it.
            if (appMenu.getWarning_status() == 1) {
                holder.setVisibility(R.id.tv_unread_count, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_unread_count, View.GONE);
            }
        }

        // Only 0 hides the bottom line; any other value, such as 1 or 2, shows it.
        if (appMenu.getShow_bottom_line() == 0) {
            holder.setVisibility(R.id.view_bottom_line, View.GONE);
        } else {
            holder.setVisibility(R.id.view_bottom_line, View.VISIBLE);
        }
    }

    public class MenuClickListener extends OnViewClickListener {
        public BaseViewHolder holder;

        public MenuClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            AppMenu tag = (AppMenu) holder.itemView.getTag(R.id.menu_title);
            // Entries without a URL do not navigate; they show their tip as a toast when one is
            // set and otherwise do nothing.
            if (TextUtils.isEmpty(tag.getUrl())) {
                if (!TextUtils.isEmpty(tag.getTip()))
                    presenter.getView().showToast(tag.getTip());
                return;
            }
            // For this exact URL, the current time is stored under last_show_redpacket_guide_time
            // before the URL is opened.
            if (TextUtils.equals(tag.getUrl(), "url://m/tasks?refresh=1")) {
                SPManager.getInstance().putLong("last_show_redpacket_guide_time", System.currentTimeMillis());
            }
            presenter.openUrl(tag.getUrl());
        }
    }
}

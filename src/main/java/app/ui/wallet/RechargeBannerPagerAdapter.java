/*
 * Feeds recharge banners to a ViewPager. Each page is inflated anew in instantiateItem, filled
 * with a background image, a small icon, a title and a description, and added to the container.
 * The page view itself is the key object, which is why isViewFromObject compares by identity and
 * destroyItem removes the key directly. Pages are not reused.
 */
package app.ui.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.RechargeBanner;
import com.bravatro.bratetra.R;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import androidx.viewpager.widget.PagerAdapter;

public class RechargeBannerPagerAdapter extends PagerAdapter {

    public List<RechargeBanner> banners;
    public ImageLoaderPresenter imageLoader;
    public Context context;
    /**
     * Mirrors the last size that getCount reported, and is refreshed each time the pager asks for
     * it.
     */
    public int count = 0;

    public RechargeBannerPagerAdapter(List<RechargeBanner> banners, Context context) {
        this.banners = banners;
        this.context = context;
        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getCount() {
        count = banners.size();
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when it is the very view that instantiateItem returned.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null root, so the layout's own root layout attributes are not applied;
        // addView then uses the container's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_recharge_vip, null, false);
        RechargeBanner banner = banners.get(position);
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        imageLoader.loadDefault(banner.getImage_url(), iv_bg);
        ImageView iv_small = view.findViewById(R.id.iv_small);
        imageLoader.loadDefault(banner.getIcon_url(), iv_small);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(banner.getTitle());
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        tv_desc.setText(banner.getDescription());
        // The page has to be in the container before it is returned, because the pager only lays
        // out its children.
        container.addView(view);
        return view;
    }
}

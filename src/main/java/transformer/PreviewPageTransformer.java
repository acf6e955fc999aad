package transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The preview pager's page change: a page leaving or coming in is shrunk and faded by how far
 * it is from the centre.
 */
public class PreviewPageTransformer implements ViewPager2.PageTransformer {

    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}

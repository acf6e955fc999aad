/*
 * View side of beauty settings: one level to show, or three to apply.
 */
package callview;

import ui.BaseView;

public interface BeautyView extends BaseView {
    void applyLevel(float level);

    void updateLevels(int lightening, int smoothness, int redness);
}

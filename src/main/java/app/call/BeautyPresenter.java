/*
 * Keeps three beauty levels (smoothness, lightening and redness) in memory and in SPManager
 * preferences, and lets the view edit one at a time. applyCurrentLevel picks which item is being
 * edited and pushes that item's level to the view. updateValue then writes a new value to the
 * picked item, saves it and sends all three levels back to the view.
 */
package app.call;

import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter;

import ui.BaseView;

public class BeautyPresenter extends BasePresenter {
    public callview.BeautyView view;

    /**
     * Order is fixed by initItems: index 0 is smoothness, 1 is lightening and 2 is redness.
     * selectedIndex indexes into it.
     */
    public List<String> items;
    /**
     * Starts at 0, so smoothness is edited until applyCurrentLevel picks another item.
     */
    public int selectedIndex = 0;
    public int lightening;
    public int smoothness;
    public int redness;

    public BeautyPresenter(callview.BeautyView view) {
        this.view = view;
        items = new ArrayList<>();
        // The list must exist before initItems runs, because initItems appends to it.
        initItems();

        // When nothing is stored yet, the load methods default to 100, 100 and 50.
        lightening = loadLightening();
        smoothness = loadSmoothness();
        redness = loadRedness();
    }

    public final void initItems() {
        items.add("smoothness");
        items.add("lightening");
        items.add("redness");
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<String> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getItem(int index) {
        return items.get(index);
    }

    /**
     * The index must be in range, because ArrayList.get throws otherwise. For example, i = 2
     * selects "redness" and sends the stored redness, such as 50, to the view as 50.0f.
     */
    public void applyCurrentLevel(int i) {
        selectedIndex = i;
        String item = getItem(i);
        float level = 0;
        if ("smoothness".equals(item)) {
            level = smoothness;
        } else if ("lightening".equals(item)) {
            level = lightening;
        } else if ("redness".equals(item)) {
            level = redness;
        }
        view.applyLevel(level);
    }

    /**
     * Writes to whichever item the last applyCurrentLevel chose. The view gets all three levels in
     * the order lightening, smoothness, redness, which differs from the order in items.
     */
    public void updateValue(int value) {
        String item = getItem(selectedIndex);
        if ("smoothness".equals(item)) {
            setSmoothness(value);
        } else if ("lightening".equals(item)) {
            setLightening(value);
        } else if ("redness".equals(item)) {
            setRedness(value);
        }
        view.updateLevels(lightening, smoothness, redness);
    }

    public int loadSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }


    /**
     * Saves the value under the same key the load method reads, then caches it. The other two
     * setters do the same.
     */
    public void setSmoothness(int smoothness) {
        SPManager.getInstance().putInt("smoothness", smoothness);
        this.smoothness = smoothness;
    }


    public int loadLightening() {
        return SPManager.getInstance().getInt("lightening", 100);
    }


    public void setLightening(int lightening) {
        SPManager.getInstance().putInt("lightening", lightening);

        this.lightening = lightening;
    }

    public int loadRedness() {
        return SPManager.getInstance().getInt("redness", 50);
    }


    public void setRedness(int redness) {
        SPManager.getInstance().putInt("redness", redness);
        this.redness = redness;
    }
}

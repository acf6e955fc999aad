/*
 * A hometown picker fed from the array_hometown resource, where each entry is a province and a
 * city separated by a space. The constructor selects the given hometown when it is found among the
 * names, and the first entry otherwise.
 */
package cy;

import android.app.Activity;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.bravatro.assemble.R;

/**
 * The hometown picker: the places of array_hometown ("province city" each), starting at the
 * hometown given.
 */
public class AddressPickerDialog extends AddressPicker {

    public AddressPickerDialog(Activity activity, String hometown) {
        super(activity, places(activity));
        int index = names(provinces).indexOf(hometown);
        // indexOf gives -1 when there is no match; max clamps that to 0.
        setSelectedIndex(Math.max(index, 0));
    }

    static ArrayList<Province> places(Activity activity) {
        ArrayList<Province> provinces = new ArrayList<>();
        for (String place : activity.getResources().getStringArray(R.array.array_hometown)) {
            String[] parts = place.split(" ");
            // Cities are merged only into the last province added, so the array's entries must be
            // grouped by province. If a province's entries are split apart, it appears twice in
            // the picker.
            Province province = provinces.isEmpty() ? null : provinces.get(provinces.size() - 1);
            // Each entry needs a space, or parts[1] below throws.
            if (province == null || !province.getName().equals(parts[0])) {
                provinces.add(province = new Province(parts[0]));
            }
            province.cities.add(new City(parts[1]));
        }
        return provinces;
    }
}

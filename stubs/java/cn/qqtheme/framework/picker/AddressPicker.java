// Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework:WheelPicker, no longer served):
// the provinces' cities on one wheel of the single picker, the pick handed on as its province,
// city and no county.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Unlike AndroidPicker's AddressPicker, which links separate province, city and county wheels,
 * this stub puts every province-city pair on one wheel and always reports a null county.
 */
public class AddressPicker extends SinglePicker<String> {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public final List<Province> provinces;
    public final List<City> cities = new ArrayList<>();

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, names(provinces));
        this.provinces = provinces;
        for (Province province : provinces) {
            cities.addAll(province.cities);
        }
    }

    public static List<String> names(List<Province> provinces) {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            for (City city : province.cities) {
                names.add(province.getName() + " " + city.getName());
            }
        }
        return names;
    }

    public void setOnAddressPickListener(final OnAddressPickListener listener) {
        setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                City city = cities.get(index);
                for (Province province : provinces) {
                    if (province.cities.contains(city)) {
                        listener.onAddressPicked(province, city, null);
                    }
                }
            }
        });
    }
}

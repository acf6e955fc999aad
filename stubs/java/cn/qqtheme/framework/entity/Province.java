// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, no longer served) address
// entity: a named place with its cities.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {
    public String name;
    public List<City> cities = new ArrayList<>();

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

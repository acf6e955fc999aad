// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, no longer served) address
// entity: a named place.
package cn.qqtheme.framework.entity;

public class County {
    public String name;

    public County(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

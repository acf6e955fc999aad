// Stand-in for AndroidPicker's wheel (cn.qqtheme.framework:WheelPicker, not served): only its
// divider settings, which the stand-in SinglePicker takes and leaves to the platform wheel.
package cn.qqtheme.framework.widget;

public class WheelView {

    public static class DividerConfig {
        public float thick;
        public int color;
        public float ratio;

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }
}

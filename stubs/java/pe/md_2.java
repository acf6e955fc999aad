// Stand-in for the app's plugin manager, which downloads plugin packages and loads their code
// into the running app; code loading of that kind has no counterpart on the JVM host here, so the
// plugins the client config names are kept as the ones on offer.
package pe;

import com.app.plugin.PluginB;

import java.util.ArrayList;
import java.util.List;

public class md_2 {
    public static final md_2 instance = new md_2();

    public final List<PluginB> plugins = new ArrayList<>();

    public static md_2 yv() {
        return instance;
    }

    public void fy(List<PluginB> list) {
        plugins.clear();
        plugins.addAll(list);
    }
}

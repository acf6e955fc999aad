/*
 * Checks how GlideContext picks default transition options for a resource class. An exact class
 * entry wins first. Otherwise an entry for a supertype is used. If neither exists, the shared
 * default options apply.
 */
package app.image;

import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GlideContextTest {
    @Test
    public void transitionOptionsByExactClassThenSupertypeThenDefault() {
        Map<Class<?>, TransitionOptions<?, ?>> options = new HashMap<>();
        DrawableTransitionOptions forDrawable = new DrawableTransitionOptions();
        GenericTransitionOptions<String> forString = new GenericTransitionOptions<>();
        options.put(Drawable.class, forDrawable);
        options.put(String.class, forString);
        // Only the application context and the options map matter here; the other collaborators
        // are passed as null and are not touched by these lookups.
        GlideContext context = new GlideContext(RuntimeEnvironment.getApplication(), null, null, null, null,
                options, Collections.emptyList(), null, false, 0);
        assertSame(forString, context.getDefaultTransitionOptions(String.class));
        // BitmapDrawable has no entry of its own, so the Drawable entry is used because Drawable
        // is its supertype.
        assertSame(forDrawable, context.getDefaultTransitionOptions(BitmapDrawable.class));
        // Integer matches no key or supertype in the map, so the shared default comes back.
        assertSame(GlideContext.DEFAULT_TRANSITION_OPTIONS, context.getDefaultTransitionOptions(Integer.class));
        assertSame(RuntimeEnvironment.getApplication(), context.getBaseContext());
    }
}

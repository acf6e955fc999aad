package app.image;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.db_2;
import com.bumptech.glide.fy_2;

import engine.Engine;
import options.ImageOptions;
import request.RequestListener;
import request.TranscodeRegistry;
import target.ImageViewTargetFactory;
import target.ViewTarget;

import java.util.List;
import java.util.Map;

/**
 * glide上下文
 */
public class GlideContext extends ContextWrapper {

  public static final db_2<?, ?> DEFAULT_FACTORY = new UserDataSource<>();
  public final Map<Class<?>, db_2<?, ?>> optionsByClass;
  public final Engine engine;
  public final TranscodeRegistry transcodeRegistry;
  public final ImageOptions defaultOptions;
  public final List<RequestListener<Object>> defaultRequestListeners;
  public final boolean isLoggingRequestOriginsEnabled;
  public final ImageViewTargetFactory imageViewTargetFactory;
  public final fy_2 requestManagerRetriever;
  public final int logLevel;

  public GlideContext(
      Context context,
      Engine engine,
      fy_2 requestManagerRetriever,
      ImageViewTargetFactory imageViewTargetFactory,
      TranscodeRegistry transcodeRegistry,
      Map<Class<?>, db_2<?, ?>> defaultTransitionOptions,
      List<RequestListener<Object>> defaultRequestListeners,
      ImageOptions defaultOptions,
      boolean isLoggingRequestOriginsEnabled,
      int logLevel) {
    // Wraps the application context instead of the given one, so this object keeps no Activity
    // alive.
    super(context.getApplicationContext());
    this.engine = engine;
    this.requestManagerRetriever = requestManagerRetriever;
    this.imageViewTargetFactory = imageViewTargetFactory;
    this.transcodeRegistry = transcodeRegistry;
    // The map is stored as passed, not copied, so later changes to it show up here.
    this.optionsByClass = defaultTransitionOptions;
    this.defaultRequestListeners = defaultRequestListeners;
    this.defaultOptions = defaultOptions;
    this.isLoggingRequestOriginsEnabled = isLoggingRequestOriginsEnabled;
    this.logLevel = logLevel;
  }

  public int getLogLevel() {
    return logLevel;
  }

  @SuppressWarnings("unchecked")
  public <T> db_2<?, T> getLoaderFor(Class<T> transcodeClass) {
    // An entry for the exact class takes precedence.
    db_2<?, T> result = (db_2<?, T>) optionsByClass.get(transcodeClass);
    if (result == null) {
      // no exact match: take an entry registered for a supertype
      for (Map.Entry<Class<?>, db_2<?, ?>> entry : optionsByClass.entrySet()) {
        // When several supertypes match, the last one in the map's iteration order wins, so the
        // result depends on that order.
        if (entry.getKey().isAssignableFrom(transcodeClass)) {
          result = (db_2<?, T>) entry.getValue();
        }
      }
    }
    // Never returns null, because DEFAULT_FACTORY is used when nothing matches.
    return result == null ? (db_2<?, T>) DEFAULT_FACTORY : result;
  }

  public TranscodeRegistry getTranscodeRegistry() {
    return transcodeRegistry;
  }

  public List<RequestListener<Object>> getDefaultRequestListeners() {
    return defaultRequestListeners;
  }

  public fy_2 getRequestManagerRetriever() {
    return requestManagerRetriever;
  }

  public <X> ViewTarget<ImageView, X> buildImageViewTarget(
      ImageView imageView, Class<X> transcodedClass) {
    return imageViewTargetFactory.buildTarget(imageView, transcodedClass);
  }

  public Engine getRegistry() {
    return engine;
  }

  public ImageOptions getDefaultOptions() {
    return defaultOptions;
  }

  public boolean isLoggingRequestOriginsEnabled() {
    return isLoggingRequestOriginsEnabled;
  }
}

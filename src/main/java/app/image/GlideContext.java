/*
 * Bundles what an image request needs, which is the engine, transcoders, default options and
 * listeners, an ImageView target factory and a request-manager retriever, into one Context
 * wrapper. Apart from returning these stored objects, it looks up transition options per transcode
 * class, falling back through registered supertypes and then to one generic default. It also
 * builds ImageView targets by handing the view and class to the stored factory. Every field is
 * final and set once in the constructor.
 */
package app.image;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.resource.transcode.TranscoderRegistry;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.List;
import java.util.Map;

/**
 * glide上下文
 */
public class GlideContext extends ContextWrapper {

  /**
   * One shared fallback serves every type, which the unchecked cast at the end of the lookup
   * relies on.
   */
  public static final TransitionOptions<?, ?> DEFAULT_TRANSITION_OPTIONS = new GenericTransitionOptions<>();
  /**
   * Keyed by transcode class; the constructor stores the given map as it is, without copying it.
   */
  public final Map<Class<?>, TransitionOptions<?, ?>> optionsByClass;
  public final Engine engine;
  public final TranscoderRegistry transcodeRegistry;
  public final RequestOptions defaultOptions;
  public final List<RequestListener<Object>> defaultRequestListeners;
  public final boolean isLoggingRequestOriginsEnabled;
  public final ImageViewTargetFactory imageViewTargetFactory;
  public final RequestManagerRetriever requestManagerRetriever;
  public final int logLevel;

  public GlideContext(
      Context context,
      Engine engine,
      RequestManagerRetriever requestManagerRetriever,
      ImageViewTargetFactory imageViewTargetFactory,
      TranscoderRegistry transcodeRegistry,
      Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions,
      List<RequestListener<Object>> defaultRequestListeners,
      RequestOptions defaultOptions,
      boolean isLoggingRequestOriginsEnabled,
      int logLevel) {
    // Only the application context is kept, so this wrapper does not hold on to an activity it was
    // built from.
    super(context.getApplicationContext());
    this.engine = engine;
    this.requestManagerRetriever = requestManagerRetriever;
    this.imageViewTargetFactory = imageViewTargetFactory;
    this.transcodeRegistry = transcodeRegistry;
    this.optionsByClass = defaultTransitionOptions;
    this.defaultRequestListeners = defaultRequestListeners;
    this.defaultOptions = defaultOptions;
    this.isLoggingRequestOriginsEnabled = isLoggingRequestOriginsEnabled;
    this.logLevel = logLevel;
  }

  /**
   * Returned exactly as passed in; no range is checked here.
   */
  public int getLogLevel() {
    return logLevel;
  }

  @SuppressWarnings("unchecked")
  public <T> TransitionOptions<?, T> getDefaultTransitionOptions(Class<T> transcodeClass) {
    // Example: with keys Drawable and Object, a request for Drawable hits its exact key and skips
    // the loop.
    TransitionOptions<?, T> result = (TransitionOptions<?, T>) optionsByClass.get(transcodeClass);
    if (result == null) {
      // no exact match: take an entry registered for a supertype
      for (Map.Entry<Class<?>, TransitionOptions<?, ?>> entry : optionsByClass.entrySet()) {
        // The loop does not stop at a match, so the last matching key in iteration order wins:
        // with keys Object and Drawable, a BitmapDrawable request may get either one, depending on
        // the map's order.
        if (entry.getKey().isAssignableFrom(transcodeClass)) {
          result = (TransitionOptions<?, T>) entry.getValue();
        }
      }
    }
    // Never returns null, because DEFAULT_TRANSITION_OPTIONS is used when nothing matches.
    return result == null ? (TransitionOptions<?, T>) DEFAULT_TRANSITION_OPTIONS : result;
  }

  public TranscoderRegistry getTranscoderRegistry() {
    return transcodeRegistry;
  }

  public List<RequestListener<Object>> getDefaultRequestListeners() {
    return defaultRequestListeners;
  }

  public RequestManagerRetriever getRequestManagerRetriever() {
    return requestManagerRetriever;
  }

  public <X> ViewTarget<ImageView, X> buildImageViewTarget(
      ImageView imageView, Class<X> transcodedClass) {
    // Which target is built for transcodedClass is decided by the factory.
    return imageViewTargetFactory.buildTarget(imageView, transcodedClass);
  }

  public Engine getEngine() {
    return engine;
  }

  public RequestOptions getDefaultOptions() {
    return defaultOptions;
  }

  public boolean isLoggingRequestOriginsEnabled() {
    return isLoggingRequestOriginsEnabled;
  }
}

/*
 * Two-method callback that PbocCallback.init receives along with a Context.
 */
package card;

public interface Lifecycle {

  void onStart();

  void onStop();
}

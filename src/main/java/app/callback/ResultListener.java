/*
 * Callback interface whose single method delivers one int result to the implementer.
 */
package app.callback;

public interface ResultListener {
    public void onResult(int p);
}

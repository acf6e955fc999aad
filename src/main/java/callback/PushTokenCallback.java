package callback;

/**
 * Told the push token of this device.
 */
public interface PushTokenCallback {
    void onToken(String token);
}

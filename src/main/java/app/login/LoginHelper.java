/*
 * Final utility class with one static method that accepts a login callback.
 */
package app.login;

public final class LoginHelper {
    public static void clearCallback(LoginCallback callback) {
    }
}

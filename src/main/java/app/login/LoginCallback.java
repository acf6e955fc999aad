/*
 * Receives login outcomes: token, invalid account, failure text, or other-login click.
 */
package app.login;

public interface LoginCallback {
    void onTokenReceived(String gyuid, String token);
    void onAccountInvalid();

    void onFailure(String failure);
    void onOtherLoginClick();
}

/*
 * Parameter object passed through the login flow; it declares no fields.
 */
package app.login;

public class LoginParams {
}

package source;

import com.app.model.protocol.bean.SignIn;

/**
 * The days of the daily sign-in, as a list shows them.
 */
public interface SignInSource {

    int getSignInCount();

    SignIn getSignIn(int position);
}

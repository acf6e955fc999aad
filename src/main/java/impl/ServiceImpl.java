package impl;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;

/**
 * Base of the service implementations: a call posts its arguments to /api/SERVICE/METHOD.
 */
public class ServiceImpl {

    public final String service;

    public ServiceImpl(String service) {
        this.service = service;
    }

    public <T> void call(String method, RequestDataCallback<T> callback, Object... args) {
        HTTPCaller.Instance().post("/api/" + service + "/" + method, args, callback);
    }
}

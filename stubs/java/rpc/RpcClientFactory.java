// Stand-in for the RPC client factory of Alipay's device-security SDK.
package rpc;

import android.content.Context;

public class RpcClientFactory {
    public static RpcClient create(Context context, String config) {
        return new RpcClient();
    }
}

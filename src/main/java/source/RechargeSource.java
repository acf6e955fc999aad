package source;

import com.app.model.protocol.bean.Recharge;

/**
 * The recharge a product list shows, kept up to date as its countdowns run.
 */
public interface RechargeSource {

    Recharge getRecharge();

    void updateRecharge(Recharge recharge);
}

/*
 * Screen-side callbacks that UserDetailPresenter invokes once loads or changes succeed, alongside
 * the inherited BaseView methods it uses for toasts and ending requests.
 */
package userdetail;

import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.User;

import ui.BaseView;

public interface UserDetailView extends BaseView {
    /**
     * 加载用户信息
     */
    void onUserLoaded(User user);
    /**
     * 关注
     */
    void onFollowChanged(User user);
    /**
     * 礼物记录更新
     */
    void onGiftHistoryUpdated();
    /**
     * 能力配置加载完成
     */
    void onAbilitiesLoaded(AbilitiesP abilities);
    /**
     * 打开礼物
     */
    void openGifts();
    /**
     * 备注修改成功
     */
    void onRemarkChanged(String remark);
}

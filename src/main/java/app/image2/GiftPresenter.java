/*
 * Holds the gift panel's state: the gift list from the server, the chosen gift type, and the
 * recipient user, group and type ids. requestGifts fills giftListP, and the getters read through
 * it, returning empty lists or null until it arrives, so the panel can draw before the answer.
 * sendGift posts the chosen gift and count for userId and groupId, which must be set first. Both
 * requests end the view's loading state before checkCallbackData, then either report success or
 * show the server's error reason.
 */
package app.image2;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.service.AppServiceLocator;
import app.service.GiftApi;
import iview.GiftDialogView;

/**
 * The gift panel's presenter: loads the gift types and sends the chosen gift to the recipient
 * (a user; in a group chat, a member of the group).
 */
public class GiftPresenter extends BasePresenter2 {
    public GiftDialogView view;
    public GiftApi giftService;
    public GiftListP giftListP;
    public GiftP currentGiftType;
    /**
     * This is 0 until setUserId runs; sendGift sends it as text, so an unset id goes out as "0".
     */
    public int userId;
    public int groupId;
    /**
     * Empty by default, and passed to getGiftList with each request.
     */
    public String typeId = "";

    public GiftPresenter(GiftDialogView view) {
        this.view = view;
        giftService = AppServiceLocator.getGiftApi();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * The group whose members the recipient is chosen from.
     */
    public int getGroupId() {
        return groupId;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public int getDiamondAmount() {
        User user = getUser();
        // A null user or missing diamond info reads as 0 diamonds.
        return user == null || user.getDiamond_info() == null ? 0 : user.getDiamond_info().getAmount();
    }

    /**
     * The recharge the panel's recharge entry opens, as the gift list gave it.
     */
    public Recharge getRecharge() {
        return giftListP == null ? null : giftListP.getRecharge();
    }

    public List<SelectNumber> getSelectNumbers() {
        // A fresh empty list is returned when nothing is loaded, so callers can iterate without
        // null checks; adding to that list changes nothing stored.
        return giftListP == null || giftListP.getSelect_numbers() == null ? new ArrayList<SelectNumber>() : giftListP.getSelect_numbers();
    }

    public List<GiftP> getGiftTypes() {
        return giftListP == null || giftListP.getGift_types() == null ? new ArrayList<GiftP>() : giftListP.getGift_types();
    }

    public GiftP getCurrentGiftType() {
        return currentGiftType;
    }

    public void setCurrentGiftType(GiftP currentGiftType) {
        this.currentGiftType = currentGiftType;
    }

    /**
     * The gifts of the current type; of the first type while none is chosen.
     */
    public List<Gift> getGifts() {
        GiftP type = currentGiftType;
        if (type == null && !getGiftTypes().isEmpty()) {
            // For example, with types [A, B] and none chosen, A's gifts are shown; a type whose
            // gift list is null gives an empty list.
            type = getGiftTypes().get(0);
        }
        return type == null || type.getGifts() == null ? new ArrayList<Gift>() : type.getGifts();
    }

    public Gift getGift(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current type's gifts.
        return getGifts().get(position);
    }

    public void showToast(int resId) {
        view.showToast(RuntimeData.getInstance().getContext().getString(resId));
    }

    public void requestGifts(String fromType, String fromId) {
        giftService.getGiftList(fromType, fromId, typeId, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP result) {
                // Called first, so the loading state ends even when the answer is null or an
                // error.
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    // The list is kept only on success, so a failed reload leaves the previous
                    // list in place.
                    giftListP = result;
                    view.loadGiftsSuccess(result.getDiamond_amount());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Sends num of gift to the recipient; too few diamonds brings the server's recharge prompt.
     */
    public void sendGift(Gift gift, int num, String fromType) {
        view.showProgress(R.string.gift_sending, true, false);
        giftService.sendGift(String.valueOf(gift.getId()), String.valueOf(userId), String.valueOf(groupId), num, fromType,
                new RequestDataCallback<Gift>() {
                    @Override
                    public void dataCallback(Gift result) {
                        view.requestDataFinish();
                        if (!checkCallbackData(result, true)) {
                            return;
                        }
                        // Errors that checkCallbackData lets through, such as a refused send,
                        // reach the user as the server's reason text.
                        if (result.isErrorNone()) {
                            view.onSendGiftSuccess(result);
                        } else {
                            view.showToast(result.getError_reason());
                        }
                    }
                });
    }
}

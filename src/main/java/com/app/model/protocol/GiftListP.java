package com.app.model.protocol;

import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

/**
 * The gift panel's data: the gift types with their gifts, the counts offered, the user's diamond
 * balance, and (as recharge) the recharge the panel's recharge entry opens.
 */
public class GiftListP extends BaseProtocol {
    private List<GiftP> gift_types;
    private List<SelectNumber> select_numbers;
    private int diamond_amount;

    public List<GiftP> getGift_types() {
        return gift_types;
    }

    public void setGift_types(List<GiftP> gift_types) {
        this.gift_types = gift_types;
    }

    public List<SelectNumber> getSelect_numbers() {
        return select_numbers;
    }

    public void setSelect_numbers(List<SelectNumber> select_numbers) {
        this.select_numbers = select_numbers;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }

    public void setDiamond_amount(int diamond_amount) {
        this.diamond_amount = diamond_amount;
    }
}

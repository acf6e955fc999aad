/*
 * Lets the user choose audio and video call prices. Tapping a row asks the presenter for options,
 * and the presenter answers through showPriceList, which opens a wheel picker preset to the
 * current price. A pick is either applied at once or routed through showPriceDialog, and the
 * presenter then calls updatePriceText to refresh that row. The priceLimited field is shared
 * between showPriceDialog and the dialog listener it creates, and it decides whether the applying
 * button does anything.
 */
package com.bratetra.feesetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.bratetra.mysetting.R;

import dialog.CallbackUtil;
import dialog.ConfirmDialog2;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import fee.FeeSettingPresenter;
import fee.FeeSettingView;

import audio.AudioManager;

import app.image2.BasePresenter;

public class FeeSettingWidget extends BaseWidget implements FeeSettingView {

    /**
     * Set when the chosen tier needs a higher level than the user has. It is cleared at the start
     * of each showPriceDialog call and by the applying button.
     */
    public boolean priceLimited = false;
    public FeeSettingPresenter presenter;
    /**
     * Holds the option list from the latest call whose type matched. For any other type it keeps
     * the earlier list.
     */
    public List<UserOptionP.Price> prices;
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Taps are ignored while AudioManager reports that it is busy.
            if(AudioManager.getInstance().isBusy()) return;

            if (v.getId() == R.id.rl_audio_price) { // 语音价格
                // The same key strings, "audio_price" and "video_price", select the branches in
                // showPriceList, showPriceDialog and updatePriceText.
                presenter.requestPriceOptions("audio_price");
            } else if (v.getId() == R.id.rl_video_price) { // 视频价格
                presenter.requestPriceOptions("video_price");
            }
        }
    };

    public FeeSettingWidget(Context context) {
        super(context);
    }

    public FeeSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeeSettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, then reused on every later call.
        if (presenter == null) {
            presenter = new FeeSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_fee_setting);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_audio_price, clickListener);
        setViewOnClick(R.id.rl_video_price, clickListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The video row is shown unless the presenter says to hide it.
        if (!presenter.isHideVideoPrice()) {
            setVisibility(R.id.rl_video_price, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_video_price, View.GONE);
        }
        // Both rows start from the price texts on the presenter's user.
        setText(R.id.tv_audio_price, presenter.getUser().getAudio_price_text());
        setText(R.id.tv_video_price, presenter.getUser().getVideo_price_text());
    }

    @Override
    public void showPriceList(final String type, final UserOptionP userOption) {
        // Without options no picker is shown.
        if (userOption == null) {
            return;
        }

        if (type.equals("audio_price")) {
            prices = userOption.getAudio_prices();
        } else if (type.equals("video_price")) {
            prices = userOption.getVideo_prices();
        }

        // A missing list for the requested type also ends here without a picker.
        if (null == prices) {
            return;
        }

        List<String> list = new ArrayList<>();
        String price_text = "";
        // The user's current price text for this type is used below to preselect a row.
        if ("audio_price".equals(type)) {
            price_text = presenter.getUser().getAudio_price_text();
        }
        if ("video_price".equals(type)) {
            price_text = presenter.getUser().getVideo_price_text();
        }
        int select = 0;
        // Preselects the last option whose text appears inside the current price text, and stays
        // at 0 if none does. With options "2" and "20" and a current text containing "20", both
        // match and index 1 wins.
        for (int i = 0; i < prices.size(); i++) {
            String text = prices.get(i).getPrice_text();
            list.add(text);
            if (null != price_text && price_text.contains(text)) {
                select = i;
            }
        }
        SinglePicker<String> picker = new SinglePicker<>(mActivity, list);
        picker.setSelectedIndex(select);
        picker.setLineSpaceMultiplier(3);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff8c57fc);
        picker.setPressedTextColor(0xff8c57fc);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {

            @Override
            public void onItemPicked(int index, String item) {
                // 非免费价格需弹窗确认
                if (presenter.getUser().getSex() == 0) {
                    // For sex 0, every pick goes through the dialog, free ones included.
                    showPriceDialog(type, userOption, index);
                } else {
                    // For any other sex value, a price of 0 is applied at once and a non-zero
                    // price goes through the dialog.
                    if (type.equals("audio_price")) {
                        UserOptionP.Price price = userOption.getAudio_prices().get(index);
                        if (price.getPrice() == 0) {
                            // updatePrice takes the audio price in its second argument and the
                            // video price in its third, with null in the unused slot.
                            presenter.updatePrice(type, userOption.getAudio_prices().get(index), null);
                        } else {
                            showPriceDialog(type, userOption, index);
                        }
                    } else if (type.equals("video_price")) {
                        UserOptionP.Price price = userOption.getVideo_prices().get(index);
                        if (price.getPrice() == 0) {
                            presenter.updatePrice(type, null, userOption.getVideo_prices().get(index));
                        } else {
                            showPriceDialog(type, userOption, index);
                        }
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * Works out the dialog title and message from the type, the user's sex and the chosen tier's
     * level, then shows a confirm dialog that applies the price.
     */
    public final void showPriceDialog(final String type, final UserOptionP data, final int index) {
        String titlte = "";
        String messsage = "";
        // Cleared first, so a flag left over from an earlier dialog cannot block this choice.
        priceLimited = false;
        String normalText = "设置收费后，您获得异性青睐\n几率会降低，是否设置?";
        if (TextUtils.equals("audio_price", type)) {
            messsage = normalText;
            titlte = "设置提醒";

            UserOptionP.Price price = data.getAudio_prices().get(index);
            // Sex 0 gets a free-price or price-specific title. Sex 1 with a free price, and any
            // value other than 0 or 1, gets a blank title and message. Sex 1 with a non-zero price
            // keeps the generic reminder.
            if (presenter.getUser().getSex() == 0) {
                if (price.getPrice() == 0) {
                    messsage = "设置免费后对方主动语音没收益";
                    titlte = "语音价格确定设置免费？";
                } else {
                    messsage = "";
                    titlte = "语音价格确定设置" + price.getPrice() + "钻石/分钟吗？";
                }
            } else if (presenter.getUser().getSex() != 1 || price.getPrice() == 0) {
                messsage = "";
                titlte = "";
            }
            // The level gate compares the fortune level for sex 1 and the growth level otherwise.
            // For example, growth level 3 against a tier level of 5 puts both numbers in the title
            // and sets priceLimited.
            if (presenter.getUser().getSex() == 1) {
                if (presenter.getUser().getFortune_level_info().getLevel() < price.getLevel()) {
                    titlte = data.getExceed_max_price_tip();
                    priceLimited = true;
                }
            }else{
                if (presenter.getUser().getGrowth_level_info().getLevel() < price.getLevel()) {
                    titlte = "您当前成长值等级" + presenter.getUser().getGrowth_level_info().getLevel() + "级，到达" + price.getLevel() + "级后可设置此资费";
                    priceLimited = true;
                }
            }
        } else if (TextUtils.equals("video_price", type)) {
            // Mirrors the audio branch, using the video prices and the video exceed tip.
            messsage = normalText;
            titlte = "设置提醒";

            UserOptionP.Price price = data.getVideo_prices().get(index);
            if (presenter.getUser().getSex() == 0) {
                if (price.getPrice() == 0) {
                    messsage = "设置免费后对方主动视频没收益";
                    titlte = "视频价格确定设置免费？";
                } else {
                    messsage = "";
                    titlte = "视频价格确定设置" + price.getPrice() + "钻石/分钟吗？";
                }
            } else if (presenter.getUser().getSex() != 1 || price.getPrice() == 0) {
                messsage = "";
                titlte = "";
            }
            if (presenter.getUser().getSex() == 1) {
                if (presenter.getUser().getFortune_level_info().getLevel() < price.getLevel()) {
                    titlte = data.getVideo_exceed_max_price_tip();
                    priceLimited = true;
                }
            } else {
                if (presenter.getUser().getGrowth_level_info().getLevel() < price.getLevel()) {
                    titlte = "您当前成长值等级" + presenter.getUser().getGrowth_level_info().getLevel() + "级，到达" + price.getLevel() + "级后可设置此资费";
                    priceLimited = true;
                }
            }
        }

        // Sex 0 applies the price with the left button (onCancel) and sex 1 with the right one
        // (onConfirm), the first button being the right one. The other button, and
        // both buttons for any other sex value, do nothing. While priceLimited is set, the
        // applying button only clears the flag and skips the update. Each dialog starts with it clear.
        ConfirmDialog2 dialog = new ConfirmDialog2(mActivity, titlte, messsage, "", new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onCancel(String tag) {
                if (presenter.getUser().getSex() == 0) {

                    if (priceLimited) { // 不能设置高于等级的资费
                        priceLimited = false;
                        return;
                    }

                    if (type.equals("audio_price")) {
                        presenter.updatePrice(type, data.getAudio_prices().get(index), null);
                    } else if (type.equals("video_price")) {
                        presenter.updatePrice(type, null, data.getVideo_prices().get(index));
                    }
                }
            }

            @Override
            public void onConfirm(String tag, String text) {
                if (presenter.getUser().getSex() == 1) {

                    if (priceLimited) { // 不能设置高于等级的资费
                        priceLimited = false;
                        return;
                    }

                    if (type.equals("audio_price")) {
                        presenter.updatePrice(type, data.getAudio_prices().get(index), null);
                    } else if (type.equals("video_price")) {
                        presenter.updatePrice(type, null, data.getVideo_prices().get(index));
                    }
                }
            }

            @Override
            public void onDismiss(String s) {
                // Passes the dismiss event and its tag on to CallbackUtil, with this listener.
                CallbackUtil.notifyDismiss(this, s);
            }
        });
        // Sex 0 labels only the first button, and every other value labels both.
        if (presenter.getUser().getSex() == 0) {
            dialog.setFirstButtonText("再想想");
        } else {
            dialog.setFirstButtonText("设置");
            dialog.setSecondButtonText("再想想");
        }
        dialog.show();
    }

    @Override
    public void updatePriceText(String type, User user) {
        // Only the row named by type is refreshed, so an unknown type changes nothing.
        if("audio_price".equals(type)){
            setText(R.id.tv_audio_price,user.getAudio_price_text());
        }
        if("video_price".equals(type)){
            setText(R.id.tv_video_price,user.getVideo_price_text());
        }
    }

}

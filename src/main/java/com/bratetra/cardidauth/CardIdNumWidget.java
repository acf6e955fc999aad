/*
 * Collects a name and an ID number and sends them through the presenter's uploadIdCard, together
 * with two photo references passed in as this widget's parameter. onAfterCreate splits that
 * parameter into holdPath and avatarPath. The text watcher keeps the commit button selected only
 * while both fields hold non-blank text. submitInput validates the input before calling the
 * presenter, and the outcome comes back through showUploadResult.
 */
package com.bratetra.cardidauth;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.UploadIdCard;
import com.bratetra.realnameauth.R;

import app.realname.RealNameAuthPresenter;
import app.realname.IdCardUploadView;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter;

import popup.TipPopupDialog;

/**
 * 真实姓名验证
 */
public class CardIdNumWidget extends BaseWidget implements IdCardUploadView {

    public RealNameAuthPresenter presenter;

    public EditText nameInput;
    public EditText idCardInput;

    /**
     * Filled from the widget parameter in onAfterCreate and passed unchanged to uploadIdCard.
     */
    public String holdPath;
    public String avatarPath;

    public CardIdNumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardIdNumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardIdNumWidget(Context context) {
        super(context);
    }

    /**
     * Commit runs submitInput. The online-service text opens service with argument 2, as the photo
     * step does.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_commit) {
                submitInput();
            } else if (id == R.id.tv_online_service) {
                presenter.getDataStore().openOnlineService(2);
            }

        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String param = getParamStr();
        // The parameter must hold at least two comma-separated parts. For example, "a,b" gives
        // holdPath "a" and avatarPath "b", and in "a,b,c" the "c" is ignored. A string with no
        // comma gives a one-element array, so arr[1] throws.
        String[] arr = param.split(",");
        holdPath = arr[0];
        avatarPath = arr[1];
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_cardid_num);

        nameInput = findViewById(R.id.et_name);
        idCardInput = findViewById(R.id.et_idcard);
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.realname_auth_online)));
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // One watcher serves both inputs because it rereads both fields on every change.
        // onCreateContent must have set nameInput and idCardInput before this runs.
        nameInput.addTextChangedListener(textWatcher);
        idCardInput.addTextChangedListener(textWatcher);
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RealNameAuthPresenter(this);
        }
        return presenter;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Values are trimmed, so whitespace-only input counts as empty; for example, a name of
            // "  " keeps the button unselected.
            String nameValue = nameInput.getText().toString().trim();
            String idCardValue = idCardInput.getText().toString().trim();

            if (!TextUtils.isEmpty(nameValue) && !TextUtils.isEmpty(idCardValue)) {
                setSelected(R.id.tv_commit, true);
            } else {
                setSelected(R.id.tv_commit, false);
            }

        }
    };

    public void submitInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            showToast(R.string.please_input_name);
            return;
        }

        if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
            return;
        }

        // Only a minimum length is checked. A 14-character value such as "12345678901234" is
        // rejected, while 15 or more characters of any kind go on to the presenter.
        if (idCardInput.getText().toString().trim().length() < 15) {
            showToast(R.string.id_number_is_wrong);
            return;
        }

        // Both values are trimmed again, so the presenter receives exactly the text that was
        // validated. No progress is shown here, and the widget stays open for showUploadResult to
        // react.
        presenter.uploadIdCard(nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(),
                holdPath, avatarPath);

    }

    @Override
    public void showUploadResult(UploadIdCard uploadIdCard) {
        if (uploadIdCard.getError_code() == -1) {
            showToast(uploadIdCard.getError_reason());
            return;
        }

        TipPopup tipPopup = new TipPopup();
        tipPopup.setContent(uploadIdCard.getError_reason());
        tipPopup.setShow_close(false);
        tipPopup.setIcon("");
        List<Button> buttons = new ArrayList<Button>();
        Button button = new Button();
        button.setClient_url("app://main/home");
        button.setStyle("background");
        button.setContent("确定");
        buttons.add(button);
        tipPopup.setButtons(buttons);

        new TipPopupDialog(getContext(), tipPopup).show();
    }
}

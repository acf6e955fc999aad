/*
 * Implements a chat input bar that inflates one of several layouts chosen by a style attribute and
 * switches the area under the text field between the soft keyboard, a hold-to-talk voice button
 * and three bottom panels: emoticons, a "more" grid and a list of useful expressions. Button
 * clicks and keyboard show/hide reports from KeyboardLayout drive showPanel, switchToKeyboard and
 * onVoiceClick. Those methods change the selected state of the buttons, the focusability of the
 * field and the height of bottomPanel, and flip the activity window's soft input mode. Panels show
 * with ADJUST_NOTHING and hide with ADJUST_RESIZE. Sent text, tag taps and exchange actions reach
 * the host through ChatInputCallback. They share one 800 ms click throttle, and a send carries a
 * 0/1 flag taken from the barrage switch.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import voice.VoiceListener;

import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.chatinput.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import emoticon.Emoticon;

import adapter.KeyboardMenuAdapter;
import adapter.UsefulExpressionsAdapter;

/**
 * Registers itself as the layout change listener of rootView in bindListeners. Because the root is
 * inflated into this FrameLayout, every child lookup below may return null when the chosen layout
 * lacks that id.
 */
public class ChatInput3 extends FrameLayout implements View.OnLayoutChangeListener{

    public EmoticonEditText etContent;
    public EmoticonLayout emoticonPanel;
    public ImageView bottomButton;//更多按钮
    public ImageView voiceIcon;//语音按钮
    public View rootView;//主根布局
    public KeyboardMenuAdapter moreMenuAdapter;

    /**
     * Heights are converted to pixels once, at construction. Emoticons use 220dp. The more grid
     * uses 160dp when it has more than four items and 100dp otherwise.
     */
    int emoticonPanelHeight=DisplayHelper.dp2px(220);
    int morePanelHeight=DisplayHelper.dp2px(160);
    int smallPanelHeight=DisplayHelper.dp2px(100);
    /**
     * Duration in milliseconds of the bottomPanel height animations used to open and close panels.
     */
    int animDuration=100;
    public ImageView emoticonButton;
    /**
     * Written only by the KeyboardLayout listener. showPanel reads it to decide whether a panel
     * replaces the keyboard instantly or slides in.
     */
    boolean keyboardShowing=false;
    public VoiceButton voiceButton;
    public GridView morePanelGrid;
    private RecyclerView usefulExpressionsList;//常用语
    public AnsenTextView usefulExpressionsMore;//常用语更多
    private RelativeLayout usefulExpressionsContainer;//常用语相关布局
    private UsefulExpressionsLayout usefulExpressionsPanel;//常用语更多布局
    public RelativeLayout bottomPanel;
    public TextView sendButton;//发送按钮
    public SwitchButton barrageSwitch;//弹幕开关
    public KeyboardLayout keyboardLayout;
    private AnsenLinearLayout contentContainer;
    public boolean showBottom = true;//是否显示更多按钮
    private boolean showVoiceBtn = true;
    /**
     * Three fixed slots: emoticons, more grid, useful expressions. A slot stays null when its view
     * is absent, and every loop over it goes through the null-safe isVisibleView.
     */
    private View[] panelViews;
    // keyboard-related states
    private int keyboardState = 1;
    private int emoticonState = 2;
    /**
     * Changes only in the keyboard listener. It becomes 2 when the keyboard appears while it is 1,
     * and returns to 1 when the keyboard goes away while it is 2. hidePanelView reports
     * onPanelClosed only while it is 1, so no close is reported while the keyboard is up.
     */
    private int currentState = 1;
    /**
     * Starts at 0, so the first throttled action always passes. It is updated only when an action
     * is let through.
     */
    private long lastClickTime;
    /**
     * Public and static, so the interval is shared by every instance and can be changed globally.
     */
    public static long CLICK_INTERVAL = 800;
    private List<String> usefulExpressions;//常用语列表
    private UsefulExpressionsAdapter usefulAdapter;
    private String checkedHintText;
    private String defaultHintText;
    private TagAdapter<String> tagAdapter;
    /**
     * Handles the IME "send" key with the same trim-and-send path as the send button. Returning
     * false leaves the event unconsumed.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {//发送消息
                if (etContent.getText() != null) {
                    String text = etContent.getText().toString().trim();
                    sendMessage(text);
                }
            }
            return false;
        }
    };
    /**
     * Both filter sets cap input at 50 characters. The switch listener applies them only while
     * checkedFiltersEnabled is true.
     */
    private InputFilter[] checkedFilters = new InputFilter[]{
                new InputFilter.LengthFilter(50)//弹幕限制50字
    };

    private InputFilter[] defaultFilters = new InputFilter[]{
                new InputFilter.LengthFilter(50)//弹幕限制50字
    };

    public ChatInput3(Context context) {
        this(context, null);
    }

    public ChatInput3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so layout inflation and listener binding happen exactly once,
     * whichever constructor is used.
     */
    public ChatInput3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    /**
     * A missing or unknown style value (the default is -1) falls back to the dialog layout, which
     * is also what style 5 selects. Since inflate attaches to this view, rootView is this view
     * itself, so the rootView.findViewById and findViewById lookups are equivalent.
     */
    public void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);

        int style = a.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layout = R.layout.layout_chat_dialog_input_default;
        switch (style) {
            case 0:
                layout = R.layout.layout_chat_input_default;
                break;
            case 1:
                layout = R.layout.layout_chat_input_live;
                break;
            case 2:
                layout = R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layout = R.layout.layout_chat_input_group;
                break;
            case 4:
                layout = R.layout.layout_chat_input_service;
                break;
            case 5:
                layout = R.layout.layout_chat_dialog_input_default;
                break;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layout, this, true);
        etContent = (EmoticonEditText) rootView.findViewById(R.id.et_content);//发送输入框
        contentContainer = (AnsenLinearLayout) rootView.findViewById(R.id.all_et_content_container);//发送容器
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);//语音
        voiceButton = (VoiceButton) findViewById(R.id.btn_voice);
        emoticonPanel = (EmoticonLayout) rootView.findViewById(R.id.el_emoticon_panel);//表情面板
        emoticonButton = (ImageView) findViewById(R.id.iv_emoticon);//表情按钮
        sendButton = (TextView) findViewById(R.id.tv_send);//发送控件
        bottomButton = (ImageView) findViewById(R.id.iv_show_bottom);//更多按钮
        morePanelGrid = (GridView) findViewById(R.id.gv_more_panel);//更多面板 中的功能面板(九宫格)
        barrageSwitch = (SwitchButton) findViewById(R.id.sb_barrage_switch);//弹幕开关
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard_layout);
        usefulExpressionsMore = findViewById(R.id.atv_useful_expressions_more);//常用语更多按钮
        usefulExpressionsList = findViewById(R.id.rv_useful_expressions);//常用语
        usefulExpressionsContainer = findViewById(R.id.rl_useful_expressions_container);//常用语相关布局
        usefulExpressionsPanel = findViewById(R.id.uel_useful_expressions_panel);//常用语更多布局
        bottomPanel = findViewById(R.id.rl_bottom);//底部面板布局
        
        // Collect panel views after all are initialized
        collectPanelViews();
        
        // Must run after the lookups and after collectPanelViews, because it binds listeners to
        // the views found above and the keyboard listener reads panelViews.
        bindListeners();
        a.recycle();
    }

    /**
     * 是否显示更多按钮
     */
    public void setShowBottom(boolean showBottom) {
        // Only toggles the visibility of the more button. Any panel that is already open is left
        // as it is.
        this.showBottom = showBottom;
        if (!showBottom) {
            setViewVisibility(bottomButton, GONE);
        }else{
            setViewVisibility(bottomButton, VISIBLE);
        }
    }

    /**
     * 设置是否显示语音按钮
     *
     * @param showVoiceBtn
     */
    public void setShowVoiceBtn(boolean showVoiceBtn) {
        this.showVoiceBtn = showVoiceBtn;
        if (!showVoiceBtn) {
            setViewVisibility(voiceIcon, GONE);
        }else{
            setViewVisibility(voiceIcon, VISIBLE);
        }
    }

    /**
     * Does nothing when the list view is absent or the list is null or empty, so the container
     * keeps its inflated visibility. The "more" link and the tag panel adapter depend on
     * canOpenUEPanel, which is read only here. setCanOpenUEPanelView must therefore be called
     * before setHaveUsefulExpressions to take effect.
     */
    private void initUsefulExpressions() {
        //常用语
        if (usefulExpressionsList != null && usefulExpressions != null && !usefulExpressions.isEmpty()) {
            usefulAdapter = new UsefulExpressionsAdapter(usefulExpressions, getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            usefulExpressionsList.setLayoutManager(layoutManager);
            usefulExpressionsList.setAdapter(usefulAdapter);
            usefulAdapter.setOnItemClickListener(clickListener);
            setViewVisibility(usefulExpressionsContainer, VISIBLE);
            setViewVisibility(usefulExpressionsList, VISIBLE);
            setViewVisibility(usefulExpressionsMore, getCanOpenUEPanelView()?VISIBLE:GONE);
            if(getCanOpenUEPanelView()){
                initUsefulAdapter();
            }
        }
    }
    /**
     * 弹幕开关设置
     *
     * @param haveSwitchButton
     */
    private boolean haveSwitchButton = false;
    /**
     * The flag is stored even when the layout has no switch, so getHaveSwitchButton reports the
     * requested value rather than what is shown.
     */
    public void setHaveSwitchButton(final boolean haveSwitchButton) {
        this.haveSwitchButton = haveSwitchButton;
        if(barrageSwitch == null){
            return;
        }
        setViewVisibility(barrageSwitch, haveSwitchButton?VISIBLE:GONE);
        
    }

    /**
     * 获取是否有弹幕开关
     * 
     * @return 是否有弹幕开关
     */
    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    /**
     * 获取是否能打开常用语更多
     * @return
     */
    private boolean canOpenUEPanel;
    /**
     * Defaults to false, so the useful-expressions "more" link stays hidden unless it is enabled
     * before the list is set.
     */
    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanel;
    }

    /**
     * 设置是否能打开常用语更多
     * @param canOpenUEPanel
     */
    public void setCanOpenUEPanelView(boolean canOpenUEPanel) {
        this.canOpenUEPanel = canOpenUEPanel;
    }

    public String getCheckedHintText() {
        // A null hint is turned into an empty string, so setHint always receives non-null text and
        // clears the hint.
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    /**
     * Setting text runs the text watcher. The callback's onTextChanged fires, and the send button
     * is shown or hidden to match the new content.
     */
    public void setContent(String content){
        etContent.setText(content);
    }

    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        this.usefulExpressions = usefulExpressions;
        // Rebuilds the adapter each time it is called. Passing an empty list leaves the previous
        // list view and adapter untouched.
        initUsefulExpressions();
    }

    /**
     * Replaces every filter on the field with the given array. Null input or a missing field is
     * ignored.
     */
    public void setFilters(InputFilter[] edittextFilter){
        if(etContent != null && edittextFilter!= null){
            etContent.setFilters(edittextFilter);
        }
    }

    public void setHint(String tvHint){
        if(etContent != null && tvHint != null){
            etContent.setHint(tvHint);
        }
    }

    public void setBtnText(String btnText){
        // A null or empty label is ignored, so the layout's own label stays.
        if(!TextUtils.isEmpty(btnText)){
            sendButton.setText(btnText);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
    }
    public void setDefValue(int forNum) {
    }
    /**
     * The argument is inverted. false makes the field focusable and requests focus, true makes it
     * unfocusable. So showKeyboard passes false, and closeKeyboard (through
     * hideKeyboard(true)) leaves the field unfocusable.
     */
    private void setInputFocusable(boolean focusable) {
        etContent.setFocusable(!focusable);
        etContent.setFocusableInTouchMode(!focusable);
        if (!focusable) {
            etContent.requestFocus();
        }
    }

    public ChatInputCallback callback;

    /**
     * Replaces all existing filters with a single length cap. For example, 20 allows at most 20
     * characters, and any filters set earlier are dropped.
     */
    public void setMaxEms(int len) {
        if (etContent != null) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
        }
    }

    /**
     * 移动光标
     */
    public void moveCursorToEnd() {
        // An empty field returns early. Otherwise the caret goes after the last character, for
        // example to index 3 for "abc".
        if (etContent.getText() == null || (etContent.getText() != null && etContent.getText().length() <= 0)) {
            return;
        }
        etContent.setSelection(etContent.getText().length());
    }

    /**
     * Hidden while the voice button is shown, and restored when leaving voice mode.
     */
    private void setContentContainerVisible(boolean visible) {
        if (contentContainer != null) {
            setViewVisibility(contentContainer, visible ? VISIBLE : GONE);
        }
    }


    public EmoticonEditText getEtContent() {
        return etContent;
    }

    /**
     * onSendMessage receives 1 when the barrage switch exists and is checked, and 0 otherwise.
     * onPanelClosed is reported from the keyboard listener and from hidePanelView, only when no
     * keyboard is up.
     */
    public interface ChatInputCallback {
        void onTextChanged(CharSequence s);
        void onSendMessage(int barrageSetting, String message);
        void onCommonWordsClick();
        void onExchangeWechatClick();

        void onExchangeLocationClick();

        void onInputFocused();

        void onPanelShown(View panelView);

        void onPanelClosed();
    }


    /**
     * The layout must contain the voice button, as it is used here without a null check.
     */
    public void setVoiceListener(VoiceListener voiceListener) {
        voiceButton.setVoiceListener(voiceListener);
    }



    /**
     * Unlike the other views, keyboardLayout is dereferenced without a check, so every layout used
     * must contain it.
     */
    public void bindListeners() {
        rootView.addOnLayoutChangeListener(this);
        bindClick(bottomButton, clickListener);
        bindClick(sendButton, clickListener);
        bindClick(emoticonButton, clickListener);
        bindClick(usefulExpressionsMore, clickListener);
        bindClick(voiceIcon, clickListener);
        bindClick(etContent, clickListener);
        
        if (emoticonPanel != null) {
            emoticonPanel.setCallback(emoticonCallback);
        }

        if (etContent != null) {
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
        }
        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(switchCheckedListener);
        }
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean showing, int height) {
                // Records the keyboard state, then advances currentState. When the keyboard goes
                // away, onPanelClosed fires only if no panel has taken its place, so switching
                // from the keyboard to a panel is not reported as a close.
                keyboardShowing = showing;
                if (currentState == emoticonState && !showing) {
                    if (callback != null && findVisiblePanel() == null) {
                        callback.onPanelClosed();
                    }
                    currentState = keyboardState;
                } else {
                    if (currentState == keyboardState && showing) {
                        currentState = emoticonState;
                    }
                }
            }
        });
        // These ids exist only in some layouts. bindClick skips the ones that are missing.
        setClickListenerById(R.id.iv_exchange_wechat, clickListener);
        setClickListenerById(R.id.iv_exchange_location, clickListener);
        setClickListenerById(R.id.iv_image, clickListener);
        setClickListenerById(R.id.atv_common_words, clickListener);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    private void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    private void bindClick(View view, OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    private boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    private boolean isVisibleView(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    private void setClickListenerById(int id, OnClickListener listener) {
        bindClick(findViewById(id), listener);
    }

    /**
     * Scans the slots in their fixed order, emoticons, more, useful, and returns the first visible
     * one, or null when none is showing.
     */
    private View findVisiblePanel() {
        View[] panels = panelViews;
        for (View panel : panels) {
            if (isVisibleView(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * Called once from initFromAttributes, so panels are looked up only after all views have been
     * found.
     */
    private void collectPanelViews() {
        panelViews = new View[3];
        if (emoticonPanel != null) {
            panelViews[0] = emoticonPanel;
        }
        if (morePanelGrid != null) {
            panelViews[1] = morePanelGrid;
        }
        if (usefulExpressionsPanel != null) {
            panelViews[2] = usefulExpressionsPanel;
        }
    }


    /**
     * unfocusable is passed straight to setInputFocusable, so true makes the field unfocusable and
     * false keeps it focusable and focused.
     */
    public void hideKeyboard(boolean unfocusable) {
        setInputFocusable(unfocusable);
        // The system service can be null, in which case focusability has still been changed but
        // the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Uses the field's window token. Before the view is attached this token is null.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public void setCallback(ChatInputCallback callback) {
        this.callback = callback;
    }

    /**
     * Focus is requested first, because the input method shows only for a view that has focus.
     * onInputFocused fires only when the input method service was obtained.
     */
    public void showKeyboard() {
        setInputFocusable(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.showSoftInput(etContent, 0);
        if (callback != null) {
            callback.onInputFocused();
        }
    }

    /**
     * Writes the window of the activity found under any wrappers of the view's context; without
     * one nothing is written. The window is only rewritten when the mode actually changes.
     */
    private void setSoftInputMode(int softInputMode) {
        Context context = getContext();
        // A themed wrapper, such as a dialog's, holds the activity as its base context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity act = context instanceof Activity ? (Activity) context : null;
        if (act == null) return;
        if (act.isFinishing()) return;

        // Compares before writing, so repeated panel switches do not push identical window
        // attributes.
        WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
        if (attrs.softInputMode != softInputMode) {
            attrs.softInputMode = softInputMode;
            act.getWindow().setAttributes(attrs);
        }
    }

    /**
     * ADJUST_NOTHING stops the window from resizing when the keyboard leaves, so bottomPanel can
     * take over its space. The instant path sizes bottomPanel first and hides the keyboard last,
     * keeping the field focused for emoticon insertion.
     */
    private void switchPanel(boolean isAnim, long animatorDuration, View panel, int panelHeight) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (isAnim) {
            animatePanelIn(panel, panelHeight, animatorDuration);
        } else {
            ViewGroup.LayoutParams lp = bottomPanel.getLayoutParams();
            lp.height = panelHeight;
            bottomPanel.setLayoutParams(lp);
            setViewVisibility(bottomPanel, VISIBLE);
            setViewVisibility(panel, VISIBLE);
            hideKeyboard(false);
        }
    }
    private void animatePanelIn(View panel, int panelHeight, long animatorDuration) {
        // Grows bottomPanel from 0 to the target height. For example, 220dp at 100 ms, the panel
        // reaches full size over those 100 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, panelHeight);
        addHeightUpdater(animator, bottomPanel);
        animator.setDuration(animatorDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Views become visible on the first frame, while the height is still near 0, so
                // the panel is revealed as the height grows.
                setViewVisibility(bottomPanel, VISIBLE);
                setViewVisibility(panel, VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Each frame writes the animated int into the target's layout params and reapplies them, which
     * triggers a relayout. The target must already have layout params.
     */
    public void addHeightUpdater(ValueAnimator animator, final View target) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                lp.height = value;
                target.setLayoutParams(lp);
            }
        });
    }

    /**
     * The three cases are: keyboard up, where the panel replaces the keyboard without animation;
     * another panel open, where it swaps instantly and plays the enter animation; and nothing
     * open. keepFocusable true (emoticons) keeps the field focusable so the caret stays for
     * insertion. The more and useful panels pass false and make the field unfocusable.
     */
    private void showPanel(View panel, int panelHeight, boolean keepFocusable) {
        if (keyboardShowing) {
            switchPanel(false, 0, panel, panelHeight);
        } else if (hasOtherVisiblePanel(panel)) {
            // Other panels are hidden instantly, and bottomPanel is resized to the new panel's
            // height. The enter animation plays on the panel itself, not on bottomPanel.
            setInputFocusable(!keepFocusable);
            hideAllPanelViews(true);
            ViewGroup.LayoutParams lp = bottomPanel.getLayoutParams();
            lp.height = panelHeight;
            bottomPanel.setLayoutParams(lp);
            setViewVisibility(panel, VISIBLE);

            panel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter));//开始动画
        } else {
            // Leaves voice mode first: the voice button is hidden and the text container returns
            // before the panel slides in.
            if (isVisibleView(voiceButton)) {
                setViewSelected(voiceIcon, false);//切换按钮状态
                setViewVisibility(voiceButton, GONE);
                setContentContainerVisible(true);
                setInputFocusable(!keepFocusable);
                switchPanel(true, animDuration, panel, panelHeight);
            } else if (isVisibleView(panel)) {
                // Tapping the button of the panel already open closes it, and returns so that
                // onPanelShown is not reported for a close.
                hidePanelView(true, animDuration, panel);
                return;
            } else {
                setInputFocusable(!keepFocusable);
                switchPanel(true, animDuration, panel, panelHeight);
            }
        }
        // Reached on every path except the toggle-close above, including the swap while the
        // keyboard is up.
        if (callback != null) {
            callback.onPanelShown(panel);
        }
    }

    /**
     * click event to simulate gridView
     *
     * @param type
     */
    private void performMorePanelItemClick(String type) {
        // Converts a menu type into a grid position and invokes the grid's own item listener with
        // a null view and id 0. Listeners on that grid must therefore not rely on the view
        // argument.
        KeyboardMenuAdapter adapter = moreMenuAdapter;
        if (adapter == null) {
            MLog.r("devuser", "键盘菜单适配器没有初始化！");
            return;
        }

        int position = adapter.getPositionByType(type);

        // -1 means the adapter has no item of that type. It is logged and nothing is clicked.
        if (position == -1) {
            MLog.r("devuser", "type ==" + type + "; position == -1 -->获取键盘菜单点击position异常");
            return;
        }

        // The grid, its listener and its adapter must all exist, and the position must be within
        // the menu adapter's count.
        if (morePanelGrid == null
                || morePanelGrid.getOnItemClickListener() == null
                || morePanelGrid.getAdapter() == null
                || !(adapter.getCount() > position)) {
            return;
        }

        morePanelGrid.getOnItemClickListener().onItemClick(morePanelGrid, null, position, 0L);
    }

    private void notifyExchangeWechat(){
        // Shares the throttle with sending and the location action, so any of these within 800 ms
        // of the last accepted one is dropped.
        if (isClickThrottled())
            return;

        if(callback == null){
            return;
        }
        callback.onExchangeWechatClick();
    }

    private void notifyExchangeLocation(){
        if (isClickThrottled())
            return;

        if(callback == null){
            return;
        }
        callback.onExchangeLocationClick();
    }

    /**
     * The throttle runs before the empty check, so an empty send still starts a new 800 ms window.
     * For example, taps at 0 ms and 500 ms send only once. A tap at 900 ms passes because it is
     * measured from the accepted tap at 0 ms.
     */
    private void sendMessage(String text){
        if (isClickThrottled())
            return;

        if(!TextUtils.isEmpty(text)){
            if(callback != null){
                boolean isChecked = barrageSwitch != null && barrageSwitch.isChecked();
                callback.onSendMessage(isChecked ? 1 : 0, text);
            }
        }
    }

    /**
     * Each tag is inflated from the item layout into the flow panel. A tag tap sends the
     * expression at the tapped position in usefulExpressions.
     */
    private void initUsefulAdapter() {
        tagAdapter = new TagAdapter<String>(usefulExpressions) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ChatInput3.this.getContext())
                        .inflate(R.layout.item_useful_expressions_item, usefulExpressionsPanel, false);

                TextView text = layout.findViewById(R.id.tv_item);
                text.setText(data);
                return layout;
            }
        };
        usefulExpressionsPanel.setAdapter(tagAdapter);
        usefulExpressionsPanel.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                sendMessage(usefulExpressions.get(position));
                return true;
            }
        });
    }

    public boolean isClickThrottled() {
        // A call is rejected when it comes less than CLICK_INTERVAL after the last accepted one.
        // Rejected calls do not move the window.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < CLICK_INTERVAL)
            return true;
        else
            lastClickTime = nowTime;

        return false;
    }

    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {//发送消息
                // The field's text is trimmed, so whitespace-only input becomes empty and
                // sendMessage ignores it.
                String text = etContent.getText().toString().trim();
                sendMessage(text);
            } else if (v.getId() == R.id.iv_voice) {//声音按钮
                // A selected voice icon means voice mode is active, so the same icon switches back
                // to the keyboard.
                if (voiceIcon.isSelected()) {
                    switchToKeyboard();
                } else {
                    onVoiceClick();
                }
            } else if (v.getId() == R.id.iv_emoticon) {//表情按钮
                onEmoticonClick();

            } else if (v.getId() == R.id.et_content) {//输入框
                // Tapping the field always returns to typing: any open panel is scheduled to
                // close, and the keyboard is requested.
                switchToKeyboard();
            } else if (v.getId() == R.id.iv_show_bottom) {//更多按钮
                toggleMorePanel();
            } else if (v.getId() == R.id.atv_useful_expressions_more) {//常用语更多
                showUsefulPanel();
            } else if (v.getId() == R.id.tv_item) {
                String content = ((TextView) v).getText().toString().trim();
                sendMessage(content);
            } else if (v.getId() == R.id.iv_exchange_wechat) {//换微信
                notifyExchangeWechat();
            } else if (v.getId() == R.id.iv_exchange_location) {//换位置
                notifyExchangeLocation();
            }else if (v.getId() == R.id.iv_image) {//选图片
                performMorePanelItemClick("image");
            } else if (v.getId() == R.id.atv_common_words) {//常用语
                if (callback != null) {
                    callback.onCommonWordsClick();
                }
            }
        }
    };

    private EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onDeleteClick() {
            // Edits go through the field's own emoticon methods, at the current caret. This relies
            // on the field staying focusable while the emoticon panel is open.
            etContent.deleteEmoticon();
        }

        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            etContent.insertEmoticon(emoticon);
        }
    };

    /**
     * Fires on both user toggles and programmatic changes of the switch.
     */
    private CompoundButton.OnCheckedChangeListener switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The hint follows the switch state every time. The filters are applied only while
            // checkedFiltersEnabled is true.
            if (isChecked) {
                setHint(getCheckedHintText());
                InputFilter[] filters = checkedFilters;
                if(checkedFiltersEnabled){
                    setFilters(filters);
                }
            } else {
                setHint(getDefaultHintText());
                InputFilter[] filters = defaultFilters;
                if(checkedFiltersEnabled){
                    setFilters(filters);
                }
            }
        }
    };

    /**
     * Defaults to false. While it stays false, toggling the switch changes only the hint and
     * leaves the field's filters alone.
     */
    private boolean checkedFiltersEnabled = false;

    /**
     * The watcher collapses blank lines, forwards every change to the callback, and shows the send
     * button only when there is visible text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                // 去掉连续换行时多出的换行
                if (s.toString().contains("\n\n")) {
                    // Drops one newline of each pair wherever it is, e.g. "hi\n\nyo" becomes
                    // "hi\nyo". setText re-enters this watcher with the shortened text, and the
                    // callback then sees both calls.
                    s = s.toString().replace("\n\n", "\n");
                    etContent.setText(s);//输入内容
                    moveCursorToEnd();
                }
            }
            if (callback != null) {
                callback.onTextChanged(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only content counts as empty. For example, "  " hides the send button,
            // and " a" shows it.
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                setViewVisibility(sendButton, View.VISIBLE);
            } else {
                setViewVisibility(sendButton, View.GONE);
            }
        }
    };

    /**
     * The keyboard is requested at once, while the open panel is removed 300 ms later without
     * animation. The keyboard starts rising while the panel still holds the space.
     */
    public void switchToKeyboard() {
        View visible = findVisiblePanel();
        setViewSelected(bottomButton, false);
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceIcon, false);
        if (visible != null) {
            visible.postDelayed(hidePanelRunnable, 300L);
            setViewSelected(emoticonButton, false);
        } else if (isVisibleView(voiceButton)) {
            setViewSelected(voiceIcon, false);
            setViewVisibility(voiceButton, GONE);
            setContentContainerVisible(true);
        }
        showKeyboard();//开启键盘
    }


    /**
     * Passes true, so the field also becomes unfocusable until showKeyboard or a panel switch
     * makes it focusable again.
     */
    public void closeKeyboard() {
        hideKeyboard(true);
    }

    /**
     * The more button flips its own selection, and the other buttons are cleared. For example, a
     * grid adapter with 6 items gives 160dp and one with 3 items gives 100dp. The grid's adapter
     * must be set before this runs.
     */
    private void toggleMorePanel() {
        ImageView morePanelButton = bottomButton;
        setViewSelected(morePanelButton, !morePanelButton.isSelected()); //切换按钮状态
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceIcon, false);
        GridView gridView = morePanelGrid;
        boolean isHasCustomPanel = gridView.getAdapter().getCount() > 4;
        int targetHeight = isHasCustomPanel ? morePanelHeight : smallPanelHeight;
        showPanel(gridView, targetHeight, false);
    }

    /**
     * Uses a fixed 150dp height, and like the more panel it leaves the field unfocusable.
     */
    private void showUsefulPanel(){
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceIcon, false);
        setViewSelected(bottomButton, false);
        showPanel(usefulExpressionsPanel, DisplayHelper.dp2px(150), false);
    }

    public void onEmoticonClick() {

        // A selected emoticon button means the emoticon panel is open, so a second tap returns to
        // the keyboard. Otherwise the panel opens, keeping the field focusable.
        if (isViewSelected(emoticonButton)) {
            switchToKeyboard();
            setViewSelected(emoticonButton, false);
        } else {
            showPanel(emoticonPanel, emoticonPanelHeight, true); //显示表情面板
            setViewSelected(emoticonButton, true);
        }

        setViewSelected(voiceIcon, false);
        setViewSelected(bottomButton, false);
    }

    /**
     * Enters voice mode: the voice button replaces the text container and the field becomes
     * unfocusable. If the keyboard is up, only the keyboard is closed. Otherwise the first open
     * panel slides shut.
     */
    public void onVoiceClick() {
        setViewSelected(voiceIcon, true);
        setViewSelected(bottomButton, false);
        setViewVisibility(voiceButton, VISIBLE);
        setContentContainerVisible(false);
        setInputFocusable(true);
        if (keyboardShowing) {
            closeKeyboard();
        }else{
            setViewSelected(emoticonButton, false);
            hideVisiblePanel(true, animDuration);
        }
    }

    /**
     * Hides only the first visible panel in slot order, and at most one animation starts.
     */
    private void hideVisiblePanel(boolean isAnim, long animatorDuration) {
        View[] panels = panelViews;
        for (View panel : panels) {
            if (isVisibleView(panel)) {
                hidePanelView(isAnim, animatorDuration, panel);
                break;
            }
        }
    }

    /**
     * Hides panels instantly without touching bottomPanel's height, which the caller then sets for
     * the incoming panel.
     */
    private void hideAllPanelViews(boolean isAnim) {
        View[] panels = panelViews;
        for (View panel : panels) {
            if (isVisibleView(panel)) {
                setViewVisibility(panel, View.GONE);
            }
        }
    }
    private void hidePanelView(boolean isAnim, long animatorDuration, View panel) {
        // Restores ADJUST_RESIZE, so the window resizes for the keyboard again once the panel is
        // going away.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (isAnim) {
            // Shrinks bottomPanel from the panel's own current height to 0. On this path
            // bottomPanel keeps VISIBLE at zero height, and the next showPanel resizes it.
            ValueAnimator animator = ValueAnimator.ofInt(panel.getHeight(), 0);
            addHeightUpdater(animator, bottomPanel);
            animator.setDuration(animatorDuration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewVisibility(panel, View.GONE);
                    // onPanelClosed is delayed 200 ms and sent only if by then currentState shows
                    // no keyboard up. A close that happens because the keyboard rose is therefore
                    // not reported.
                    postDelayed(() -> notifyIfNeeded(), 200L);
                }
                
                private void notifyIfNeeded() {
                    if (callback != null && currentState == keyboardState) {
                        callback.onPanelClosed();
                    }
                }
            });
            animator.start();
        } else {
            // The instant path acts only when bottomPanel is visible, and hides it together with
            // the panel.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                setViewVisibility(bottomPanel, View.GONE);
                setViewVisibility(panel, GONE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && currentState == keyboardState) {
                            callback.onPanelClosed();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Compares by reference. Null slots and the panel being opened never count as another visible
     * panel.
     */
    private boolean hasOtherVisiblePanel(View currentPanel) {
        View[] panels = panelViews;
        for (View panel : panels) {
            if (panel != currentPanel && isVisibleView(panel)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Closes instantly, through the same first-visible-panel search as hideVisiblePanel.
     */
    private void dismissPanel() {
        hideVisiblePanel(false, 0);
    }

    /**
     * A single shared runnable. switchToKeyboard posts it on whichever panel is visible, so
     * repeated taps can queue it more than once.
     */
    private Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            dismissPanel();
        }
    };

}

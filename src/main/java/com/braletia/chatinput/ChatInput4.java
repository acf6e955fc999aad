/*
 * Builds a chat input bar from one of several layouts, chosen by a styled attribute, and switches
 * its bottom area between the soft keyboard, a voice button and up to three panels: emoticons, a
 * "more" grid and useful expressions. All panels share bottomLayout, whose height is set or
 * animated to the requested size; opening a panel sets the window to SOFT_INPUT_ADJUST_NOTHING and
 * hiding one restores SOFT_INPUT_ADJUST_RESIZE. The KeyboardLayout listener keeps keyboardShowing
 * and currentState current, and showPanel and the hide notifications read both. Clicks go through
 * one dispatcher keyed by view id, and sends pass through sendMessage. sendMessage rate-limits
 * with a timestamp it shares with the exchange buttons before handing the text and barrage flag to
 * Callback.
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
import android.view.animation.Animation;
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
 * 输入类型
 * 1 直播间内输入框
 * 2 动态输入框
 * 3 群组输入框
 * 4 授权客服输入框
 */
public class ChatInput4 extends FrameLayout implements View.OnLayoutChangeListener {
    /**
     * Set from inflate with attachToRoot true, which returns the root passed in, so this holds
     * this ChatInput4 itself.
     */
    public View rootView;
    //输入框
    public EmoticonEditText etContent;
    //输入框包裹
    public AnsenLinearLayout contentContainer;
    //子面板布局
    public EmoticonLayout emoticonLayout;
    /**
     * Slot 0 holds the emoticon panel, slot 1 the more grid and slot 2 the useful-expressions
     * panel. A slot stays null when the chosen layout lacks that view, and the slot order decides
     * which panel getVisiblePanel and hideVisiblePanel find first.
     */
    public View[] panelViews;
    public GridView morePanel;
    public UsefulExpressionsLayout usefulExpressionsLayout;
    /**
     * bindListeners calls setKeyboardListener on this without a null check, so the chosen layout
     * needs a keyboard_layout view.
     */
    public KeyboardLayout keyboardLayout;

    /**
     * Its height is written directly, or animated by addHeightAnimator, to match the panel being
     * opened or closed.
     */
    public RelativeLayout bottomLayout;
    //语音切换按钮
    public ImageView voiceToggle;
    /**
     * Its visibility is how switchToKeyboard and showPanel detect voice mode, in which
     * contentContainer is hidden.
     */
    public VoiceButton voiceButton;
    //表情按钮
    public ImageView emoticonButton;
    //发送按钮
    public TextView sendButton;
    //更多面板打开关闭按钮
    public ImageView showBottomButton;
    //切换输入按钮（弹幕与聊天）
    public SwitchButton barrageSwitch;
    //打开【常用语】面板的按钮
    public AnsenTextView usefulExpressionsMore;
    /**
     * Its selected state, driven by textWatcher, gates the tv_commit click.
     */
    public AnsenTextView commitButton;
    public RecyclerView usefulExpressionsList;
    public RelativeLayout usefulExpressionsContainer;
    /**
     * One list backs both the horizontal list adapter and the tag panel adapter.
     */
    public List<String> usefulExpressions;
    public TagAdapter<String> tagAdapter;
    /**
     * Read through getters that return "" for null, so checkedChangeListener never passes null to
     * setHint.
     */
    public String checkedHintText;
    public String defaultHintText;


    /**
     * Emoticon panel height. The grid is 160dp when its adapter has more than four items and 100dp
     * otherwise; animDuration is in milliseconds.
     */
    public int emoticonPanelHeight = DisplayHelper.dp2px(220);
    public int gridPanelHeight = DisplayHelper.dp2px(160);
    public int smallPanelHeight = DisplayHelper.dp2px(100);
    public int animDuration = 100;
    /**
     * Only the KeyboardLayout listener writes this. When true, showPanel swaps the keyboard for a
     * panel at once instead of animating.
     */
    public boolean keyboardShowing = false;
    public boolean showBottom = true;//控制是否显示底部打开更多面板的按钮
    public boolean showVoiceButton = true;
    public Callback callback;
    /**
     * Static, so one 800 ms interval applies to every instance.
     */
    public static long fastClickInterval = 800;//多次快速连续点击的间隔
    /**
     * One timestamp shared by sendMessage and both exchange clicks, so a send blocks an exchange
     * tap made within the interval, and the reverse.
     */
    public long lastClickTime;
    public int keyboardState = 1;
    public int panelState = 2;
    /**
     * Flips from keyboardState to panelState when the keyboard appears and back when it hides.
     * Hide notifications only reach Callback while this equals keyboardState.
     */
    public int currentState = keyboardState; // 当前状态

    /**
     * Sends the trimmed text when the IME send action fires. Returning false leaves the action
     * unconsumed, so the editor's default handling still runs.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etContent.getText()!= null){
                    String content = etContent.getText().toString().trim();
                    sendMessage(content);
                }
            }
            return false;
        }
    };

    /**
     * Both limits are 50 characters; they are applied only when filterOnCheck is on.
     */
    public InputFilter[] checkedFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    public InputFilter[] defaultFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked means barrage mode, which gets its own hint.
            String hintText = isChecked ? getCheckedHintText() : getDefaultHintText();
            setHint(hintText);
            if (filterOnCheck) { // 开启后，切换弹幕开关时使用不同的最大字符长度
                setFilters(isChecked ? checkedFilters : defaultFilters);
            }
        }
    };
    // 默认关闭；开启后切换弹幕开关时使用不同的最大字符长度
    public boolean filterOnCheck = false;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing a second consecutive newline drops it wherever it is and rewrites the text,
            // so a blank line is not kept. setText moves the cursor to the start, so it is put
            // back at the end. Setting the text calls this watcher again with the shortened text.
            if (s != null && s.toString().contains("\n\n")) {
                s = s.toString().replace("\n\n", "\n");
                etContent.setText(s);
                moveCursorToEnd();
            }

            // commitButton is selected only for 1 to 3 characters. For example, "12" selects it,
            // while "" and "1234" do not.
            if (commitButton != null) {
                if (s != null && s.length() > 0) {
                    commitButton.setSelected(true);
                } else {
                    commitButton.setSelected(false);
                }

                if (s != null && s.length() > 3) {
                    commitButton.setSelected(false);
                }
            }

            // After a collapse, the nested call from setText has already reported the shortened
            // text, and this call reports the same text again.
            if (null != callback) {
                callback.onTextChanged(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * One listener for every clickable view, dispatched by id, so each id must be unique within
     * the inflated layout.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                String content = etContent.getText().toString().trim();
                sendMessage(content);
            } else if (v.getId() == R.id.iv_voice) {
                // A selected voiceToggle means voice mode is on, so a tap returns to the keyboard.
                if (voiceToggle.isSelected()) {
                    switchToKeyboard();
                } else {
                    switchToVoice();
                }
            } else if (v.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();
            }else if (v.getId() == R.id.et_content){
                // etContent may be focus-locked, but a tap still reaches this listener and
                // switchToKeyboard unlocks it.
                switchToKeyboard();
            }else if (v.getId() == R.id.iv_show_bottom) {
                toggleMorePanel();
            } else if (v.getId() == R.id.atv_useful_expressions_more) {
                showUsefulExpressionsPanel();
            } else if (v.getId() == R.id.tv_item) {
                // Any clicked view with id tv_item, as in useful-expression items, sends its own
                // trimmed text.
                String content = ((TextView) v).getText().toString().trim();
                sendMessage(content);
            } else if (v.getId() == R.id.iv_exchange_wechat) {
                onExchangeWechatClick();
            } else if (v.getId() == R.id.iv_exchange_location) {
                onExchangeLocationClick();
            } else if (v.getId() == R.id.iv_image) {
                // Routes the image icon through the grid's item listener, so it behaves like
                // tapping the grid's "image" entry.
                performMorePanelItemClick("image");
            } else if (v.getId() == R.id.atv_common_words) {
                if (null != callback) {
                    callback.onCommonWordsClick();
                }
            } else if (v.getId() == R.id.tv_commit) {
                // Commit needs the button selected (1 to 3 characters) and a callback. For
                // example, "25" resets the input and then calls onCommit(25); "ab" fails to parse
                // and shows a toast instead. resetInput does not clear the text.
                if (commitButton.isSelected() && null != callback) {
                    String content = etContent.getText().toString().trim();
                    try {
                        int num = Integer.parseInt(content);
                        resetInput();
                        callback.onCommit(num);
                    } catch (NumberFormatException ex) {
                        callback.showToast("输入格式有误");
                    }
                }
            }
        }
    };

    //--------------------------------------------使用表情（点击后操作edittext）-----------------------------------------
    public EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            etContent.insertEmoticon(emoticon);
        }

        @Override
        public void onDeleteClick() {
            etContent.deleteEmoticon();
        }
    };

    /**
     * Both shorter constructors chain to the three-argument one, which builds the view through
     * initView.
     */
    public ChatInput4(Context context) {
        this(context, null);
    }

    public ChatInput4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * A null or empty list is stored, but updateUsefulExpressions then returns without touching
     * the views.
     */
    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        this.usefulExpressions = usefulExpressions;
        updateUsefulExpressions();
    }

    public boolean haveSwitchButton = false;

    /**
     * With no switch in the layout, only the flag is stored.
     */
    public void setHaveSwitchButton(boolean haveSwitchButton) {
        this.haveSwitchButton = haveSwitchButton;
        if (null == barrageSwitch) {
            return;
        }
        setViewVisibility(barrageSwitch, haveSwitchButton ? View.VISIBLE : View.GONE);
    }

    /**
     * updateUsefulExpressions reads this when it runs, so set it before setHaveUsefulExpressions
     * for the tag panel and its more button to be set up.
     */
    public boolean canOpenUEPanelView = false;

    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUEPanelView = canOpenUEPanelView;
    }

    /**
     * voiceButton is not null-checked, so this needs a layout that contains btn_voice.
     */
    public void setVoiceListener(VoiceListener listener) {
        voiceButton.setVoiceListener(listener);
    }

    /**
     * Assigned from outside. performMorePanelItemClick uses it to map a type string to a grid
     * position.
     */
    public KeyboardMenuAdapter keyboardMenuAdapter;
    /**
     * Fakes a grid tap by calling the GridView's own item listener with a null view and id 0. It
     * does nothing when the adapter is missing, the type maps to -1, or the position is past the
     * adapter count.
     */
    private void performMorePanelItemClick(String type) {
        if (null == keyboardMenuAdapter) {
            MLog.r("chat_input", "键盘菜单适配器没有初始化！");
            return;
        }
        int position = keyboardMenuAdapter.getPositionByType(type);
        if (position == -1) {
            MLog.r("chat_input", "type ==" + type + "; position == -1 -->获取键盘菜单点击position异常");
            return;
        }
        if (null != morePanel && null != morePanel.getOnItemClickListener() && null != morePanel.getAdapter() && keyboardMenuAdapter.getCount() > position) {
            morePanel.getOnItemClickListener().onItemClick(morePanel, null, position, 0);
        }
    }

    /**
     * Only the toggle's visibility changes; voice mode itself is not left if it is active.
     */
    public void setShowVoiceBtn(boolean showVoiceButton) {
        this.showVoiceButton = showVoiceButton;
        if (!this.showVoiceButton) {
            setViewVisibility(voiceToggle, GONE);
        } else {
            setViewVisibility(voiceToggle, VISIBLE);
        }
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        if (!this.showBottom) {
            setViewVisibility(showBottomButton, GONE);
        } else {
            setViewVisibility(showBottomButton, VISIBLE);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reads initialViewStyle from the ChatInput2 styleable. Values 0 to 5 pick a layout, and any
     * other value, including the missing default of -1, keeps layout_gift_view_number.
     * findViewById returns null for ids the chosen layout lacks, which is why most later code
     * null-checks views.
     */
    public void initView(final Context context, AttributeSet attrs, int defStyle) {
        int layoutResId = R.layout.layout_gift_view_number;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        int initialViewStyle = attributes.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        switch (initialViewStyle) {
            case 0:
                layoutResId = R.layout.layout_chat_input_default;
                break;
            case 1://直播间输入框
                layoutResId = R.layout.layout_chat_input_live;
                break;
            case 2://动态
                layoutResId = R.layout.layout_chat_input_dynamic;
                break;
            case 3://群聊
                layoutResId = R.layout.layout_chat_input_group;
                break;
            case 4://授权客服
                layoutResId = R.layout.layout_chat_input_service;
                break;
            case 5:
                layoutResId = R.layout.layout_chat_dialog_input_default;
                break;
        }

        // Attaches the inflated views directly under this FrameLayout.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, true);

        etContent = (EmoticonEditText) rootView.findViewById(R.id.et_content);
        contentContainer = rootView.findViewById(R.id.all_et_content_container);
        voiceToggle = (ImageView) findViewById(R.id.iv_voice);
        voiceButton = (VoiceButton) findViewById(R.id.btn_voice);
        emoticonLayout = (EmoticonLayout) rootView.findViewById(R.id.el_emoticon_panel);
        emoticonButton = (ImageView) findViewById(R.id.iv_emoticon);
        sendButton = (TextView) findViewById(R.id.tv_send);
        showBottomButton = (ImageView) findViewById(R.id.iv_show_bottom);
        morePanel = (GridView) findViewById(R.id.gv_more_panel);
        barrageSwitch = (SwitchButton) findViewById(R.id.sb_barrage_switch);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard_layout);
        usefulExpressionsMore = (AnsenTextView) findViewById(R.id.atv_useful_expressions_more);
        usefulExpressionsList = findViewById(R.id.rv_useful_expressions);
        usefulExpressionsContainer = findViewById(R.id.rl_useful_expressions_container);
        usefulExpressionsLayout = findViewById(R.id.uel_useful_expressions_panel);
        bottomLayout = findViewById(R.id.rl_bottom);
        commitButton = (AnsenTextView) findViewById(R.id.tv_commit);
        initPanelViews();
        bindListeners();
        // Recycled only after all lookups, since the TypedArray must not be used once returned to
        // the pool.
        attributes.recycle();
    }

    /**
     * Null or empty text leaves the label unchanged; sendButton is not null-checked.
     */
    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sendButton.setText(text);
        }
    }

    /**
     * Rebuilt from the current view fields, so a missing view leaves its slot null. Every loop
     * over the array uses isVisible, which accepts null.
     */
    public final void initPanelViews() {
        panelViews = new View[3];
        if (null != emoticonLayout) {
            panelViews[0] = emoticonLayout;
        }

        if (null != morePanel) {
            panelViews[1] = morePanel;
        }

        if (null != usefulExpressionsLayout) {
            panelViews[2] = usefulExpressionsLayout;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    public void setDefValue(int index) {
    }

    public void bindListeners() {
        //表情 语音键盘 底部键盘点击事件
        rootView.addOnLayoutChangeListener(this);
        setClickListenerIfPresent(showBottomButton, clickListener);
        setClickListenerIfPresent(sendButton, clickListener);
        setClickListenerIfPresent(emoticonButton, clickListener);
        setClickListenerIfPresent(usefulExpressionsMore, clickListener);
        setClickListenerIfPresent(voiceToggle, clickListener);
        //点击输入框
        setClickListenerIfPresent(etContent, clickListener);
        setClickListenerIfPresent(commitButton, clickListener);
        if (null != emoticonLayout) {
            //点击表情
            emoticonLayout.setCallback(emoticonCallback);
        }
        if (null != etContent) {
            //文字变化监听
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
        }
        if (null != barrageSwitch) {
            barrageSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }

        // Trace: the keyboard appears with currentState 1, so it becomes 2. The keyboard hides
        // with currentState 2, so onPanelHidden fires if no panel is visible and currentState
        // returns to 1.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean shown, int height) {
                keyboardShowing = shown;

                // 键盘收起时，若没有可见的底部面板则通知面板已隐藏
                if (currentState == panelState && !shown) {
                    if (null != callback && getVisiblePanel() == null) {
                        callback.onPanelHidden();
                    }

                    // 隐藏底部布局后，更新状态；
                    currentState = keyboardState;
                } else if (currentState == keyboardState && shown) {
                    // 键盘弹起时更新状态
                    currentState = panelState;
                }
            }
        });

        // bottom
        bindClick(R.id.iv_exchange_wechat, clickListener);
        // bindClick looks each id up in the whole view tree and skips ids absent from the layout.
        bindClick(R.id.iv_exchange_location, clickListener);
        bindClick(R.id.iv_image, clickListener);
        bindClick(R.id.atv_common_words, clickListener);
    }

    //点击操作-------------------------------------------------------------------------------------
    public final boolean hasOtherPanelVisible(View exceptView) {
        // A null exceptView makes this true when any panel is visible.
        for (View panel : panelViews) {
            if (panel != exceptView && isVisible(panel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One shared instance, posted by switchToKeyboard, hides the first visible panel at the moment
     * it runs, without animation.
     */
    public Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            hideVisiblePanelNow();
        }
    };

    /**
     * 点击键盘,并且隐藏底部布局
     */
    public void switchToKeyboard() {
        // Captured before the icons are deselected, so the branch below sees the panel that was
        // open on entry.
        View visiblePanelView = getVisiblePanel();

        // 将图标置为不选中状态
        setViewSelected(showBottomButton, false);
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceToggle, false);

        if (visiblePanelView != null) {
            // The panel stays up for 300 ms while showSoftInput below requests the keyboard, and
            // then disappears without animation.
            visiblePanelView.postDelayed(hidePanelRunnable, 300);
            // 将表情按钮置为不选中状态
            setViewSelected(emoticonButton, false);
        } else if (isVisible(voiceButton)) { // 仅由声音触发的键盘态
            setViewSelected(voiceToggle, false);
            setViewVisibility(voiceButton, GONE);
            setContentContainerVisible(true);
        }
        showSoftInput();
    }

    public final void bindClick(int resId, OnClickListener listener) {
        View view = findViewById(resId);
        setClickListenerIfPresent(view, listener);
    }

    /**
     * 点击语音切换输入
     */
    public void switchToVoice() {
        // Focus is locked so the text box cannot raise the keyboard while the voice button
        // replaces it.
        setViewSelected(voiceToggle, true);
        setViewSelected(showBottomButton, false);
        // 显示声音，隐藏输入框
        setViewVisibility(voiceButton, VISIBLE);
        setContentContainerVisible(false);
        setFocusLocked(true);
        // With the keyboard up, only the keyboard is hidden. Otherwise the first visible panel
        // collapses with animation.
        if (keyboardShowing) {
            hideKeyboard();
        } else {
            setViewSelected(emoticonButton, false);
            hideVisiblePanel(true, animDuration);
        }
    }

    /**
     * 底部布局的切换
     */
    public void toggleEmoticonPanel() {
        // The emoticon button's selected state doubles as the record of whether the emoticon panel
        // is open.
        if (isViewSelected(emoticonButton)) {
            switchToKeyboard();
            setViewSelected(emoticonButton, false);
        } else {
            showPanel(emoticonLayout, emoticonPanelHeight, true);
            setViewSelected(emoticonButton, true);
        }
        setViewSelected(voiceToggle, false);
        setViewSelected(showBottomButton, false);
    }

    public final void toggleMorePanel() {
        // The selected state flips on each tap, mirroring whether showPanel below opens or closes
        // the grid.
        setViewSelected(showBottomButton, !showBottomButton.isSelected());
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceToggle, false);
        // morePanel and its adapter are not null-checked. For example, 6 items give
        // gridPanelHeight (160dp) and 3 give smallPanelHeight (100dp).
        showPanel(morePanel, morePanel.getAdapter().getCount() > 4 ? gridPanelHeight : smallPanelHeight, false);
    }

    //底部布局隐藏-------------------------------------------------------------------------------------
    public final void hideVisiblePanelNow() {
        // No animation, so the panel and bottomLayout go at once, provided bottomLayout is
        // visible.
        hideVisiblePanel(false, 0);
    }

    /**
     * Hides only the first visible panel in slot order; at most one is expected open.
     */
    public final void hideVisiblePanel(boolean animate, long duration) {
        for (View panel : panelViews) {
            if (isVisible(panel)) {
                hidePanel(animate, duration, panel);
                break;
            }
        }
    }


    public final boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }


    /**
     * Restores ADJUST_RESIZE first, so the window resizes for the keyboard again once the panel is
     * gone.
     */
    public final void hidePanel(boolean animate, long duration, final View panel) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setViewVisibility(panel, GONE);
                postDelayed(() -> notifyHidden(), 200);
            }

            private void notifyHidden() {
                if (null != callback && currentState == keyboardState) {
                    callback.onPanelHidden();
                }
            }

        };

        if (animate) {
            // Animated: bottomLayout shrinks from the panel's current height to 0, and then the
            // panel is hidden. bottomLayout stays VISIBLE at height 0, and onPanelHidden follows
            // 200 ms later if currentState equals keyboardState.
            ValueAnimator animator = ValueAnimator.ofInt(panel.getHeight(), 0);
            addHeightAnimator(animator, bottomLayout);
            animator.setDuration(duration);
            animator.addListener(animatorListener);
            animator.start();
        } else if (bottomLayout.getVisibility() == VISIBLE) {
            setViewVisibility(bottomLayout, GONE);
            setViewVisibility(panel, GONE);
            // 延时200ms通知面板已隐藏
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != callback && currentState == keyboardState) {
                        callback.onPanelHidden();
                    }
                }
            }, 200);
        }
    }


    /**
     * Walks ContextWrapper base contexts until it finds an Activity. Without one, or while the
     * Activity is finishing, nothing changes.
     */
    public final void setSoftInputMode(int softInputMode) {
        Context context = getContext();
        // A themed wrapper, such as a dialog's, holds the activity as its base context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Writes the window attributes only when the mode actually differs.
            if (lp.softInputMode != softInputMode) {
                lp.softInputMode = softInputMode;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    //底部布局展示 -------------------------------------------------------------------------------------
    public final void showPanel(View view, int height, final boolean showKeyboard) {
        // Keyboard up: the panel replaces it at full height with no animation, and openPanel hides
        // the soft input.
        if (keyboardShowing) {
            openPanel(false, 0, view, height);
        } else if (hasOtherPanelVisible(view)) {
            setFocusLocked(!showKeyboard);
            hidePanels(true);
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = height;
            bottomLayout.setLayoutParams(layoutParams);
            setViewVisibility(view, VISIBLE);

            Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter);
            view.startAnimation(enterAnimation);
        } else if (isVisible(voiceButton)) { // 仅由声音触发的键盘态
            setViewSelected(voiceToggle, false);
            setViewVisibility(voiceButton, GONE);
            setContentContainerVisible(true);
            setFocusLocked(!showKeyboard);
            openPanel(true, animDuration, view, height);
        } else if (isVisible(view)) {
            hidePanel(true, animDuration, view);
            return;
        } else {
            setFocusLocked(!showKeyboard);
            openPanel(true, animDuration, view, height);
        }

        // Reached for every opening path, so onPanelShown fires as soon as the panel is requested,
        // not when any animation ends.
        if (callback != null) {
            callback.onPanelShown(view);
        }

    }


    /**
     * ADJUST_NOTHING stops the window from resizing when the keyboard goes away, so the panel can
     * take the keyboard's place. The instant path hides the keyboard without locking focus.
     */
    public final void openPanel(boolean animate, long duration, final View panel, int height) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (animate) {
            animateOpenPanel(panel, height, duration);
        } else {
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = height;
            bottomLayout.setLayoutParams(layoutParams);
            setViewVisibility(bottomLayout, VISIBLE);
            setViewVisibility(panel, VISIBLE);
            hideSoftInput(false);
        }
    }


    public final void animateOpenPanel(final View panel, int height, long duration) {
        // Grows bottomLayout from 0 to height. The views become visible when the animation starts,
        // so they expand rather than pop in at full size.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        addHeightAnimator(animator, bottomLayout);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setViewVisibility(bottomLayout, VISIBLE);
                setViewVisibility(panel, VISIBLE);
            }
        });
        animator.start();
    }


    /**
     * Each call builds a new adapter and layout manager. The tag panel and its more button are set
     * up only while canOpenUEPanelView is true.
     */
    public final void updateUsefulExpressions() {
        if (usefulExpressionsList == null || usefulExpressions == null || usefulExpressions.isEmpty()) {
            return;
        }
        expressionAdapter = new UsefulExpressionsAdapter(usefulExpressions, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usefulExpressionsList.setLayoutManager(layoutManager);
        usefulExpressionsList.setAdapter(expressionAdapter);
        expressionAdapter.setOnItemClickListener(clickListener);
        setViewVisibility(usefulExpressionsContainer, VISIBLE);
        setViewVisibility(usefulExpressionsList, VISIBLE);
        setViewVisibility(usefulExpressionsMore, getCanOpenUEPanelView() ? View.VISIBLE : View.GONE);
        if (getCanOpenUEPanelView()) {
            setupUsefulExpressions();
        }
    }

    public final void setupUsefulExpressions() {
        tagAdapter = new TagAdapter<String>(usefulExpressions) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the panel as parent but not attached, so the item's layout params
                // are kept and TagAdapter returns the view unattached.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ChatInput4.this.getContext()).inflate(R.layout.item_useful_expressions_item, usefulExpressionsLayout, false);
                TextView textView = layout.findViewById(R.id.tv_item);
                textView.setText(s);
                return layout;
            }
        };

        usefulExpressionsLayout.setAdapter(tagAdapter);

        usefulExpressionsLayout.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Sends the stored string untrimmed, unlike tv_item clicks, which trim the view's
                // text. Returning true marks the tap as handled.
                sendMessage(usefulExpressions.get(position));
                return true;
            }
        });
    }

    public UsefulExpressionsAdapter expressionAdapter;

    public final void showUsefulExpressionsPanel() {
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceToggle, false);
        setViewSelected(showBottomButton, false);
        // Fixed 150dp height. Passing false locks focus when the panel opens from the
        // keyboard-hidden state.
        showPanel(usefulExpressionsLayout, DisplayHelper.dp2px(150), false);
    }

    public void addHeightAnimator(ValueAnimator animator, final View target) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ValueAnimator.ofInt yields Integer values, each written straight into the
                // target's layout height.
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = value.intValue();
                target.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * With locked true, the text box also loses focusability until showSoftInput or
     * setFocusLocked(false).
     */
    public void hideSoftInput(boolean locked) {
        setFocusLocked(locked);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public void showSoftInput() {
        setFocusLocked(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // onKeyboardShown fires right after the request, whether or not the keyboard actually
        // appears.
        imm.showSoftInput(etContent, 0);
        if (null != callback) {
            callback.onKeyboardShown();
        }
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    /**
     * Replaces all existing filters; null is ignored.
     */
    public void setFilters(InputFilter[] filters) {
        if (null != etContent && filters != null) {
            etContent.setFilters(filters);
        }
    }

    public void setMaxEms(int max) {
        if (null != etContent) {
            // Replaces every filter with one length limit. For example, max 20 caps the text at 20
            // characters.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    public void setHint(String hint) {
        if (null != etContent && hint != null) {
            etContent.setHint(hint);
        }
    }

    /**
     * 底部布局全部隐藏
     */
    public void hidePanels(boolean animate) {

        // Each visible panel is hidden at once whatever animate is; bottomLayout's visibility and
        // height are left unchanged.
        for (View panel : panelViews) {
            if (isVisible(panel)) {
                setViewVisibility(panel, GONE);
            }
        }
    }

    /**
     * Bottom  Exchange_wechat
     */
    public final void onExchangeWechatClick() {
        // The fast-click check runs first, so even a tap with no callback stamps lastClickTime.
        if (isFastClick()) {
            return;
        }
        if (null == callback) {
            return;
        }
        callback.onExchangeWechat();
    }

    /**
     * Bottom  Exchange_location
     */
    public final void onExchangeLocationClick() {
        if (isFastClick()) {
            return;
        }
        if (null == callback) {
            return;
        }
        callback.onExchangeLocation();
    }

    /**
     * 判断单击时间间隔
     *
     * @return boolean
     */
    public boolean isFastClick() {
        // For example, lastClickTime 1000 and now 1500 give 500 < 800, so the tap is rejected and
        // the stamp is kept. At 1900 the tap passes and the stamp becomes 1900. A rejected tap
        // never extends the window.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < fastClickInterval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 隐藏软键盘并锁定输入框焦点
     */
    public void hideKeyboard() {
        hideSoftInput(true);
    }

    /**
     * 输入框状态
     */
    public final void setFocusLocked(boolean hasFocus) {
        // true locks the text box by making it non-focusable. false restores focusability and
        // requests focus, which the soft input needs.
        etContent.setFocusable(!hasFocus);
        etContent.setFocusableInTouchMode(!hasFocus);
        if (!hasFocus) {
            etContent.requestFocus();
        }
    }

    /**
     * 重置输入框
     */
    public void resetInput() {
        MLog.i("chat_input", "hideSoftInput");

        // With the keyboard up, only the keyboard is hidden and focus-locked, and any open panel
        // stays. The text is not cleared on either path.
        if (keyboardShowing) {
            hideKeyboard();
        } else {
            if (getVisiblePanel() != null) {
                hideVisiblePanel(true, animDuration);
            }
        }

        setViewSelected(voiceToggle, false);
        setViewSelected(showBottomButton, false);
        setViewSelected(emoticonButton, false);
    }

    /**
     * The following helpers all ignore a null view, since each layout contains only some of these
     * ids.
     */
    public final void setClickListenerIfPresent(View view, OnClickListener clickListener) {
        if (null == view) {
            return;
        }
        view.setOnClickListener(clickListener);
    }

    public final void setViewVisibility(View view, int visibility) {
        if (null == view) {
            return;
        }
        view.setVisibility(visibility);
    }

    public final void setViewSelected(View view, boolean selected) {
        if (null == view) {
            return;
        }
        view.setSelected(selected);
    }

    public final boolean isViewSelected(View view) {
        if (null == view) {
            return false;
        }
        return view.isSelected();
    }

    // 显示或隐藏输入框包裹
    public final void setContentContainerVisible(boolean visible) {
        if (null != contentContainer) {
            setViewVisibility(contentContainer, visible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the first visible panel in slot order (emoticon, more, useful expressions), or null.
     */
    public final View getVisiblePanel() {
        for (View panel : panelViews) {
            if (isVisible(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * onCommit and showToast must be implemented; every other method defaults to doing nothing.
     */
    public interface Callback {
        /**
         * 键盘弹出的回调
         */
        default void onKeyboardShown() {
        }

        /**
         * 点击发送的回调
         *
         * @param num 选中弹幕目标
         * @param message 消息
         */
        default void onSend(int num, String message) {
        }

        /**
         * 点击交换位置
         */
        default void onExchangeLocation() {
        }

        /**
         * 点击交换微信
         */
        default void onExchangeWechat() {
        }

        /**
         * Receives the parsed integer from a 1 to 3 character entry.
         */
        void onCommit(int num);

        /**
         * Used when the commit text does not parse as an integer.
         */
        void showToast(String msg);

        /**
         * 底部布局消失
         */
        default void onPanelHidden() {
        }

        /**
         * 底部布局正在显示
         */
        default void onPanelShown(View panel) {
        }

        /**
         * 点击常用语
         */
        default void onCommonWordsClick() {
        }

        /**
         * 输入框文字改变
         */
        default void onTextChanged(CharSequence s) {
        }
    }


    public EmoticonEditText getEtContent() {
        return etContent;
    }

    /**
     * 输入框内容发送
     */
    public final void sendMessage(String content) {
        // The rate limit runs before the empty check, so an empty send still stamps lastClickTime.
        // The text box is not cleared here.
        if (isFastClick()) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            if (null != callback) {
                int barrageChecked = 0;
                // barrageChecked is 1 when the barrage switch exists and is checked, otherwise 0.
                if (null != barrageSwitch && barrageSwitch.isChecked()) {
                    barrageChecked = 1;
                }
                callback.onSend(barrageChecked, content);
            }
        }
    }

    public void moveCursorToEnd() {
        // An empty text is skipped, since there is no position to move to.
        if (etContent.getText() != null && etContent.getText().length() > 0) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanelView;
    }

    /**
     * Turns null into "" so setHint always receives a string.
     */
    public String getCheckedHintText() {
        return null == checkedHintText ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return null == defaultHintText ? "" : defaultHintText;
    }

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }
}

/*
 * A chat input bar view that inflates one of several layouts, chosen by the initialViewStyle
 * attribute, and coordinates the soft keyboard, a voice-record button and up to three bottom
 * panels (emoticons, the "more" grid and useful expressions). The panels share bottomLayout, whose
 * height is animated or set as each panel opens or closes. The KeyboardLayout listener keeps
 * keyboardVisible and inputState current, the showPanel and hidePanelView family reads them, and
 * the selected state of the voice, emoticon and more icons records which mode is active. Text
 * leaves through Callback.onSend after a shared click throttle. Drafts are stored per chat only
 * after restoreContent has set chatType and chatId.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import model.ChatItem;
import emoticon.Emoticon;

import adapter.KeyboardMenuAdapter;
import adapter.UsefulExpressionsAdapter;

/**
 * Registers itself on rootView as a layout-change listener in bindListeners; every button of the
 * inflated layout is routed through the single clickListener field by view id.
 */
public class ChatInput2 extends FrameLayout implements View.OnLayoutChangeListener {

    //----------------输入控件------------------
    /**根view*/
    public View rootView;
    /**消息输入框*/
    public EmoticonEditText etContent;
    // 输入框容器
    public AnsenLinearLayout etContentContainer;
    /**语音按钮*/
    public ImageView voiceIcon;
    /**语音输入按钮*/
    public VoiceButton voiceButton;
    /**表情面板*/
    public EmoticonLayout emoticonLayout;
    /**表情按钮*/
    public ImageView emoticonButton;
    /**键盘布局*/
    public KeyboardLayout keyboardLayout;
    /**发送按钮*/
    public TextView sendButton;
    /**更多按钮*/
    public ImageView showBottomButton;
    /**功能面板*/
    public GridView morePanelGrid;
    /**
     * Created by setMorePanelItems; toggleMorePanel reads the grid's adapter count, so items must
     * be set before the more button is used.
     */
    public KeyboardMenuAdapter keyboardMenuAdapter;
    public ImageView giftButton;
    public ImageView redBaoButton;

    // 弹幕发送开关
    public SwitchButton barrageSwitch;

    // 常用语
    public AnsenTextView usefulExpressionsMoreView; // 常用语打开更多面板
    /**
     * Lives inside usefulExpressionsContainer, which initUsefulExpressions makes visible only when
     * there is at least one phrase.
     */
    public RecyclerView usefulExpressionsRecycler; // 常用语横向列表
    public RelativeLayout usefulExpressionsContainer;
    public UsefulExpressionsAdapter usefulExpressionsAdapter;
    /**
     * One of the three panels collected into panels, opened by showUsefulExpressionsPanel at a
     * height of 150dp.
     */
    public UsefulExpressionsLayout usefulExpressionsLayout; // 常用语tag 更多面板
    /**
     * Shared by the horizontal adapter and the tag adapter; a tag click reads the phrase back from
     * this list by position.
     */
    public List<String> usefulExpressions;
    /**
     * Rebuilt by setupUsefulExpressionTags on each call to initUsefulExpressions while the panel
     * may be opened.
     */
    public TagAdapter<String> tagAdapter;

    // 是否可以打开常用语面板
    public boolean canOpenUsefulExpressionsPanel = false;

    // 底部面板容器
    public RelativeLayout bottomLayout;

    /** 大面板view集合 */
    public View[] panels;

    //----------------输入控件------------------

    /**表情面板高度*/
    public int emoticonPanelHeight = DisplayHelper.dp2px(220);

    /**大功能面板高度*/
    public int gridPanelHeight = DisplayHelper.dp2px(150 + 10);

    /**小功能面板高度*/
    public int smallPanelHeight = DisplayHelper.dp2px(100);

    /**最小点击时间间隔*/
    public static long minClickIntervalMs = 800;

    /**动画时长*/
    public int animDuration = 100;

    /**键盘是否显示*/
    public boolean keyboardVisible = false;

    /**是否显示更多按扭*/
    public boolean showBottom = true;

    /**是否显示语音按扭VoiceIcon*/
    public boolean showVoiceButton = true;

    /**
     * Stays -1 until restoreContent runs, and saveContent writes nothing while it is -1.
     */
    public int chatType = -1;

    /**
     * Concatenated after chatType into the draft key, so chatType 2 with chatId 15 is stored under
     * "lastContent215".
     */
    public int chatId = -1;

    /** 点击事件回调 */
    public Callback callback;

    /**最近一次点击时间*/
    public long lastClickTime;

    /**输入状态*/
    public int inputState = 1;

    /**待机状态*/
    public int stateNormal = 1;

    /**输入状态*/
    public int stateWithPanel = 2;

    // 是否有弹幕开关
    public boolean haveSwitchButton = false;

    /**
     * Hint shown while the barrage switch is unchecked; set together with checkedHintText by
     * setHintTexts.
     */
    public String defaultHintText;

    /**
     * Hint shown while the barrage switch is checked; the getter turns null into an empty string.
     */
    public String checkedHintText;

    /**
     * Chains through the two-argument constructor to the three-argument one, so initViews runs on
     * every construction path.
     */
    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All view lookup and listener wiring happens here, so fields are ready as soon as
     * construction returns.
     */
    public ChatInput2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }

    /**
     * Maps the initialViewStyle attribute to a layout, inflates it into this view and looks up the
     * controls by id. A layout that lacks an id leaves that field null, which the null-checking
     * helpers below tolerate.
     */
    public void initViews(Context context, AttributeSet attrs, int defStyle){
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ChatInput2);
        // An absent attribute yields -1, which falls to the default branch and picks the same
        // layout as style 0; for example style 1 inflates the live layout.
        int viewStyle = a.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layoutId;
        switch (viewStyle){
            case 0:
                layoutId = R.layout.layout_chat_input_default;
                break;
            case 1:
                layoutId = R.layout.layout_chat_input_live;
                break;
            case 2:
                layoutId = R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layoutId = R.layout.layout_chat_input_group;
                break;
            case 4:
                layoutId = R.layout.layout_chat_input_service;
                break;
            case 5:
                layoutId = R.layout.layout_chat_dialog_input_default;
                break;
            case 6:
                layoutId = R.layout.layout_auth_chat_input_default;
                break;
            case 7:
                layoutId = R.layout.layout_auth_chat_input_group;
                break;
            case 8:
                layoutId = R.layout.layout_auth_chat_input_service;
                break;
            case 9:
                layoutId = R.layout.layout_fj_chat_input_default;
                break;
            case 10:
                layoutId = R.layout.layout_fj_chat_input_service;
                break;
            default:
                layoutId = R.layout.layout_chat_input_default;
                break;
        }

        // 初始化控件
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        // inflate with attachToRoot true returns this view, so rootView.findViewById and the plain
        // findViewById calls below search the same tree.
        etContent = rootView.findViewById(R.id.et_content);
        etContentContainer = rootView.findViewById(R.id.all_et_content_container);
        voiceIcon = findViewById(R.id.iv_voice);
        voiceButton = findViewById(R.id.btn_voice);

        emoticonLayout = rootView.findViewById(R.id.el_emoticon_panel);
        emoticonButton = findViewById(R.id.iv_emoticon);
        sendButton = findViewById(R.id.tv_send);
        showBottomButton = findViewById(R.id.iv_show_bottom);

        morePanelGrid = findViewById(R.id.gv_more_panel);

        barrageSwitch = findViewById(R.id.sb_barrage_switch);

        keyboardLayout = findViewById(R.id.keyboard_layout);
        usefulExpressionsMoreView = findViewById(R.id.atv_useful_expressions_more);
        usefulExpressionsRecycler = findViewById(R.id.rv_useful_expressions);
        usefulExpressionsContainer = findViewById(R.id.rl_useful_expressions_container);
        usefulExpressionsLayout = findViewById(R.id.uel_useful_expressions_panel);

        bottomLayout = findViewById(R.id.rl_bottom);
        giftButton = findViewById(R.id.iv_gift);
        redBaoButton = findViewById(R.id.iv_red_bao);

        // 初始化
        collectPanelViews();
        // collectPanelViews runs after the lookups so the panel array holds the found views, and
        // listeners are bound only after the views they attach to exist.
        bindListeners();

        // Releases the styled attributes; only the style integer was read from them.
        a.recycle();
    }

    /**
     * Tracks the soft keyboard: showing it in stateNormal moves to stateWithPanel, and hiding it
     * in stateWithPanel returns to stateNormal. onPanelHidden fires only when no panel took the
     * keyboard's place, so switching from keyboard to emoticons does not report the input area as
     * closed.
     */
    private KeyboardLayout.KeyboardListener keyboardListener = new KeyboardLayout.KeyboardListener() {
        @Override
        public void onKeyboardStateChanged(boolean visible, int height) {

            keyboardVisible = visible;

            if (inputState == stateWithPanel && !visible) {
                if (callback != null) {
                    // 只有大面板(表情和更多)隐藏的时候才回调
                    if (findVisiblePanel() == null) {
                        callback.onPanelHidden();
                    }
                }
                inputState = stateNormal;
            } else if (inputState == stateNormal && visible) {
                inputState = stateWithPanel;
            }
        }
    };

    /**
     * Collapses whatever occupies the bottom area: the keyboard if it is up, otherwise the first
     * visible panel with the standard animation. All three mode icons are then deselected.
     */
    public void hideSoftInput() {
        MLog.i("zalbert", "hideSoftInput");
        if (keyboardVisible) {
            closeKeyboard();
        } else {
            View view = findVisiblePanel();
            if (view != null) {
                hideVisiblePanel(true, animDuration);
            }
        }

        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomButton, false);
        setViewSelected(emoticonButton, false);
    }

    public void setDefValue(int typeSize) {

    }

    /**
     * 显示键盘
     */
    public void showSoftKeyboard() {
        // Passing false makes the edit text focusable and requests focus, which the input method
        // needs before it will show for that view.
        setEtContentFocusable(false);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The callback runs right after the request is issued, not when the keyboard has finished
        // appearing.
        imm.showSoftInput(etContent, 0);
        if (callback != null) {
            callback.onSoftInputShown();
        }
    }

    /**
     * 设置etContent编辑框是否获得焦点
     *
     * @param forbid true:禁止获取焦点
     */
    public final void setEtContentFocusable(boolean forbid) {
        // The flag is inverted: true blocks focus in both touch and non-touch modes, false allows
        // it and also takes focus.
        etContent.setFocusable(!forbid);
        etContent.setFocusableInTouchMode(!forbid);
        if (!forbid) {
            etContent.requestFocus();
        }
    }

    /**
     * With forbid true the field also loses focusability, so the keyboard cannot pop back on its
     * own; showPanelInternal passes false to keep focus while hiding it.
     */
    public void hideSoftKeyboard(boolean forbid) {
        setEtContentFocusable(forbid);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * 开始录音
     * @param activity 上下文
     * @param filename 录音文件名称
     */
    public void startVoice(Activity activity, String filename) {
        // Recording itself is handled by VoiceButton; the filename is passed through unchanged.
        voiceButton.startRecord(activity, filename);
    }

    /**
     * 显示表情/键盘
     */
    public void toggleEmoticonPanel() {
        // 显示表情面板，隐藏其他两个面板
        if (isViewSelected(emoticonButton)) {
            // A selected emoticon icon means the emoticon panel is the active mode, so a second
            // tap returns to the keyboard.
            switchToKeyboard();
            setViewSelected(emoticonButton, false);
        } else {
            // needOpenKeyboard true keeps the edit text focusable while emoticons show, so
            // inserted emoticons land at the cursor.
            showPanel(emoticonLayout, emoticonPanelHeight, true);
            setViewSelected(emoticonButton, true);
        }
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomButton, false);
    }

    public boolean isContentEmpty() {
        // A missing edit text counts as empty, as does zero-length text; whitespace-only text does
        // not.
        return etContent == null || TextUtils.isEmpty(etContent.getText());
    }

    /**
     * Checking the switch fires checkedChangeListener, which swaps the hint and possibly the
     * filters.
     */
    public void setBarrageSwitchChecked(boolean isChecked) {
        if (barrageSwitch != null) {
            barrageSwitch.setChecked(isChecked);
        }
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUsefulExpressionsPanel;
    }

    public String getCheckedHintText() {
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    public EmoticonEditText getEtContent() {
        return etContent;
    }

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    /**
     * 点击事件回调接口
     */
    public interface Callback {
        /**
         * 点击发送回调
         *
         * @param inputText 发送消息
         */
        void onSend(int barrageSwitchChecked, String inputText);

        /**
         * 软键盘显示回调
         */
        void onSoftInputShown();


        void onPanelHidden();

        /**
         * 交换微信点击回调
         */
        default void onExchangeWechatClick() {
        }

        /**
         * 交换位置点击回调
         */
        default void onExchangeLocationClick() {
        }

        /**
         * 图片点击回调
         */
        void onImageClick();

        default void onGiftClick() {
        }
        /**
         * 常用语点击事件
         */
        default void onCommonWordsClick() {
        }

        /**
         * 相机点击
         */
        default void onCameraClick() {
        }

        void onTextChanged(CharSequence charSequence);

        default void onRedBaoClick() {
        }

        void onPanelShown(View view);

        default void call() {
        }

        default void onTopicClick() {
        }

        default void onCallAudioClick() {
        }

        default void onCallVideoClick() {
        }
    }

    /**
     * 显示更多面板
     */
    public final void toggleMorePanel(){
        // 显示添加更多面板
        setViewSelected(showBottomButton, !showBottomButton.isSelected());
        setViewSelected(voiceIcon, false);
        setViewSelected(emoticonButton, false);

        // More than four menu items opens the 160dp panel and otherwise the 100dp one; for example
        // 6 items give gridPanelHeight and 3 items give smallPanelHeight.
        if (morePanelGrid.getAdapter().getCount() > 4) {
            showPanel(morePanelGrid, gridPanelHeight, false);
        } else {
            showPanel(morePanelGrid, smallPanelHeight, false);
        }
    }

    /**
     * The flag is stored even when the layout has no switch, so getHaveSwitchButton still reports
     * the requested value.
     */
    public void setHaveSwitchButton(boolean haveSwitchButton) {
        this.haveSwitchButton = haveSwitchButton;
        if (barrageSwitch == null) {
            return;
        }
        setViewVisibility(barrageSwitch, haveSwitchButton ? View.VISIBLE : View.GONE);
    }

    /**
     * A null hint leaves the current hint in place.
     */
    public void setHint(String hint) {
        if (etContent != null) {
            if (hint != null) {
                etContent.setHint(hint);
            }
        }
    }

    // 是否启用check选择后过滤
    public boolean checkedFiltersEnabled = false;

    /**
     * Applied only while checkedFiltersEnabled is true; both arrays cap input at 50 characters as
     * initialised.
     */
    public InputFilter[] checkedFilters = new InputFilter[] {
            new InputFilter.LengthFilter(50),
    };

    public InputFilter[] defaultFilters = new InputFilter[] {
            new InputFilter.LengthFilter(50),
    };

    /**
     * 设置常用语列表数据
     */
    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        // Stores the list and rebuilds the views at once, so canOpenUsefulExpressionsPanel must
        // already hold its final value.
        this.usefulExpressions = usefulExpressions;
        initUsefulExpressions();
    }

    /**
     * 初始化常用语列表
     * 如果有更多，则显示更多，展开常用语面板
     */
    public final void initUsefulExpressions() {
        // Returns without changes when the layout has no recycler or the list is null or empty,
        // leaving the container as the layout declared it.
        if (usefulExpressionsRecycler == null) {
            return;
        }

        if (usefulExpressions == null || usefulExpressions.isEmpty()) {
            return;
        }

        // A new adapter and layout manager are created on each call, replacing any earlier ones.
        usefulExpressionsAdapter = new UsefulExpressionsAdapter(usefulExpressions, getContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usefulExpressionsRecycler.setLayoutManager(mLayoutManager);
        usefulExpressionsRecycler.setAdapter(usefulExpressionsAdapter);
        // Item clicks use the shared clickListener, whose branches are chosen by the clicked
        // view's id.
        usefulExpressionsAdapter.setOnItemClickListener(clickListener);
        setViewVisibility(usefulExpressionsContainer, VISIBLE);
        setViewVisibility(usefulExpressionsRecycler, VISIBLE);
        // The more view is shown only when the tag panel may be opened, and the tag adapter is
        // built only in that case.
        setViewVisibility(usefulExpressionsMoreView, getCanOpenUEPanelView() ? VISIBLE : GONE);

        // 初始化常用语Tag布局
        if (getCanOpenUEPanelView()) {
            setupUsefulExpressionTags();
        }
    }

    public final void setupUsefulExpressionTags() {
        // Each tag inflates its own item layout against usefulExpressionsLayout without attaching,
        // so the tag receives that parent's layout params.
        tagAdapter = new TagAdapter<String>(usefulExpressions) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_useful_expressions_item, usefulExpressionsLayout, false);

                TextView tv = layout.findViewById(R.id.tv_item);
                tv.setText(s);
                return layout;
            }
        };

        usefulExpressionsLayout.setAdapter(tagAdapter);
        usefulExpressionsLayout.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Sends the stored phrase untrimmed; sendText applies the click throttle and drops
                // empty strings.
                sendText(usefulExpressions.get(position));

                return true;
            }
        });
    }

    /**
     * 设置更多面板菜单项及点击事件
     */
    public void setMorePanelItems(List<ChatItem> items, AdapterView.OnItemClickListener onItemClickListener) {
        // Replaces the grid's adapter and listener; toggleMorePanel later sizes the panel from
        // this adapter's count.
        keyboardMenuAdapter = new KeyboardMenuAdapter(getContext(), items);
        morePanelGrid.setAdapter(keyboardMenuAdapter);
        morePanelGrid.setOnItemClickListener(onItemClickListener);
    }

    private void performMorePanelItemClick(String type){
        if (keyboardMenuAdapter == null){
            MLog.r("zalbert", "键盘菜单适配器没有初始化！");
            return;
        }

        // -1 from getPositionByType means the type has no menu item, and the method logs and
        // stops.
        int position = keyboardMenuAdapter.getPositionByType(type);

        if (position == -1) {
            MLog.r("zalbert", "type ==" + type + "; position == -1 -->获取键盘菜单点击position异常");
            return;
        }

        // 通过模拟事件来触发点击
        if (morePanelGrid != null
                && morePanelGrid.getOnItemClickListener() != null
                && morePanelGrid.getAdapter() != null
                && keyboardMenuAdapter.getCount() > position) {
            // The synthetic click passes a null view and an id of 0, so the listener can only rely
            // on the position.
            morePanelGrid.getOnItemClickListener().onItemClick(morePanelGrid, null, position, 0);
        }
    }

    /**
     * Goes through textWatcher, so doubled newlines are collapsed and the send button visibility
     * updates.
     */
    public void setContent(String content) {
        etContent.setText(content);
    }

    /**
     * Replaces the whole filter array with one LengthFilter of that many characters, dropping any
     * checked or default filters until the switch sets them again.
     */
    public void setMaxEms(int maxEms) {
        if (etContent != null)
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEms)});
    }

    // 设置输入限制
    public void setFilters(InputFilter[] filters) {
        // A null array is ignored rather than clearing the filters.
        if (etContent != null && filters != null) {
            etContent.setFilters(filters);
        }
    }

    /**
     * 恢复之前保存的内容
     */
    public void restoreContent(int chatType, int chatId) {
        // These ids also select where saveContent writes later, so this must run before drafts can
        // be saved.
        this.chatType = chatType;
        this.chatId = chatId;

        // The key is "lastContent" followed by the type and id, the same key saveContent writes.
        String lastContent = SPManager.getInstance().getString("lastContent" + chatType + chatId);
        // An empty or missing draft leaves the current text untouched; otherwise the cursor goes
        // to the end of the restored text.
        if (!TextUtils.isEmpty(lastContent)) {
            etContent.setText(lastContent);
            moveCursorToEnd();
        }
    }

    /**
     * 保存草稿
     */
    public void saveContent() {
        // Writes nothing until restoreContent has set a chat type; an empty field is still saved,
        // which clears the stored draft.
        if (chatType == -1 || etContent.getText() == null) return;
        String content = etContent.getText().toString();
        SPManager.getInstance().putString("lastContent" + chatType + chatId, content);
    }

    //===============================TextWatcher========================================

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 过滤连续回车
            if (s != null && s.toString().contains("\n\n")) {
                // 连续换行 去掉
                s = s.toString().replace("\n\n", "\n");
                // Each doubled newline loses one of its two, wherever it is, so "ab\n\ncd" becomes
                // "ab\ncd". setText re-enters this watcher with the shortened text, which goes on
                // until no "\n\n" remains. The callback below receives the shortened sequence.
                etContent.setText(s);
                // 重新设置 末尾光标定位
                moveCursorToEnd();
            }
            // Runs on every change, including the nested changes made by the newline collapse
            // above.
            if(callback!=null){
                callback.onTextChanged(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button shows only for text with a non-whitespace character; "   " hides it.
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                setViewVisibility(sendButton, View.VISIBLE);
            } else {
                setViewVisibility(sendButton, View.GONE);
            }
        }
    };

    /**
     * Registered on emoticonLayout in bindListeners; delete and insert act on the edit text at its
     * cursor.
     */
    public EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onDeleteClick() {
            etContent.deleteEmoticon();
        }

        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            etContent.insertEmoticon(emoticon);
        }
    };

    /**
     * setCommonWordsVisible(bool)是用来切换常用语和文字切换的按钮
     */
    public void setCommonWordsVisible(boolean visible) {
        // Looked up by id each time; a layout without that view makes this a no-op.
        setVisibilityById(R.id.atv_common_words, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the flag and sets voiceIcon to VISIBLE or GONE to match.
     */
    public void setShowVoiceBtn(boolean isShow) {
        showVoiceButton = isShow;

        if (isShow == false) {
            setViewVisibility(voiceIcon, GONE);
        } else {
            setViewVisibility(voiceIcon, VISIBLE);
        }
    }

    /**
     * Stores the flag and sets the more button to VISIBLE or GONE to match.
     */
    public void setShowBottom(boolean isShow) {
        showBottom = isShow;

        if (isShow == false) {
            setViewVisibility(showBottomButton, GONE);
        } else {
            setViewVisibility(showBottomButton, VISIBLE);
        }
    }

    /**
     * Takes effect at the next initUsefulExpressions call, not on views already built.
     */
    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUsefulExpressionsPanel = canOpenUEPanelView;
    }

    /**
     * 设置多个Hint text 用于区分不同选中和不选中时候的情况
     */
    public void setHintTexts(String defHint, String checkedHint) {
        // Only the default hint is shown now; the checked hint waits for the barrage switch to be
        // checked.
        setHint(defHint);

        defaultHintText = defHint;
        checkedHintText = checkedHint;
    }

    /**
     * Same as dispatchTouch with no extra view exempted.
     */
    public boolean handleTouch(MotionEvent ev) {
        return dispatchTouch(ev, null);
    }

    /**
     * 按下时点击在输入区域外则关闭面板或键盘
     * @param ev
     * @param extraView 点击不算在外部的额外view
     * @return 是否消费了事件
     */
    public boolean dispatchTouch(MotionEvent ev, View extraView) {
        // Meant to be fed the host's touch events. It acts only on ACTION_DOWN and returns true
        // when it closed something, so the host can stop that touch from going further.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // 如果当前没有面板展开，不消费事件
                if (!isAnyPanelOpen()) {
                    // Nothing is open: no visible panel and no keyboard in stateWithPanel.
                    break;
                }

                // Touches on or below this view, or on extraView, leave the panels alone.
                if (!isTouchOutside(ev, extraView)) {
                    break;
                }

                View visiblePanel = findVisiblePanel();
                if (visiblePanel != null) {
                    // 有面板是打开的，点击在输入框以外，隐藏面板
                    setViewSelected(emoticonButton, false);
                    setViewSelected(showBottomButton, false);
                    // 隐藏当前所有面板，但输入框不能获取焦点避免键盘立即弹出
                    hideVisiblePanel(true, animDuration);
                    // Blocks focus so the hidden panel is not replaced by a keyboard popping up
                    // from the edit text.
                    setEtContentFocusable(true);

                    // A panel takes priority over the keyboard; only one of them is closed per
                    // touch.
                    return true;
                } else if (keyboardVisible && inputState == stateWithPanel) {
                    // 键盘正在显示，点击在输入框外，关闭键盘
                    closeKeyboard();

                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * Posted by switchToKeyboard 300 ms after asking for the keyboard, then removes the panel
     * without animation so the bottom area does not collapse before the keyboard fills it.
     */
    public Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            // 切换到键盘输入
            hideVisiblePanelImmediately();
        }
    };

    /**
     * Also removes focus from the edit text, through forbid true.
     */
    public void closeKeyboard() {
        hideSoftKeyboard(true);
    }

    /**
     * 隐藏输入框显示声音输入按钮
     */
    public void showVoiceInput() {
        // Swaps the text field for the record button, then clears the bottom area: it closes the
        // keyboard if shown, otherwise it deselects emoticons and animates the open panel away.
        setViewSelected(voiceIcon, true);
        setViewSelected(showBottomButton, false);
        setViewVisibility(voiceButton, VISIBLE);
        setContainerVisible(false);
        // Taking focus away keeps the keyboard from reopening while voice mode is shown.
        setEtContentFocusable(true);
        if (keyboardVisible) {
            closeKeyboard();
        } else {
            setViewSelected(emoticonButton, false);
            hideVisiblePanel(true, animDuration);
        }
    }

    /**
     * Skips empty text, where the cursor is already at position 0.
     */
    public void moveCursorToEnd(){
        if (etContent.getText() != null && etContent.getText().length() > 0){
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * Returns to typing from any mode. A visible panel is removed later by hidePanelRunnable, and
     * voice mode restores the text container; the keyboard is requested in every case.
     */
    public void switchToKeyboard() {
        View panel = findVisiblePanel();
        setViewSelected(showBottomButton, false);
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceIcon, false);
        // Posting on the panel ties the delayed hide to that view's message queue.
        if (panel != null) {
            // 有面板显示，延迟隐藏面板
            panel.postDelayed(hidePanelRunnable, 300);
            setViewSelected(emoticonButton, false);
        } else if (isViewVisible(voiceButton)) {
            // 当前语音输入显示
            setViewSelected(voiceIcon, false);
            setViewVisibility(voiceButton, GONE);
            setContainerVisible(true);
        }

        showSoftKeyboard();
    }

    /**
     * 设置输入框容器是否显示
     *
     */
    public final void setContainerVisible(boolean visible) {
        // A layout without the container leaves the text field as it is.
        if (etContentContainer != null) {
            setViewVisibility(etContentContainer, visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置View点击事件 非空判断
     */
    public final void setClickListener(View view, OnClickListener clickListener) {
        // Null views are skipped so a layout that lacks a button still binds.
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
    }

    /**
     * 设置View是否显示 非空判断
     */
    public final void setViewVisibility(View view, int visibility) {
        // Null views are skipped, so missing controls can be toggled without checks at the call
        // site.
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * View是否显示 非空判断
     */
    public final boolean isViewVisible(View view) {
        // A null view counts as not visible, which lets empty panel slots be scanned safely.
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * View是否选中 非空判断
     */
    public final boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    /**
     * A missing id returns null from findViewById and the call does nothing.
     */
    public final void setVisibilityById(int id, int visibility) {
        View view = findViewById(id);
        setViewVisibility(view, visibility);
    }

    /**
     * Selection is the mode marker read by isViewSelected and by the voice branch of
     * clickListener.
     */
    public final void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    /**
     * 收集所有大面板view
     */
    public final void collectPanelViews() {
        // Three fixed slots; a panel missing from the layout leaves its slot null, and the array
        // order decides which panel findVisiblePanel reports first.
        panels = new View[3];

        if (emoticonLayout != null) {
            panels[0] = emoticonLayout;
        }
        if (morePanelGrid != null) {
            panels[1] = morePanelGrid;
        }

        if (usefulExpressionsLayout != null) {
            panels[2] = usefulExpressionsLayout;
        }
    }

    /**
     * 是否有大面板在显示
     * @return true显示
     */
    public boolean isAnyPanelOpen() {
        // The keyboard counts as open only while inputState is stateWithPanel.
        return findVisiblePanel() != null || (keyboardVisible && inputState == stateWithPanel);
    }

    /**
     * 其它面板是否有显示
     * @param exclude
     * @return
     */
    public final boolean hasOtherVisiblePanel(View exclude) {
        // The excluded panel is compared by reference, so only a different open panel returns
        // true.
        for (View panel : panels) {
            if (panel != exclude && isViewVisible(panel)) {
                return true;
            }
        }
        return false;
    }

    public final View findVisiblePanel() {
        // Returns the first visible panel in array order, or null when none shows.
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * 显示面板
     */
    public final void showPanel(final View panel, int panelHeight, boolean needOpenKeyboard) {
        // Chooses among five cases. With the keyboard up, the panel replaces it without animation.
        // With another panel open, the panels are swapped in place. With voice mode on, text input
        // comes back and the panel animates open. With this panel already open, it closes.
        // Otherwise it animates open. Every case except closing ends with onPanelShown.
        if (keyboardVisible) {
            // 强切到面板，隐藏键盘
            showPanelInternal(false, 0, panel, panelHeight);

        } else if (hasOtherVisiblePanel(panel)) {
            // 切换面板
            setEtContentFocusable(!needOpenKeyboard);
            // Only panels are hidden; bottomLayout stays visible and is resized to the new height
            // before the new panel slides in.
            hideAllPanels(true);
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.height = panelHeight;
            bottomLayout.setLayoutParams(params);
            setViewVisibility(panel, View.VISIBLE);

            final Animation animVisible = AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter);
            panel.startAnimation(animVisible);

        } else if (isViewVisible(voiceButton)) {
            // 隐藏声音输入并显示对应的panel

            setViewSelected(voiceIcon, false);
            setViewVisibility(voiceButton, GONE);
            setContainerVisible(true);

            setEtContentFocusable(!needOpenKeyboard);
            // The text container is restored first so the panel opens under a visible input field.
            showPanelInternal(true, animDuration, panel, panelHeight);

        } else if (isViewVisible(panel)) {
            // 当前面板是打开的，关闭面板
            hidePanelView(true, animDuration, panel);
            // Closing skips onPanelShown; hidePanelView reports the hide after its animation.
            return;
        } else {
            // 显示面板，有动画
            setEtContentFocusable(!needOpenKeyboard);
            showPanelInternal(true, animDuration, panel, panelHeight);
        }

        // Receives the panel view, so the host can tell which of the three opened.
        if (callback != null) {
            callback.onPanelShown(panel);
        }
    }

    /**
     * 显示面板
     * @param animation 是否进行动画
     * @param duration 时间
     */
    public final void showPanelInternal(boolean animation, long duration, final View panel, int panelHeight) {
        // ADJUST_NOTHING keeps the window from resizing when the keyboard leaves and the panel
        // takes its place.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (animation) {
            // 有高度变化的动画
            animatePanelOpen(panel, panelHeight, duration);
        } else {
            // 无动画
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            // The keyboard-to-panel switch sets the final height at once, since the keyboard
            // already occupied that space.
            params.height = panelHeight;
            bottomLayout.setLayoutParams(params);
            setViewVisibility(bottomLayout, VISIBLE);
            setViewVisibility(panel, View.VISIBLE);

            // 这里调用是为了完成获取EditText焦点操作
            hideSoftKeyboard(false);
        }
    }

    public final void animatePanelOpen(final View panel, int panelHeight, long duration) {
        // Grows bottomLayout from 0 to the target height; for example 220dp over the 100 ms
        // animDuration.
        ValueAnimator animator = ValueAnimator.ofInt(0, panelHeight);
        addHeightAnimator(animator, bottomLayout);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the animation starts so the growth is seen from height 0.
                setViewVisibility(bottomLayout, View.VISIBLE);
                setViewVisibility(panel, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Sets every visible panel to GONE without animation; bottomLayout and the window mode are
     * left unchanged.
     */
    public void hideAllPanels(boolean hideKeyboard) {

        for (View panel : panels) {
            if (isViewVisible(panel)) {
                setViewVisibility(panel, View.GONE);
            }
        }
    }

    /**
     * Used by hidePanelRunnable, where the keyboard is already taking the panel's space.
     */
    public final void hideVisiblePanelImmediately() {
        hideVisiblePanel(false, 0);
    }

    /**
     * Only the first visible panel in array order is hidden.
     */
    public final void hideVisiblePanel(boolean animate, long duration) {
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                hidePanelView(animate, duration, panel);
                break;
            }
        }
    }

    /**
     * Restores ADJUST_RESIZE so the keyboard again resizes the window. The animated path shrinks
     * bottomLayout from the panel's current height to 0; the immediate path hides bottomLayout
     * itself.
     */
    public final void hidePanelView(boolean animate, long duration, final View panel) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (animate) {
            final ValueAnimator animator = ValueAnimator.ofInt(panel.getHeight(), 0);
            addHeightAnimator(animator, bottomLayout);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewVisibility(panel, View.GONE);

                    // Waits 200 ms and reports only if inputState is still stateNormal, so a
                    // keyboard rising in the meantime suppresses onPanelHidden.
                    ChatInput2.this.postDelayed(() -> notifyPanelHidden(), 200);
                }

                private void notifyPanelHidden(){
                    // 回调
                    if (callback != null && inputState == stateNormal) {
                        callback.onPanelHidden();
                    }
                }
            });
            animator.start();

        } else {
            // Already collapsed, so neither visibility nor the callback is touched.
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                return;
            }

            setViewVisibility(bottomLayout, View.GONE);
            setViewVisibility(panel, View.GONE);
            ChatInput2.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 回调
                    if (callback != null && inputState == stateNormal) {
                        callback.onPanelHidden();
                    }
                }
            }, 200);
        }
    }

    /**
     * Writes each animated integer into the target's layout params, so the view re-lays out at
     * every frame; the target must already have layout params.
     */
    public void addHeightAnimator(ValueAnimator animator, final View targetView) {
        // 注册动画监听器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动态的高度
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = h;
                targetView.setLayoutParams(params);
            }
        });
    }

    /**
     * 手指点击屏幕时的处理
     * 手指点在本控件上方 true 其它情况 false
     */
    public final boolean isTouchOutside(MotionEvent ev, View extraView) {

        // Stays empty without an extra view, so the contains test below never matches.
        Rect sendRect = new Rect();
        if (extraView != null) {
            extraView.getGlobalVisibleRect(sendRect);
        }

        boolean outside = false;
        if (ev != null) {
            // Filled with this view's on-screen position; only the top edge in index 1 is used.
            int[] l = {0, 0};
            this.getLocationOnScreen(l);
            Context context = getContext();
            if (context == null) {
                return false;
            }

            // A touch inside the extra view never counts as outside, even above this view.
            if (sendRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                // 点在额外的view上
                return false;
            } else if (ev.getRawY() < l[1]) {
                // Outside means above this view's top edge; with the top at 1500px a touch at raw
                // y 900 is outside and one at 1600 is not.
                outside = true;
            }
        }

        return outside;
    }

    /**
     * Writes the activity window's soft-input mode. Panels set 48 while they are shown, and
     * hidePanelView sets 16 back. The activity is found under any wrappers of the view's context;
     * without one nothing is written.
     */
    public final void setSoftInputMode(int softInputMode) {

        Context context = getContext();
        // A themed wrapper, such as a dialog's, holds the activity as its base context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Any context that is not an activity after unwrapping, or a finishing activity, leaves
        // the window unchanged.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        // Writes only on change, so repeated calls with the same mode cost nothing.
        if (attr.softInputMode != softInputMode) {
            attr.softInputMode = softInputMode;
            activity.getWindow().setAttributes(attr);
        }
    }

    /**
     * 设置输入框语音录制按钮监听器
     */
    public void setVoiceListener(VoiceListener listener) {
        // Requires the layout to contain the voice button; the listener is passed to it unchanged.
        voiceButton.setVoiceListener(listener);
    }

    /**
     * 按钮等View点击事件
     */
    public final void setOnClickById(int id, OnClickListener listener) {
        setClickListener(findViewById(id), listener);
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {
        // 添加布局变化监听器
        rootView.addOnLayoutChangeListener(this);

        // Every control shares clickListener, which dispatches on the clicked view's id.
        setClickListener(showBottomButton, clickListener);
        setClickListener(sendButton, clickListener);
        setClickListener(emoticonButton, clickListener);
        setClickListener(usefulExpressionsMoreView, clickListener);
        setClickListener(voiceIcon, clickListener);
        setClickListener(etContent, clickListener);
        setClickListener(giftButton, clickListener);
        setClickListener(redBaoButton, clickListener);

        setOnClickById(R.id.iv_call, clickListener);
        setOnClickById(R.id.iv_call_audio, clickListener);
        setOnClickById(R.id.iv_call_video, clickListener);
        setOnClickById(R.id.iv_topic, clickListener);

        if (emoticonLayout != null) {
            emoticonLayout.setCallback(emoticonCallback);
        }

        if (etContent != null) {
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
        }
        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
        // Not null-checked, so every selectable layout must contain keyboard_layout for keyboard
        // tracking to work.
        keyboardLayout.setKeyboardListener(keyboardListener);

        setOnClickById(R.id.iv_exchange_wechat, clickListener);
        setOnClickById(R.id.iv_exchange_location, clickListener);
        setOnClickById(R.id.iv_image, clickListener);
        setOnClickById(R.id.atv_common_words, clickListener);
        setOnClickById(R.id.iv_camera, clickListener);
    }

    /**
     * Sends on the IME send action only; returning false leaves the event unconsumed.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 软键盘回车键 actionId = 4
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etContent.getText() != null) {
                    String inputText = etContent.getText().toString().trim();
                    // The text is trimmed first, so a whitespace-only field sends nothing.
                    sendText(inputText);
                }
            }
            return false;
        }
    };

    /**
     * Input发送文字
     * @param inputText
     */
    public final void sendText(String inputText) {
        // The throttle runs before the empty check, so even an empty send resets the 800 ms
        // window. The barrage flag is passed as 1 when the switch exists and is checked, otherwise
        // 0.
        if (isClickThrottled()) return;
        if (!TextUtils.isEmpty(inputText)) {
            if (callback != null) {
                callback.onSend(barrageSwitch != null && barrageSwitch.isChecked() ? 1 : 0, inputText);
            }
        }
    }

    /**
     * Swaps the hint with the switch state; filters are swapped only when checkedFiltersEnabled is
     * true.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if (checkedFiltersEnabled) {
                setFilters(isChecked ? checkedFilters : defaultFilters);
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                String inputText = etContent.getText().toString().trim();
                sendText(inputText);
            } else if (v.getId() == R.id.iv_voice) {
                // A selected voice icon means voice mode is active, so the tap goes back to the
                // keyboard.
                if (voiceIcon.isSelected()) {
                    switchToKeyboard();
                } else {
                    showVoiceInput();
                }
            } else if (v.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();
            } else if (v.getId() == R.id.et_content) {
                // Tapping the field while a panel or voice mode shows returns to the keyboard.
                switchToKeyboard();
            } else if (v.getId() == R.id.iv_show_bottom) {
                toggleMorePanel();
            } else if (v.getId() == R.id.atv_useful_expressions_more) {
                // 显示常用语更多面板
                showUsefulExpressionsPanel();
            } else if (v.getId() == R.id.tv_item) {
                // The text of the tapped item view is trimmed and sent like typed input.
                TextView tv = (TextView) v;
                String inputText = tv.getText().toString().trim();
                sendText(inputText);
            } else if (v.getId() == R.id.iv_exchange_wechat) {
                notifyExchangeWechat();
            } else if (v.getId() == R.id.iv_exchange_location) {
                notifyExchangeLocation();
            } else if (v.getId() == R.id.iv_image) {
                callback.onImageClick();
            } else if (v.getId() == R.id.iv_gift) {
                callback.onGiftClick();
            } else if (v.getId() == R.id.atv_common_words) {
                if(callback!=null) {
                    callback.onCommonWordsClick();
                }
            } else if (v.getId() == R.id.iv_camera) {
                if(callback!=null) {
                    callback.onCameraClick();
                }
            }else if (v.getId() == R.id.iv_red_bao) {
                if(callback!=null) {
                    callback.onRedBaoClick();
                }
            }else if (v.getId() == R.id.iv_call) {
                if(callback!=null) {
                    callback.call();
                }
            }else if (v.getId() == R.id.iv_topic) {
                if(callback!=null) {
                    callback.onTopicClick();
                }

            /* 语音,视频聊天处理*/
            }else if (v.getId() == R.id.iv_call_audio) {
                if(callback!=null) {
                    callback.onCallAudioClick();
                }
            }else if (v.getId() == R.id.iv_call_video) {
                if(callback!=null) {
                    callback.onCallVideoClick();
                }
            }

        }
    };

    /**
     * 显示常用语面板
     */
    public final void showUsefulExpressionsPanel() {
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomButton, false);
        // Uses the same showPanel logic as the other panels at a fixed 150dp, with the edit text
        // left unfocusable.
        showPanel(usefulExpressionsLayout, DisplayHelper.dp2px(130 + 20), false);
    }

    public final void notifyExchangeWechat() {
        // Uses the same throttle clock as sending, so a send followed within 800 ms by this tap
        // drops the tap.
        if (isClickThrottled()) return;

        if (callback == null) {
            return;
        }

        callback.onExchangeWechatClick();
    }

    public final void notifyExchangeLocation() {
        if (isClickThrottled()) return;

        if (callback == null) {
            return;
        }

        callback.onExchangeLocationClick();
    }

    public void setBtnText(String btnText) {
        // Empty or null text keeps the layout's button label.
        if (!TextUtils.isEmpty(btnText)) {
            sendButton.setText(btnText);
        }
    }

    /**
     * All panel, send and button events go through this callback; a null callback silences the
     * guarded branches.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 是否为连续点击
     * @return
     */
    public boolean isClickThrottled() {
        // Clicks at 1000 ms and 1500 ms: the second falls within 800 ms and is dropped, and
        // lastClickTime stays at 1000, so a click at 1900 passes. The interval is static and
        // shared by all instances, while the last time is kept per instance.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < ChatInput2.minClickIntervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

}

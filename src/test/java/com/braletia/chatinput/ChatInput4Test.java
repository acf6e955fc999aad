package com.braletia.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatInput4Test {

    /**
     * The chat input's row (style 0) has no commit button; typing in it goes on.
     */
    @Test
    public void typingWithoutACommitButton() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.initialViewStyle, "0").build();
        ChatInput4 input = new ChatInput4(RuntimeEnvironment.getApplication(), attrs);
        assertNull(input.commitButton);
        EditText content = input.findViewById(R.id.et_content);
        content.setText("12");
        assertEquals("12", content.getText().toString());
    }

    /**
     * A second newline typed in the middle of the text is dropped, and the text after it stays.
     */
    @Test
    public void aSecondNewlineInTheMiddleIsDropped() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.initialViewStyle, "0").build();
        android.content.Context context = RuntimeEnvironment.getApplication();
        for (android.view.View input : new android.view.View[]{new ChatInput2(context, attrs),
                new ChatInput3(context, attrs), new ChatInput4(context, attrs)}) {
            EditText content = input.findViewById(R.id.et_content);
            content.setText("ab\ncd");
            content.getText().insert(3, "\n");
            assertEquals("ab\ncd", content.getText().toString());
        }
    }

    /**
     * In a themed wrapper of the activity, as a dialog's input (style 5) sits, panels still set
     * the activity window's soft-input mode.
     */
    @Test
    public void aThemedWrapperReachesTheActivityWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.initialViewStyle, "5").build();
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog);
        new ChatInput4(wrapper, attrs).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, activity.getWindow().getAttributes().softInputMode);
        new ChatInput2(wrapper, attrs).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode);
    }
}

package com.braletia.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.AttributeSet;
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
}

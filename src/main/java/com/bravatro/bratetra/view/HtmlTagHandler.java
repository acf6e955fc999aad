package com.bravatro.bratetra.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The font tags of HtmlText, which reach it renamed "xfont": the text inside one gets its
 * color (any form Color.parseColor reads, e.g. "#FF5A7E") and its size in dp.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final Deque<Integer> starts = new ArrayDeque<>();
    private final Deque<String[]> fonts = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"xfont".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes attributes = attributes(xmlReader);
            starts.push(output.length());
            fonts.push(attributes == null ? new String[2]
                    : new String[]{attributes.getValue("color"), attributes.getValue("size")});
            return;
        }
        if (starts.isEmpty()) {
            return;
        }
        int start = starts.pop();
        String[] font = fonts.pop();
        try {
            if (font[0] != null) {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(font[0].trim())), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (font[1] != null) {
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(font[1].trim()), true), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IllegalArgumentException e) {
            // A value that is no color or size leaves the text as it is.
        }
    }

    /**
     * The attributes of the tag being opened. Html hands a TagHandler no attributes, so they
     * are read off the element its parser (TagSoup) is starting.
     */
    static Attributes attributes(XMLReader reader) {
        try {
            Field elementField = reader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(reader);
            Field attributesField = element.getClass().getDeclaredField("theAtts");
            attributesField.setAccessible(true);
            return (Attributes) attributesField.get(element);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

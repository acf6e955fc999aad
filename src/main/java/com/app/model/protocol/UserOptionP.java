/*
 * Gathers the options that configure a screen: a voice-recording setup (read_text and
 * audio_option), separate audio and video price lists with their own over-limit tips, and a
 * free-form options map. Each field is independent, starts as null, and has plain accessors that
 * store and return references directly, with no copying or validation. Callers pick whichever part
 * fits their screen and must handle nulls.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AudioOption;

import java.util.List;
import java.util.Map;

/**
 * The options of a screen: for a voice reply, the text to read and the length allowed.
 */
public class UserOptionP extends BaseProtocol {
    private String read_text;
    private AudioOption audio_option;
    private String content;
    /**
     * Audio and video prices are two separate lists of the same Price type; nothing links their
     * sizes or orders.
     */
    private List<Price> audio_prices;
    private List<Price> video_prices;
    /**
     * Tip text for the audio list; video_exceed_max_price_tip is its counterpart for video_prices,
     * and they are set independently.
     */
    private String exceed_max_price_tip;
    private String video_exceed_max_price_tip;
    /**
     * Each string key maps to a list of choice strings; the getter returns this map itself, so
     * changes made through it affect this object.
     */
    private Map<String, List<String>> options;
    private String audio_red_title;

    public String getAudio_red_title() {
        return audio_red_title;
    }

    public void setAudio_red_title(String audio_red_title) {
        this.audio_red_title = audio_red_title;
    }

    public Map<String, List<String>> getOptions() {
        return options;
    }

    public void setOptions(Map<String, List<String>> options) {
        this.options = options;
    }

    /**
     * A call price on offer: diamonds a minute, its text, and the level it needs.
     */
    public static class Price {
        /**
         * An int, so fractional amounts cannot be held; price_text carries the display form
         * separately and is not derived from this value.
         */
        private int price;
        private String price_text;
        /**
         * Defaults to 0 when not set; this class does not compare it with any user's level.
         */
        private int level;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Price> getAudio_prices() {
        return audio_prices;
    }

    public void setAudio_prices(List<Price> audio_prices) {
        this.audio_prices = audio_prices;
    }

    public List<Price> getVideo_prices() {
        return video_prices;
    }

    public void setVideo_prices(List<Price> video_prices) {
        this.video_prices = video_prices;
    }

    public String getExceed_max_price_tip() {
        return exceed_max_price_tip;
    }

    public void setExceed_max_price_tip(String exceed_max_price_tip) {
        this.exceed_max_price_tip = exceed_max_price_tip;
    }

    public String getVideo_exceed_max_price_tip() {
        return video_exceed_max_price_tip;
    }

    public void setVideo_exceed_max_price_tip(String video_exceed_max_price_tip) {
        this.video_exceed_max_price_tip = video_exceed_max_price_tip;
    }

    public String getRead_text() {
        return read_text;
    }

    public void setRead_text(String read_text) {
        this.read_text = read_text;
    }

    public AudioOption getAudio_option() {
        return audio_option;
    }

    public void setAudio_option(AudioOption audio_option) {
        this.audio_option = audio_option;
    }
}

package emoticonutil;

import android.content.Context;

import com.bravatro.assemble.R;

import java.util.LinkedHashMap;
import java.util.Map;

import emoticon.Emoticon;

/**
 * The emoticons a text may hold, by the text that stands for each.
 */
public class EmoticonUtil {

    public static Map<String, Emoticon> getEmoticonMap(Context context) {
        Map<String, Emoticon> map = new LinkedHashMap<>();
        map.put("[红包]", new Emoticon("[红包]", R.mipmap.emoticon_red_bao));
        return map;
    }
}

package source;

import com.app.model.protocol.bean.FastWord;

import java.util.List;

/**
 * The quick-reply words on offer, and the choice of one.
 */
public interface WordSource {

    List<FastWord> getWords();

    FastWord getWord(int position);

    void selectWord(int position);
}

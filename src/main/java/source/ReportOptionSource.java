package source;

import com.app.model.protocol.bean.FeedBackType;

import java.util.List;

/**
 * The report reasons on offer and the one chosen.
 */
public interface ReportOptionSource {

    List<FeedBackType> getOptions();

    FeedBackType getOption(int position);

    FeedBackType getSelectedOption();

    void setSelectedOption(FeedBackType option);
}

/*
 * Fills rows from the presenter's word list, so the row count and contents always follow what the
 * presenter currently holds. A tap on a row hands that row's position back to the presenter to
 * choose the phrase.
 */
package commondwords;

import android.view.View;

import com.bratetra.commond_words.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import listener.OnViewClickListener;

/**
 * A row for each common phrase; a tap chooses it.
 */
public class CommondWordsAdapter extends BaseAdapter<BaseViewHolder> {
    public CommondWordsPresenter presenter;

    public CommondWordsAdapter(CommondWordsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        return presenter.getWords().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commond_words;
    }

    /**
     * The listener is attached once per holder. The position is looked up when the tap happens,
     * because rows shift after a delete and a position captured at bind time would go stale.
     */
    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.selectWord(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_content, presenter.getWords().get(position).getContent());
    }
}

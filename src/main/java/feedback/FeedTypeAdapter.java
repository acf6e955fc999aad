/*
 * Lists the presenter's feedback kinds and marks the chosen one as selected; a tap chooses that
 * kind and redraws every row.
 */
package feedback;

import android.view.View;

import com.bratetra.feedback.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import listener.OnViewClickListener;

/**
 * The kinds of feedback, one of them chosen.
 */
public class FeedTypeAdapter extends BaseAdapter<BaseViewHolder> {
    public FeedBackPresenter presenter;

    public FeedTypeAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        return presenter.getFeedBackTypes().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback_type;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_type, presenter.getFeedBackTypes().get(position).getContent());
        // The kinds are compared by reference, so the chosen kind must be the same object as the
        // list's entry.
        holder.setSelected(R.id.tv_type, presenter.getFeedBackTypes().get(position) == presenter.getSelectedType());
        // The row's position is stored as a tag, which the listener reads back under the view's
        // id.
        holder.setOnClickListener(clickListener, position);
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // This reads the position tag set at bind time and casts it to int, then redraws every
            // row so that only the new choice shows as selected.
            presenter.setSelectedType(presenter.getFeedBackTypes().get((int) v.getTag(v.getId())));
            notifyDataSetChanged();
        }
    };
}

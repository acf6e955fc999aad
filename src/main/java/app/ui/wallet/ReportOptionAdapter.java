/*
 * Shows report reasons as a single-choice list. The ReportOptionSource holds both the options and
 * the chosen one. A row is highlighted when its option is that same object, and a tap on a
 * different option stores it in the source and rebinds all rows so the old highlight clears.
 */
package app.ui.wallet;

import android.view.View;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.FeedBackType;
import com.bravatro.bratetra.R;

import source.ReportOptionSource;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class ReportOptionAdapter extends BaseAdapter<BaseViewHolder> {

    public ReportOptionSource model;

    public ReportOptionAdapter(ReportOptionSource model) {
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_report_option;
    }

    @Override
    public int getItemCount() {
        return model.getOptions().size();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener is attached once per holder and reads the position only when clicked.
        holder.itemView.setOnClickListener(new OptionClickListener(holder));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FeedBackType feedBackType = model.getOption(position);
        AnsenTextView tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(feedBackType.getContent());
        // This is an identity check, so an equal but distinct FeedBackType object is not
        // highlighted.
        tv_content.setSelected(feedBackType == model.getSelectedOption());
        holder.itemView.setTag(holder);
    }

    public class OptionClickListener extends OnViewClickListener {

        public BaseViewHolder holder;

        public OptionClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // The position is taken at click time, so it reflects where the holder is now.
            int position = holder.getAdapterPosition();
            FeedBackType feedBackType = model.getOption(position);
            // Re-tapping the chosen option does nothing, so a choice can be changed but never
            // cleared from here.
            if (feedBackType == model.getSelectedOption()) {
                return;
            }
            model.setSelectedOption(feedBackType);
            notifyDataSetChanged();
        }
    }

}

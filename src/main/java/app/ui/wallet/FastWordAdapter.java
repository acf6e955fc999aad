/*
 * Lists quick words from a WordSource and reports taps back to it by position. The adapter keeps
 * no words of its own, so both the row count and each row's content are read from the source on
 * every call.
 */
package app.ui.wallet;

import android.view.View;

import com.app.model.protocol.bean.FastWord;
import com.bravatro.bratetra.R;

import source.WordSource;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class FastWordAdapter extends BaseAdapter<BaseViewHolder> {

    public WordSource wordSource;

    public FastWordAdapter(WordSource wordSource) {
        this.wordSource = wordSource;
    }

    @Override
    public int getItemCount() {
        return wordSource.getWords().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener is attached once per holder rather than on each bind, and it asks the
        // holder for its position only at click time, so it stays correct after rows move.
        holder.itemView.setOnClickListener(new WordClickListener(holder));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FastWord fastWord = wordSource.getWord(position);
        // A missing word leaves the recycled row showing whatever text it had before.
        if (fastWord == null) {
            return;
        }
        holder.setText(R.id.tv_content, fastWord.getContent());
        holder.itemView.setTag(holder);
    }

    public class WordClickListener extends OnViewClickListener {

        public BaseViewHolder holder;

        public WordClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is being
            // removed, and that value is passed to selectWord unchanged.
            wordSource.selectWord(holder.getAdapterPosition());
        }
    }

}

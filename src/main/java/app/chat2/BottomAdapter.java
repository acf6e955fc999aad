/*
 * Shows the presenter's greetings in item_chat_bottom rows, reading the count and the text from
 * the presenter on every call, and asks the view to send the tapped greeting.
 */
package app.chat2;

import android.view.View;

import com.bratetra.chat.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

/**
 * The greetings strip under a chat: a tapped greeting is sent as a quick reply.
 */
public class BottomAdapter extends BaseAdapter<BaseViewHolder> {
    public final ChatPresenter presenter;

    public BottomAdapter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        return presenter.getGreetingList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_bottom;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        // Attached once per holder. The position is read at click time, so a recycled row reports
        // the greeting it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.sendQuickReply(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_content, presenter.getGreetingAt(position));
    }
}

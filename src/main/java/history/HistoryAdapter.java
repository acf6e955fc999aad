/*
 * Binds call-history rows from the presenter's records list, which it reads live at every count
 * and bind.
 */
package history;

import android.content.Context;

import com.app.model.protocol.bean.AgoraDialog;
import com.bimoliao.speeddating.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

/**
 * The rows of the call history: the other side and the call's line (kind and duration).
 */
public class HistoryAdapter extends BaseAdapter<BaseViewHolder> {
    /**
     * Its records list is read on each bind, so it must be changed only alongside a refresh.
     */
    public final HistoryPresenter presenter;

    public HistoryAdapter(Context context, HistoryPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        return presenter.getRecords().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_speed_dating_history;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AgoraDialog record = presenter.getRecords().get(position);
        // A record without a receiver shows an empty name instead of failing.
        holder.setText(R.id.tv_nickname, record.getReceiver() == null ? "" : record.getReceiver().getNickname());
        holder.setText(R.id.tv_content, record.getDuration_text());
    }
}

/*
 * Lists the counts in item_select_number rows through BaseAdapter's single-layout path. Each bind
 * writes the row's position into a tag, and one shared click listener reads that tag back to pass
 * the position and the count to the callback.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.SelectNumber;
import com.bravatro.assemble.R;

import java.util.List;

/**
 * The counts offered in the gift panel's count popup; a tapped count goes to the callback.
 */
public class NumberSelectAdapter extends BaseAdapter<BaseViewHolder> {
    public List<SelectNumber> numbers;
    public Callback callback;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the position that setOnClickListener stored at bind time under the row
            // view's own id. callback is read at tap time, so a callback set after binding still
            // gets the taps.
            int position = (Integer) v.getTag(v.getId());
            if (callback != null) {
                callback.onNumberSelect(position, numbers.get(position));
            }
        }
    };

    public NumberSelectAdapter(List<SelectNumber> numbers) {
        this.numbers = numbers;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getDataCount() {
        return numbers.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_number;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_num, String.valueOf(numbers.get(position).getNum()));
        // The position is written on every bind, so a row that is rebound at a new position
        // reports that new position.
        holder.setOnClickListener(clickListener, position);
    }

    public interface Callback {
        void onNumberSelect(int position, SelectNumber selectNumber);
    }
}

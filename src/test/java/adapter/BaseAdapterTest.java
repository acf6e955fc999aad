/*
 * Drives a small adapter through a real RecyclerView under Robolectric, laid out at 480 by 800,
 * and checks three things: the bound row text, the hidden second line and the layout picked for a
 * row. It also checks what each kind of click reports. Listeners installed once when a holder is
 * created are compared with listeners installed at each bind. Both kinds write into the adapter's
 * shared clicks list, so the order of the entries shows the order in which the listeners fired.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * Two layouts by position; a text tap reports the holder's position, a row tap the bound one.
     */
    static class NamesAdapter extends BaseAdapter<BaseViewHolder> {
        final List<String> names = Arrays.asList("ann", "bob", "cy");
        /**
         * Filled by both kinds of listener in the order they fire; the test compares it against
         * the expected tap order.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public int getDataCount() {
            return names.size();
        }

        @Override
        public int getItemLayout(int viewType) {
            // Even view types inflate simple_list_item_2 and odd ones two_line_list_item, so the
            // row type decides the root view class that the assertions below check for the second
            // row.
            return viewType % 2 == 0 ? android.R.layout.simple_list_item_2 : android.R.layout.two_line_list_item;
        }

        @Override
        public void onViewHolderCreated(BaseViewHolder holder) {
            // Installed once per holder, so the position is read at tap time through
            // getAdapterPosition rather than captured here; a holder rebound to another row still
            // reports its current position.
            holder.setClickListener(android.R.id.text1, v -> clicks.add("text " + holder.getAdapterPosition()));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.setText(android.R.id.text1, names.get(position));
            // Hiding here leaves text2 INVISIBLE, not GONE, which is what the test expects on the
            // second row.
            holder.setVisible(android.R.id.text2, false);
            // The bound position is handed to the holder and read back as the tag stored under the
            // clicked view's own id, so tapping the third row reports "row 2".
            holder.setOnClickListener(v -> clicks.add("row " + v.getTag(v.getId())), position);
        }
    }

    @Test
    public void bindsRowsAndReportsPositions() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        NamesAdapter adapter = new NamesAdapter();
        recyclerView.setAdapter(adapter);
        // Without an exact measure and layout the RecyclerView creates no children; 800 pixels is
        // tall enough for all three rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(3, recyclerView.getChildCount());
        View second = recyclerView.getChildAt(1);
        TextView text = second.findViewById(android.R.id.text1);
        assertEquals("bob", text.getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(android.R.id.text2).getVisibility());
        assertEquals("LinearLayout", second.getClass().getSimpleName());

        // First tap hits the third row's own listener, then the second row's text1 listener
        // reports its holder position, giving "row 2" then "text 1".
        recyclerView.getChildAt(2).performClick();
        ((TextView) recyclerView.getChildAt(1).findViewById(android.R.id.text1)).performClick();
        assertEquals(Arrays.asList("row 2", "text 1"), adapter.clicks);
    }
}

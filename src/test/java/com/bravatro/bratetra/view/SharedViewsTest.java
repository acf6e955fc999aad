/*
 * Exercises shared custom views on a Robolectric activity by driving each through its own methods
 * or package-visible fields, then checking text, height or queue size. The timed views (the member
 * banner, the ring gift and the loading dots) are stepped by idling the main looper for set spans
 * of clock time. Their assertions therefore depend on how long each view keeps one item before
 * moving to the next.
 */
package com.bravatro.bratetra.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.LevelInfo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.views.HtmlTextView;
import com.bravatro.bratetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.image2.ImageLoaderPresenter;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    /**
     * JUnit makes a new instance for each test method, so this initializer gives every test its
     * own freshly set-up activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void maxHeightRecyclerCapsItsHeight() {
        MaxHeightRecycler list = new MaxHeightRecycler(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rv_max_height, "100dp").build());
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                // Twenty rows of 48dp each come to 960dp, well above the 100dp cap, so the list
                // would be much taller without it.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(48)));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // The UNSPECIFIED height spec lets the list ask for its full content height, so only the
        // view's own cap can bring the result down to 100dp; the width is fixed at 300px.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(DisplayHelper.dp2px(100), list.getMeasuredHeight());
    }

    /**
     * Builds the smallest MemberGroup the banner is given here: a sender with a nickname, sex 1
     * and a fresh LevelInfo rather than null, plus a content line.
     */
    static MemberGroup entry(String nickname) {
        User user = new User();
        user.setNickname(nickname);
        user.setSex(1);
        user.setFortune_level_info(new LevelInfo());
        MemberGroup group = new MemberGroup();
        group.setSender(user);
        group.setContent("进入了群聊");
        return group;
    }

    @Test
    public void memberComingViewShowsItsQueueInTurn() {
        MemberComingView view = new MemberComingView(activity);
        activity.setContentView(view);
        view.setData(entry("Leo"));
        view.setData(entry("Max"));
        // The first entry is shown as soon as it is set, while the second waits alone in
        // pendingQueue.
        assertEquals("Leo", view.nameText.getText().toString());
        assertEquals(1, view.pendingQueue.size());
        // Idling 3500 ms of looper time must be enough for the first entry's turn to end, so that
        // the queued one takes its place and the queue empties.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("Max", view.nameText.getText().toString());
        assertEquals(0, view.pendingQueue.size());
    }

    @Test
    public void memberComingViewClearedShowsNoMore() {
        MemberComingView view = new MemberComingView(activity);
        activity.setContentView(view);
        view.setData(entry("Leo"));
        view.setData(entry("Max"));
        // The first entry's animation runs its first frame, so it is playing when cleared.
        view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        // The view is cleared while the first entry is still playing, so its name stays in
        // nameText, but the view turns INVISIBLE and the queued entry never appears.
        view.clearQueue();
        assertEquals("Leo", view.nameText.getText().toString());
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    /**
     * Rings queued while one loads wait their turn, and each one plays after the one before.
     */
    @Test
    public void ringGiftViewPlaysItsQueueInTurn() {
        RingGiftView view = new RingGiftView(activity);
        final List<RequestDataCallback<Bitmap>> loads = new ArrayList<>();
        // The loader only records each callback, so no image is fetched, and the test decides when
        // each load completes and with what bitmap.
        view.imageLoader = new ImageLoaderPresenter() {
            @Override
            public void loadBitmap(String url, RequestDataCallback<Bitmap> callback) {
                loads.add(callback);
            }
        };
        activity.setContentView(view);
        view.enqueue("a");
        view.enqueue("b");
        view.enqueue("c");
        // Only the first enqueue starts a load; "b" and "c" wait until the ring before them has
        // finished.
        assertEquals(1, loads.size());
        // A null bitmap makes the view move on to the next ring with no looper time at all, so the
        // second load starts at once.
        loads.get(0).dataCallback(null);
        assertEquals(2, loads.size());
        // A real 4×4 bitmap plays, and the third load starts only after five seconds of looper
        // time have let that play finish.
        loads.get(1).dataCallback(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, loads.size());
    }

    @Test
    public void htmlTextViewLinksGoToItsCallback() {
        HtmlTextView view = new HtmlTextView(activity);
        final List<String> opened = new ArrayList<>();
        view.setCallback(opened::add);
        // The href of the anchor is what should reach the callback, with no text around it.
        view.setHtmlText("去<a href=\"url://m/tasks\">做任务</a>");
        Spanned text = (Spanned) view.getText();
        // Calling onClick on the first ClickableSpan stands for a tap on the link text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        assertEquals("url://m/tasks", opened.get(0));
    }

    @Test
    public void htmlTextColoursItsFontTags() {
        HtmlText view = new HtmlText(activity);
        // The newline after the font tag does not move the coloured span, which must still cover
        // exactly the tagged text.
        view.setHtmlText("今日<font color=\"#FF0000\">红包</font>\n已到");
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // #FF0000 comes back as 0xFFFF0000, the same red with a full alpha byte added.
        assertEquals(0xFFFF0000, span.getForegroundColor());
        assertEquals("红包", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void loadingTextViewCyclesItsDots() {
        LoadingTextView view = new LoadingTextView(activity);
        view.setText("加载中");
        // Traced by the checks below: one dot after the first idle, three dots 2000 ms later, and
        // back to one after another 1000 ms. This fits one added dot per second, wrapping after
        // three.
        view.startLoading();
        ShadowLooper.idleMainLooper();
        assertEquals("加载中.", view.getText().toString());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("加载中...", view.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("加载中.", view.getText().toString());
    }
}

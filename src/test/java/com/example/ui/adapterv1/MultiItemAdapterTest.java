/*
 * Checks the delegate-driven adapters. MultiItemAdapter picks an ItemDataDelegates by each item's
 * class, binds it, and shows a configured empty row only while its data is empty; it reports
 * clicks with the item and its position. MultiItemStatusAdapter starts with a loading row and
 * switches to no-network, empty or data rows. XSLoadingMoreView adds a footer that asks for more
 * when scrolling stops and later shows its no-more text. Each test builds a fresh adapter, lays it
 * out in the host screen and reads the visible texts.
 */
package com.example.ui.adapterv1;

import static com.example.ui.UiTesting.settle;
import static com.example.ui.UiTesting.show;
import static com.example.ui.UiTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;
import com.example.ui.UiTesting;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The delegate adapters as the task, practice and interactive screens set them up.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiItemAdapterTest {

    /** Words go to a title row, numbers to a footer-style row. */
    private static HashMap<Class, ItemDataDelegates> delegates() {
        // Keys are item classes, so a mixed list of String and Integer is split between the two
        // delegates; an item of any other class has no delegate here.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(String.class, new ItemDataDelegates<String>() {
            @Override
            public int getItemType(List<String> data, int position) {
                // The layout resource id doubles as the view type, which keeps the two delegates'
                // types distinct.
                return R.layout.item_popup_view;
            }

            @Override
            public void handlerWayForItem(String data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
                holder.setText(R.id.title, data);
            }
        });
        map.put(Integer.class, new ItemDataDelegates<Integer>() {
            @Override
            public int getItemType(List<Integer> data, int position) {
                // The footer layout serves as an ordinary row whose text shows the number, so 3
                // becomes "第3题".
                return R.layout.adapter_layout_common_footer;
            }

            @Override
            public void handlerWayForItem(Integer data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
                holder.setText(R.id.id_adapter_footer_text, "第" + data + "题");
            }
        });
        return map;
    }

    private static RecyclerView list(Activity host, RecyclerView.Adapter adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new WrapperLinerLayoutManager(host));
        rv.setAdapter(adapter);
        return show(host, rv);
    }

    @Test
    public void eachItemIsBoundByItsDelegateAndTheEmptyRowFollowsTheData() {
        Activity host = UiTesting.host();
        MultiItemAdapter adapter = new MultiItemAdapter();
        adapter.addItemDelegate(delegates());
        EmptyEntity empty = new EmptyEntity();
        empty.tipsRes = R.string.txt_work_record_empty;
        // The empty row pairs an entity holding the tip's string resource with the delegate that
        // draws it; the test expects it to read "暂无作业记录".
        adapter.setEmptyLayout(Pair.create(empty, EmptyDelegate.createWorkRecordEmpty()));
        List<String> clicks = new ArrayList<>();
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object o, int position) {
                clicks.add(o + "@" + position);
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object o, int position) {
            }
        });
        RecyclerView rv = list(host, adapter);

        // Items bind in list order through their class's delegate: "apple" and "pear" through the
        // String delegate, 3 through the Integer one.
        adapter.addAll(Arrays.asList("apple", 3, "pear"));
        settle(rv);
        assertEquals(Arrays.asList("apple", "第3题", "pear"), texts(rv));
        // The listener gets the bound item itself, Integer 3, and its adapter position 1.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("3@1"), clicks);

        // Clearing the data brings back the empty row as the only visible text, and a single added
        // item replaces it again.
        adapter.clear();
        settle(rv);
        assertEquals(Arrays.asList("暂无作业记录"), texts(rv));
        adapter.add("kiwi");
        settle(rv);
        assertEquals(Arrays.asList("kiwi"), texts(rv));
    }

    @Test
    public void statusAdapterShowsLoadingThenNoNetOrEmptyUntilDataComes() {
        Activity host = UiTesting.host();
        MultiItemStatusAdapter adapter = new MultiItemStatusAdapter();
        adapter.addItemDelegate(delegates());
        // Before any data the adapter holds one loading row whose first child is a ProgressBar.
        adapter.setDefaultState();
        RecyclerView rv = list(host, adapter);
        assertEquals(1, adapter.getItemCount());
        assertTrue(((ViewGroup) rv.getChildAt(0)).getChildAt(0) instanceof ProgressBar);

        // The no-network state swaps the loading row for a tip and the no-wifi logo, still as a
        // single row.
        adapter.errorNetState();
        settle(rv);
        assertEquals(Arrays.asList("网络不可用"), texts(rv));
        ImageView logo = rv.findViewById(R.id.id_empty_logo);
        assertEquals(R.drawable.ic_practice_no_wifi, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // An empty list after loading shows the empty tip, not the loading row.
        adapter.addAll(new ArrayList<>());
        settle(rv);
        assertEquals(Arrays.asList("暂无数据"), texts(rv));

        adapter.addAll(Arrays.asList(1, 2));
        settle(rv);
        assertEquals(Arrays.asList("第1题", "第2题"), texts(rv));
        // Once rows exist, the no-network state leaves them alone and the count stays 2.
        adapter.errorNetState();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void statusAdapterShowsARowInsertedAtAPosition() {
        Activity host = UiTesting.host();
        MultiItemStatusAdapter adapter = new MultiItemStatusAdapter();
        adapter.addItemDelegate(delegates());
        adapter.setDefaultState();
        RecyclerView rv = list(host, adapter);

        // Inserting at position 0 while only the loading row is present must replace that row
        // rather than sit beside it.
        adapter.add("kiwi", 0);
        settle(rv);
        assertEquals(Arrays.asList("kiwi"), texts(rv));
    }

    @Test
    public void aListWithoutAnEmptyRowCanBeClearedAndFilledAgain() {
        Activity host = UiTesting.host();
        MultiItemAdapter adapter = new MultiItemAdapter();
        adapter.addItemDelegate(delegates());
        RecyclerView rv = list(host, adapter);
        adapter.addAll(Arrays.asList("apple", 3));
        settle(rv);

        // With no empty row configured, clearing leaves a count of 0, and the list can be filled
        // again.
        adapter.clear();
        settle(rv);
        assertEquals(0, adapter.getItemCount());
        adapter.add("kiwi");
        settle(rv);
        assertEquals(Arrays.asList("kiwi"), texts(rv));
    }

    /**
     * The footer is built with this wrapper as its context and is given no other listener, yet the
     * test expects loads to rise, so the wrapper serves as both context and loading listener.
     */
    private static class Screen extends ContextWrapper implements XSLoadingMoreView.OnLoadingMoreListener {
        int loads;

        Screen(Activity base) {
            super(base);
        }

        @Override
        public void onLoadingMore() {
            loads++;
        }
    }

    @Test
    public void loadingFooterAsksForMoreOnceNearTheEnd() {
        Activity host = UiTesting.host();
        MultiItemAdapter adapter = new MultiItemAdapter();
        adapter.addItemDelegate(delegates());
        adapter.addAll(Arrays.asList("a", "b"));
        // The RecyclerView starts on an empty adapter; after attachRecyclerView it shows the
        // filled adapter followed by the loading footer.
        RecyclerView rv = list(host, new MultiItemAdapter());
        Screen screen = new Screen(host);
        XSLoadingMoreView footer = XSLoadingMoreView.createLoadingView(screen, rv);
        footer.attachRecyclerView(rv, adapter);
        settle(rv);
        assertEquals(Arrays.asList("a", "b", "加载中"), texts(rv));

        footer.viewStateSuccess();
        // Two idle events near the end must ask for more only once.
        footer.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        footer.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, screen.loads);

        adapter.add("c");
        // After the last page the footer turns to its no-more text, both in the list and in its
        // own view.
        footer.viewStateComplete();
        settle(rv);
        assertEquals(Arrays.asList("a", "b", "c", "没有更多了"), texts(rv));
        assertEquals("没有更多了", ((TextView) footer.getView().findViewById(R.id.id_adapter_footer_text)).getText().toString());
    }
}

/*
 * Checks PopupAdapter on a real RecyclerView inside the host screen. It shows a loading row before
 * any data, and pages are appended through refreshUIAccordingToTheCorrectState until an empty page
 * turns the footer to its no-more text. A click selects a row once, and the empty and error rows
 * appear when the first load brings nothing or fails.
 */
package com.example.ui.adapter;

import static com.example.ui.UiTesting.settle;
import static com.example.ui.UiTesting.show;
import static com.example.ui.UiTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.UiTesting;
import com.example.ui.entity.PopupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseQuickAdapter family as the popups use it: PopupAdapter over BaseAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupAdapterTest {

    /**
     * Builds count entities titled 项from up to 项(from+count-1), so page(10, 3) gives 项10, 项11 and
     * 项12 and no two pages share a title.
     */
    private static List<PopupEntity> page(int from, int count) {
        List<PopupEntity> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            PopupEntity e = new PopupEntity();
            e.title = "项" + i;
            list.add(e);
        }
        return list;
    }

    /**
     * Lays the list out at 720×1280 through UiTesting.show, so rows are bound and can be found
     * before any assertion.
     */
    private RecyclerView list(Activity host, PopupAdapter adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        return show(host, rv);
    }

    @Test
    public void pagesLoadUntilTheListEndsAndARowIsPickedOnce() {
        Activity host = UiTesting.host();
        PopupAdapter adapter = new PopupAdapter(host, null, 7);
        List<String> picked = new ArrayList<>();
        // The third constructor argument, 7, comes back as tag, so a pick is recorded as "7:项1:1".
        adapter.setOnItemClickListener((v, tag, item, pos) -> picked.add(tag + ":" + item.title + ":" + pos));
        RecyclerView rv = list(host, adapter);
        assertEquals(1, adapter.getItemCount());
        assertTrue(texts(rv).contains("加载中"));

        // Ten rows plus the footer give the 11 counted next.
        adapter.refreshUIAccordingToTheCorrectState(BaseAdapter.REFRESH_STATE_INIT, page(0, 10), rv);
        settle(rv);
        assertEquals(11, adapter.getItemCount());
        assertEquals("项0", texts(rv).get(0));

        adapter.refreshUIAccordingToTheCorrectState(BaseAdapter.REFRESH_STATE_LOAD, page(10, 3), rv);
        assertEquals(14, adapter.getItemCount());
        // An empty page adds nothing, so the count stays 10 + 3 + 1 = 14, but the footer changes
        // to "没有更多了".
        adapter.refreshUIAccordingToTheCorrectState(BaseAdapter.REFRESH_STATE_LOAD, new ArrayList<>(), rv);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        settle(rv);
        assertEquals(14, adapter.getItemCount());
        List<String> shown = texts(rv);
        assertEquals("没有更多了", shown.get(shown.size() - 1));
        assertFalse(shown.contains("加载中"));

        // Scrolls back to the top, since findViewHolderForAdapterPosition only returns holders for
        // rows that are currently laid out.
        rv.scrollToPosition(0);
        settle(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A second click on the already picked row must not reach the listener again.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("7:项1:1"), picked);
        assertTrue(adapter.getData().get(1).isSelect);
    }

    @Test
    public void firstLoadShowsTheEmptyOrErrorView() {
        Activity host = UiTesting.host();
        PopupAdapter adapter = new PopupAdapter(host, null, 0);
        RecyclerView rv = list(host, adapter);

        adapter.refreshUIAccordingToTheCorrectState(BaseAdapter.REFRESH_STATE_INIT, new ArrayList<>(), rv);
        settle(rv);
        assertEquals(List.of("暂无数据"), texts(rv));

        // The error state replaces the empty text with the retry text.
        adapter.refreshUIAccordingToTheErrorState(BaseAdapter.REFRESH_STATE_INIT);
        settle(rv);
        assertEquals(List.of("网络异常，点击重试"), texts(rv));
    }
}

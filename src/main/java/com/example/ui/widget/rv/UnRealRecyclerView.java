/*
 * A NestedScrollView that builds one view per RecyclerView.Adapter item up front, with no
 * recycling, and stacks them in a LinearLayout. It also reports scroll state (idle, touch scroll,
 * fling) to a listener. Adapter change notifications are turned into rebuilds, rebinds, inserts or
 * removals that keep holderList and the container's children in step by position. Touch handlers
 * set mIsTouched and onScrollChanged picks a state from it. Once the finger lifts, a main-thread
 * Handler checks scrollY again after each delay until it stops changing, and only then reports
 * idle.
 */
package com.example.ui.widget.rv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

public class UnRealRecyclerView extends NestedScrollView {

  /**
   * While true, every touch down or up, scroll change, poll and state change is written to the
   * debug log.
   */
  private static final boolean DEBUG = true;

  private static final int MSG_SCROLL = 1;
  /**
   * A scroll counts as stopped only when scrollY is unchanged across one whole interval with no
   * finger down.
   */
  private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

  private boolean mIsTouched = false;
  private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

  // Polls the scroll position until it stops changing, then reports the idle state.
  private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    // Reset to this value after each idle report, so the first poll of a later scroll compares
    // against no real offset and schedules another check instead of reporting idle at once.
    private int mLastY = Integer.MIN_VALUE;

    @Override public boolean handleMessage(Message msg) {
      if (msg.what == MSG_SCROLL) {
        int y = getScrollY();
        if (DEBUG) {
          log("handleMessage, lastY = " + mLastY + ", y = " + y);
        }
        // Example: a poll sees y=300 after MIN_VALUE and checks again 80 ms later; that poll sees
        // 300 again with no touch and reports idle.
        if (mIsTouched || mLastY != y) {
          mLastY = y;
          restartCheckStopTiming();
        } else {
          mLastY = Integer.MIN_VALUE;
          setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
        return true;
      }
      return false;
    }
  });

  private LinearLayout mContent;
  /**
   * Slot i holds the holder for adapter position i. A null holder still takes a slot, so list
   * indexes stay equal to adapter positions.
   */
  private List<RecyclerView.ViewHolder> holderList;
  private RecyclerView.Adapter mAdapter;

  private OnScrollListener mOnScrollListener;

  public interface OnScrollListener {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_TOUCH_SCROLL = 1;
    int SCROLL_STATE_FLING = 2;

    void onScrollStateChanged(UnRealRecyclerView recyclerView, int newState);

    void onScroll(UnRealRecyclerView recyclerView, boolean isTouchBefore, int l, int t, int oldl, int oldt);
  }

  public UnRealRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public UnRealRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UnRealRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater
    .from(context)
    .inflate(R.layout.layout_un_real_rv, this);
    mContent = findViewById(R.id.id_un_real_content);
    holderList = new ArrayList<>();
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    mAdapter = adapter;
    if (adapter != null) {
      // Full changes and moves rebuild everything; range changes rebind in place; inserts and
      // removals touch only the affected positions.
      mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() {
          super.onChanged();
          change();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
          super.onItemRangeChanged(positionStart, itemCount);
          updateItem(positionStart, itemCount);
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
          super.onItemRangeChanged(positionStart, itemCount, payload);
          updateItem(positionStart, itemCount);
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
          super.onItemRangeInserted(positionStart, itemCount);
          addAllData(positionStart, itemCount);
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          super.onItemRangeMoved(fromPosition, toPosition, itemCount);
          change();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
          super.onItemRangeRemoved(positionStart, itemCount);
          removeItems(positionStart, itemCount);
        }
      });
      // Builds the initial views as soon as an adapter is set.
      change();
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * Clears the views and holders, then recreates every item. Any exception is caught and dropped,
   * so a rebuild that fails stops partway through.
   */
  private void change() {
    try {
    mContent.removeAllViews();
    holderList.clear();
    addAllData(0, mAdapter.getItemCount());
    } catch (Exception e) {
    }
  }

  /**
   * Inserts at the same index in both holderList and mContent, which pushes later items down.
   * Example: inserting 2 items at 3 into 5 creates positions 3 and 4, and the old 3 and 4 become 5
   * and 6. Nothing is caught here, so an index past the list size throws back to the adapter's
   * notify call.
   */
  private void addAllData(int positionStart, int itemCount) {
    for (int i = positionStart; i < positionStart + itemCount; i++) {
      RecyclerView.ViewHolder holder = mAdapter.createViewHolder(mContent, mAdapter.getItemViewType(i));
      holderList.add(i, holder);
      if (holder != null) {
        mAdapter.onBindViewHolder(holder, i);
        mContent.addView(holder.itemView, i);
      }
    }
  }

  /**
   * Reuses the existing holder and binds it again. The view is then taken out and put back at the
   * same index so the container measures it again.
   */
  private void updateItem(int positionStart, int itemCount) {
    try {
    for (int i = positionStart; i < positionStart + itemCount; i++) {
      RecyclerView.ViewHolder holder = holderList.get(i);
      if (holder != null) {
        mAdapter.onBindViewHolder(holder, i);
        View view = holder.itemView;
        int index = mContent.indexOfChild(view);
        mContent.removeView(view);
        view.requestLayout();
        view.invalidate();
        mContent.addView(view, index);
      }
    }
    } catch (Exception ignored) {
    }
  }

  /**
   * Removes at positionStart on every pass, because each removal shifts the next item into that
   * slot. Example: removing 2 at 1 from [A,B,C,D] gives [A,C,D], then [A,D].
   */
  private void removeItems(int positionStart, int itemCount) {
    try {
      for (int i = positionStart; i < positionStart + itemCount; i++) {
        View view = mContent.getChildAt(positionStart);
        if (view != null) {
          mContent.removeView(view);
        }
        holderList.remove(positionStart);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Throws for a position outside holderList. Returns null where the adapter produced no holder.
   */
  @Nullable
  public RecyclerView.ViewHolder getHolderItem(int position) {
    return holderList.get(position);
  }

  public void setOnScrollListener(OnScrollListener listener) {
    mOnScrollListener = listener;
  }

  /**
   * Interception sees ACTION_DOWN before any child can consume it, so the touch flag is set even
   * when a child handles the gesture.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    handleDownEvent(ev);
    return super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    handleUpEvent(ev);
    return super.onTouchEvent(ev);
  }

  /**
   * Runs after super so that up or cancel is seen even when a child consumed the event. A second
   * call from onTouchEvent only clears the flag and restarts the timer again.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean handled = super.dispatchTouchEvent(ev);
    handleUpEvent(ev);
    return handled;
  }

  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (DEBUG) {
      log(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d", mIsTouched, oldl, l, oldt, t));
    }
    // While the finger is down the movement counts as touch scrolling. Any movement after lift
    // counts as a fling and pushes back the stop check.
    if (mIsTouched) {
      setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    } else {
      setScrollState(OnScrollListener.SCROLL_STATE_FLING);
      restartCheckStopTiming();
    }
    if (mOnScrollListener != null) {
      mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
    }
  }

  // Slows the fling down to a quarter of its velocity.
  @Override public void fling(int velocityY) {
    super.fling(velocityY / 4);
  }

  private void handleDownEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (DEBUG) {
        log("handleEvent, action = " + event.getAction());
      }
      mIsTouched = true;
    }
  }

  private void handleUpEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      if (DEBUG) {
        log("handleEvent, action = " + event.getAction());
      }
      mIsTouched = false;
      restartCheckStopTiming();
    }
  }

  /**
   * Clearing before posting keeps at most one poll queued, and each call moves the next check a
   * full delay later.
   */
  private void restartCheckStopTiming() {
    mHandler.removeMessages(MSG_SCROLL);
    mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
  }

  private void setScrollState(int state) {
    // The listener hears only real transitions, not each scroll frame.
    if (mScrollState == state) {
      return;
    }

    if (DEBUG) {
      log(String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, state));
    }
    mScrollState = state;
    if (mOnScrollListener != null) {
      mOnScrollListener.onScrollStateChanged(this, mScrollState);
    }
  }

  public int getScrollState() {
    return mScrollState;
  }

  private void log(String info) {
    Log.d(getClass().getSimpleName(), info);
  }

  /**
   * Negative positions throw. The child's top is relative to mContent, so the container's own top
   * is added to get a scroll offset. Before layout, getTop is 0.
   */
  public void smoothScrollToPosition(int position) {
    if (position < holderList.size()) {
      int total = this.mContent.getHeight();

      int childTop = holderList.get(position).itemView.getTop();
      int curr = getScrollY();
      // Scrolls so the child's top edge reaches the top of the viewport.
      int y = mContent.getTop() + childTop;

      Log.e("smoothScrollToPosition", "total " + total + " curr" + y);
      this.smoothScrollTo(0, y);
    }
  }
}

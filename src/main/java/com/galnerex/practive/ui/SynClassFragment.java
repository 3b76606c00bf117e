package com.galnerex.practive.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextBookSlot;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.PracticeLessonDelegate;
import com.galnerex.practive.adapter.delegate.PracticeLessonItem;
import com.galnerex.practive.adapter.delegate.PracticePicDelegate;
import com.galnerex.practive.adapter.delegate.SectionTitle;
import com.galnerex.practive.adapter.delegate.SectionTitleDelegate;
import com.galnerex.practive.adapter.delegate.TextUnit;
import com.galnerex.practive.adapter.delegate.TextUnitDelegate;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;
import com.galnerex.practive.ui.select.PracticeListView;

import java.util.HashMap;
import java.util.List;

/**
 * 同步课堂
 *
 */
public class SynClassFragment extends XSCommonFragment<ChooseTextBookPresenter, PracticeListView>
        implements PracticeListView {

  private View emptyView;
  private View loadingView;
  private View noNetView;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout refreshLayout;
  private PracticeAdapter adapter;

  private boolean isResumed;
  private boolean isUserVisible;

  private void stopRefresh() {
    refreshLayout.setRefreshing(false);
  }

  private void startRefresh() {
    refreshLayout.setRefreshing(true);
  }

  /**
   * Maps a state code to exactly one visible pane: 0 loading, 1 empty, 2 no network, 3 list. Any
   * other value hides all four. The refresh layout and the list are always toggled together.
   */
  private void showState(int position) {
    int emptyCode = 1;
    final boolean empty = position == emptyCode;
    int loadingCode = 0;
    final boolean loading = position == loadingCode;
    int netCode = 2;
    final boolean noNet = position == netCode;
    int contentCode = 3;
    final boolean content = position == contentCode;
    loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    noNetView.setVisibility(noNet ? View.VISIBLE : View.GONE);
    refreshLayout.setVisibility(content ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(content ? View.VISIBLE : View.GONE);
  }

  private void showEmpty() {
    showState(1);
  }

  private void showList() {
    showState(3);
  }

  private void showLoading() {
    showState(0);
  }

  private void showNoNet() {
    showState(2);
  }

  @Override
  public void showPracticeEmpty() {
    // The refresh spinner is stopped on every result path, so a pull-to-refresh never stays
    // spinning.
    stopRefresh();
    showEmpty();
  }

  @Override
  protected ChooseTextBookPresenter getPresenter() {
    return new ChooseTextBookPresenter(true);
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_syn_class;
  }

  @Override
  protected void initView() {
    emptyView = fIb(R.id.id_practice_empty_content);
    loadingView = fIb(R.id.loading_view);
    noNetView = fIb(R.id.no_net_layout);
    recyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
    refreshLayout = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    adapter = new PracticeAdapter();
    // A delegate is picked by the item's class, so each object type passed to showPracticeItems
    // needs a key here.
    HashMap<Class, ItemDataDelegates> map = new HashMap<>();
    map.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
    map.put(SectionTitle.class, new SectionTitleDelegate());
    PracticePicDelegate picDelegate = new PracticePicDelegate();
    map.put(TextBookSlot.class, picDelegate);
    // This delegate is handed the adapter itself, so it must be created after the adapter.
    map.put(TextUnit.class, new TextUnitDelegate(adapter));
    map.put(PracticeLessonItem.class, new PracticeLessonDelegate());
    adapter.addItemDelegate(map);

    recyclerView.setAdapter(adapter);

    refreshLayout.setColorSchemeResources(R.color.colorAccent);
    refreshLayout.setOnRefreshListener(() -> {
      mCoreHandler.refreshTextBookInfo();
    });

    fIb(R.id.id_practice_empty_input_ok).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // The entity can be null, for example before any load has returned. In that case a
            // toast is shown instead of opening the book chooser.
            ChooseTextBookEntity entity = mCoreHandler.getChooseTextBookEntity();
            if (entity != null) {
              CoreRouter.getInstance().navigateToChooseBook(entity);
            } else {
              ToastUtils.showCenterToast("数据为空,请重新加载数据");
            }
          }
        }
    );

    fIb(R.id.text_fresh_homework).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            mCoreHandler.refreshTextBookInfo();
          }
        }
    );

    // The loading pane is shown before the first request so that the result callbacks replace it.
    showLoading();
    mCoreHandler.loadTextBookInfo();

    // Tapping a book slot opens SynPracticeActivity with that slot's version, content name, book
    // id and the type the delegate reports.
    picDelegate.setListener((slot, type) -> {
      SynPracticeActivity.start(getContext(), slot.textBook.getVersion_name(),
          slot.textBook.getContent_name(), slot.textBook.getBook_id(), type);
    });
  }

  @Override
  public void showLoadingState() {
    stopRefresh();
    showNoNet();
  }

  @Override
  public void showPracticeItems(List<Object> list) {
    stopRefresh();
    showList();
    // Clearing first makes each result replace the list rather than append to it.
    adapter.clear();
    adapter.addAll(list);
  }

  @Override
  public void onPause() {
    super.onPause();
    isResumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    isResumed = true;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    isUserVisible = isVisibleToUser;
  }

  @Override
  public void onEventHandler(EventBusManager.MessageEvent event) {
    super.onEventHandler(event);
    switch (event.eventType) {
      case 50111:
        // String.valueOf turns null data into "null", so only a literal "0" triggers the reload.
        if (TextUtils.equals(String.valueOf(event.data), "0")) {
          showLoading();
          mCoreHandler.loadTextBookInfo();
        }
        break;
      case 50112:
        // Both flags must hold, so only a resumed fragment on the visible tab opens payment.
        if (isUserVisible && isResumed) {
          PayUtils.goPay(getActivity());
        }
        break;
    }
  }

  @NonNull
  @Override
  public IUIOption getUIOperational() {
    return this;
  }
}

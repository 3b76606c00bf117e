/*
 * Shows the textbook chooser screen: a RecyclerView whose items switch between a full-width list
 * of three school stages and a three-column grid of book details. onInitView finds the views,
 * registers one delegate per item class, installs the layout and hands the stage entries plus any
 * textbook from the launching intent to the TextBookSelectPresenter in mCoreHandler. The presenter
 * then drives the screen through the TextBookSelectView callbacks: loading dialog, adapter state,
 * item lists and a confirm dialog. The item decorations are shared state that showTextBooks and
 * updateAdapterItems swap so that only one style is attached.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.adapter.ChooseTextBookGridItemDecoration;
import com.galnerex.practive.adapter.ChooseTextBookItemDecoration;
import com.galnerex.practive.adapter.delegate.BookSelectItem;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookDelegate;
import com.galnerex.practive.adapter.delegate.TextBookGridDelegate;
import com.galnerex.practive.adapter.delegate.TextBookItemDelegate;
import com.galnerex.practive.presenter.TextBookSelectPresenter;
import com.galnerex.practive.ui.select.TextBookSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * description：选择教材界面
 * </p>
 */
public class ChooseTextBookActivity extends XSBaseActivity<TextBookSelectPresenter>
        implements TextBookSelectView {
    /**
     * Blocking loading dialog, shown by showBookChooser and dismissed by showAddBookHint; it is
     * created in onInitView, so neither callback may run before it.
     */
    private XSLoadingDialog loadingDialog;
    private ChooseTextBookAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SToolBar toolBar;
    //item分割线
    private ChooseTextBookItemDecoration itemDecoration;
    //宫格分割线
    private ChooseTextBookGridItemDecoration gridItemDecoration;

    /**
     * Display names for the stage entries, indexed by the stage code minus 2 in onInitView.
     */
    private String[] gradeNames = {"小学", "初中", "高中"};

    //宫格布局
    private void setupGridLayout() {
        // Three columns; each row's width comes from the span lookup below.
        RecyclerView.LayoutManager layoutManager = new WrapperGridLayoutManager(this, 3);
        final int spanCount = ((WrapperGridLayoutManager) layoutManager).getSpanCount();
        // 详情项占一列
        ((WrapperGridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A book detail takes one of the three columns, so three books share a row; every
                // other item, and every position while the adapter holds no real items, takes all
                // three columns.
                if (adapter.getRealItemCount() > 0 && adapter.getItem(position) instanceof TextBookSelectInfoDetail) {
                    return 1;
                }
                //对应占位item，占尽整行
                return spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The list decoration is attached first; showTextBooks and updateAdapterItems swap it for
        // the grid one later.
        recyclerView.addItemDecoration(itemDecoration);
    }


    final void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void showAdapterItems(List<Object> items) {
        // A null or empty list leaves the current items and adapter state untouched; only the
        // refresh spinner is stopped.
        if (CollectionUtils.isNotEmpty(items)) {
            adapter.normalState();
            adapter.setList(items);
        }
        hideRefresh();
    }


    @Override
    public void dismissProgress() {
        hideRefresh();
    }

    @Override
    public void updateAdapterItems(List<Object> items) {
        // Swaps back to the list decoration before the items are replaced, so the full-width
        // entries are not drawn with grid spacing.
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.removeItemDecoration(gridItemDecoration);
        adapter.setList(items);
    }

    @Override
    public void showConfirmDialog2(TextBookSelectInfoDetail item, DialogInterface.OnClickListener pAction, DialogInterface.OnClickListener nAction) {
        // 按钮点击时先关闭对话框，再转交给调用方
        XSDialogHelper.createWaitDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.txt_practice_confirm_title, item.getAname()))
                .setPositiveButtonText(R.string.txt_dialog_common_ok).setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    pAction.onClick(dialog, which);
                }).setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    nAction.onClick(dialog, which);
                }).create().show();
    }

    @Override
    public void showBookChooser() {
        // The dialog stays up until showAddBookHint dismisses it.
        loadingDialog.show();
    }

    @Override
    public void showSelectDialog() {
        // Puts the adapter into its empty state rather than opening a dialog.
        adapter.errorEmptyState();
    }


    @Override
    public void showTextBooks(List<TextBookSelectInfoDetail> books) {
        // Swaps to the grid decoration that matches the one-column span given to book details.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(gridItemDecoration);
        adapter.setList(books);
    }

    @Override
    public void hideTextBooks() {
        // Puts the adapter into its network-error state.
        adapter.errorNetState();
    }

    @Override
    public void showAddBookHint() {
        loadingDialog.dismiss();
    }

    @Override
    public void setAdapterDelegate(BookSelectItem item) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_choose_text_book;
    }


    @Override
    public void getData() {

    }

    @Override
    public void onSelectionChanged() {
        // A changed selection closes the screen and returns to the caller.
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the presenter is loading, a back press goes to resetLoading instead of closing the
        // screen.
        if (mCoreHandler.isLoading()) {
            mCoreHandler.resetLoading();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public TextBookSelectPresenter getPresenter() {
        // A new presenter per call; the base class keeps the instance it receives as mCoreHandler.
        return new TextBookSelectPresenter();
    }

    @Override
    public TextBookSelectView getUIOperational() {
        return this;
    }

    @Override
    public void onInitListener() {
        // The toolbar back arrow goes through onBackPressed, so it gets the same loading check.
        toolBar.setLeftClickListener(view -> onBackPressed());
        refreshLayout.setOnRefreshListener(() -> {
            // A pull while the presenter is busy only stops the spinner, so two loads never run at
            // once.
            if (mCoreHandler.isBusy()) {
                hideRefresh();
            } else {
                mCoreHandler.refresh();
            }
        });
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_practice_choose_text_book_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_practice_choose_text_book_swf);
        toolBar = (SToolBar) findViewById(R.id.id_practice_choose_text_book_tool_bar);
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The adapter is created first because TextBookItemDelegate and both decorations hold a
        // reference to it.
        adapter = new ChooseTextBookAdapter();
        HashMap<Class, ItemDataDelegates> delegateHashMap = new HashMap<>();
        delegateHashMap.put(BookSelectItem.class, new TextBookItemDelegate(mCoreHandler, adapter));
        delegateHashMap.put(TextBookSelectInfo.class, new TextBookDelegate(mCoreHandler));
        delegateHashMap.put(TextBookSelectInfoDetail.class, new TextBookGridDelegate(mCoreHandler));

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(1000);
        // The animator above is configured, but a null animator is set, so item changes are not
        // animated.
        recyclerView.setItemAnimator(null);
        // Both decorations must exist before setupGridLayout, which attaches itemDecoration.
        itemDecoration = new ChooseTextBookItemDecoration(this, adapter);
        gridItemDecoration = new ChooseTextBookGridItemDecoration(this, adapter);
        setupGridLayout();
        // Delegates are registered before setAdapter so that the first bind can find a delegate
        // for each item class.
        adapter.addItemDelegate(delegateHashMap);
        recyclerView.setAdapter(adapter);
        LogUtils.error("error refresh:" + recyclerView.getAdapter());
        TextBookInfo textBookInfo = null;
        int period = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is optional. Without it, textBookInfo stays null and period stays 0, so no
            // grade starts selected. CoreRouter sends it as a ChooseTextBookEntity.
            ChooseTextBookEntity chooseEntity = intent.getParcelableExtra("practice_period");
            // Both the entity and its textbook must be present; otherwise the defaults remain.
            if (chooseEntity != null && chooseEntity.textBook != null) {
                textBookInfo = chooseEntity.textBook;
                period = XSNumberFormatUtils.stringFormatInt(textBookInfo.getPeriod());
            }
        }
        ArrayList<BookSelectItem> modules = new ArrayList<>();
        // Stage codes run 2 to 4 and map to gradeNames indexes 0 to 2. For example, a textbook
        // period of "3" marks only the entry for code 3 (index 1) as selected.
        for (int i = 2; i <= 4; i++) {
            modules.add(BookSelectItem.create(i, gradeNames[i - 2], period == i));
        }
        // The stage entries and the optional current textbook are handed to the presenter, which
        // loads and shows the data.
        mCoreHandler.setData(modules, textBookInfo);
    }
}

/*
 * Drives a textbook picker whose list mixes period rows with the textbooks of the one expanded
 * period. setData seeds the period rows and starts loadPeriods, which requests every period's
 * textbooks at once and, after all replies arrive, expands the row marked selected. toggleExpand
 * then moves the expansion between rows by editing the same items list. Choosing a textbook loads
 * its versions through loadVersions, guarded by the detailLoading flag, and setUseTextBook saves
 * the final choice. Requests run on the io scheduler, report on the main thread and reach the view
 * only after isAttached passes.
 */
package com.galnerex.practive.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.example.ui.utils.CollectionUtils;
import com.galnerex.practive.adapter.delegate.BookSelectItem;
import com.galnerex.practive.ui.select.TextBookSelectView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TextBookSelectPresenter extends XSCommonPresenter<TextBookSelectView> {
    /**
     * The current choice passed to setData; isSelectedPeriod and isSelectedVersion compare against
     * it and report false while it is null.
     */
    private TextBookInfo textBookInfo;
    private List<BookSelectItem> periods;
    /**
     * Flat display list in which each expanded BookSelectItem row is followed by its books, so
     * indices shift whenever books are inserted or removed.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The row last passed to toggleExpand or auto-expanded by loadPeriods; it may be collapsed,
     * because collapsing keeps it here with selected set to false.
     */
    private BookSelectItem selectedPeriod;

    /**
     * Set by loadVersions and cleared only by resetLoading or a failed version request, so a
     * finished load still blocks the next one until resetLoading runs.
     */
    private boolean detailLoading;

    /**
     * Returns the index of the first period row flagged selected, or -1; book entries are skipped
     * by the type check.
     */
    private int findExpandedIndex() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object o = items.get(i);
            if (o instanceof BookSelectItem && ((BookSelectItem) o).selected) {
                return i;
            }
        }
        return -1;

    }

    private void onBookChanged() {
        if (isAttached()) {
            mUIOption.onSelectionChanged();
        }
    }

    private void showItems(List<Object> items) {
        if (isAttached()) {
            mUIOption.updateAdapterItems(items);
        }
    }


    private void showSelectedPeriod(BookSelectItem selectedPeriod) {
        if (isAttached()) {
            mUIOption.setAdapterDelegate(selectedPeriod);
        }
    }

    private void hideDetailLoading() {
        if (isAttached()) {
            mUIOption.showAddBookHint();
        }
    }

    private void showConfirmDialog(TextBookSelectInfoDetail versionBean,
                                   DialogInterface.OnClickListener positive,
                                   DialogInterface.OnClickListener negative) {
        if (isAttached()) {
            mUIOption.showConfirmDialog2(versionBean, positive, negative);
        }
    }

    private void showLoadingView() {
        if (isAttached()) {
            mUIOption.showBookChooser();
        }
    }

    private void loadPeriods() {
        List<Observable<List<TextBookSelectInfo>>> reqs = new ArrayList<>();
        for (BookSelectItem period : periods) {
            // One request per period, keyed by the period's id as a string.
            reqs.add(Api.instance().getPracticeService().getTextBookPeriodInfo(String.valueOf(period.id))
                .map(TextBookSelectMapper.getInstance()));
        }
        // merge emits each reply as it arrives, in any order, and stops at the first failed
        // request.
        Observable.merge(reqs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new XSObserver<List<TextBookSelectInfo>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    showErrorState();
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<TextBookSelectInfo> textBookSelectInfos) {
                    if (CollectionUtils.isNotEmpty(textBookSelectInfos)) {
                        // A reply is matched to its period by the first entry's period string,
                        // e.g. a list whose first entry has period "2" is stored on the row with
                        // id 2. Empty or null replies are dropped, leaving that row without books.
                        String period = textBookSelectInfos.get(0).getPeriod();
                        for (BookSelectItem item : periods) {
                            if (TextUtils.equals(String.valueOf(item.id), period)) {
                                item.books = textBookSelectInfos;
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // If any period still lacks books after all replies, the empty state is shown
                    // instead of the list.
                    boolean emptyNext = false;
                    for (BookSelectItem item : periods) {
                        if (!CollectionUtils.isNotEmpty(item.books)) {
                            emptyNext = true;
                            break;
                        }
                    }
                    if (emptyNext) {
                        showEmptyState();
                    } else {
                        int expandedIndex = findExpandedIndex();

                        if (expandedIndex != -1) {
                            Object o = items.get(expandedIndex);
                            if (o instanceof BookSelectItem) {
                                final BookSelectItem expandItem = ((BookSelectItem) o);
                                // Auto-expansion happens only while selectedPeriod is null, so a
                                // refresh after the first load does not insert the same books
                                // twice.
                                if (null == selectedPeriod) {
                                    selectedPeriod = expandItem;
                                    int size = items.size();
                                    int next = expandedIndex + 1;
                                    if (next < size) {
                                        items.addAll(next, expandItem.books);
                                    } else {
                                        items.addAll(expandItem.books);
                                    }
                                }
                            }
                        }

                        showPeriodItems(items);
                    }

                    // Runs for both the empty outcome and the list outcome.
                    hideLoadingView();
                }
            });
    }

    private void showErrorState() {
        if (isAttached()) {
            mUIOption.hideTextBooks();
        }
    }

    private void showEmptyState() {
        if (isAttached()) {
            mUIOption.showSelectDialog();
        }
    }

    private void showPeriodItems(List<Object> items) {
        if (isAttached()) {
            mUIOption.showAdapterItems(items);
        }
    }

    private void hideLoadingView() {
        if (isAttached()) {
            mUIOption.dismissProgress();
        }
    }

    /**
     * Collapses any other expanded row first, then flips the given row. E.g. with items [P1, P2]
     * and P1 holding b1, b2, expanding P1 gives [P1, b1, b2, P2]. Expanding P2 next removes b1 and
     * b2 and finds P2 at index 1; since index 2 equals the size, its book c1 is appended, giving
     * [P1, P2, c1]. The same list object is returned, and selectedPeriod ends as the given row
     * even after a collapse.
     */
    public List<Object> toggleExpand(BookSelectItem item) {
        if (null != selectedPeriod && selectedPeriod != item) {
            // removeAll drops every entry equal to one of those books, wherever it sits in the
            // list.
            items.removeAll(selectedPeriod.books);
            selectedPeriod.selected = false;
        }
        if (item.selected) {
            items.removeAll(item.books);
            item.selected = false;
        } else {
            // expand items.
            item.selected = true;
            int indexOf = items.indexOf(item);
            int size = items.size();
            int next = indexOf + 1;
            if (next < size) {
                items.addAll(next, item.books);
            } else {
                items.addAll(item.books);
            }
        }
        selectedPeriod = item;
        return items;
    }


    /**
     * Shows the view's chooser state, then saves the period, version id and book id, passing an
     * empty first argument.
     */
    public void setUseTextBook(TextBookSelectInfoDetail obj, DialogInterface.OnClickListener listener) {
        showLoadingView();

        Api.instance().getPracticeService()
            .setUseTextBookVersion("", obj.getPeriod(), obj.getVersion_id(), obj.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideDetailLoading();
                    // On failure the listener is invoked with a null dialog and BUTTON_POSITIVE,
                    // so it must not rely on the dialog argument; on success it is not invoked.
                    listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<Boolean> result) {
                    // Success broadcasts an event through EventBusManager, then hides the hint
                    // state and notifies the view of the change.
                    EventBusManager.getInstance().post(new EventBusManager
                            .MessageEvent(50111));
                    hideDetailLoading();
                    onBookChanged();
                }

                @Override
                public void onComplete() {

                }
            });
    }

    public void refresh() {
        loadPeriods();
    }

    public boolean isSelectedPeriod(TextBookSelectInfo period) {
        return textBookInfo != null &&
            TextUtils.equals(period.getPeriod(), textBookInfo.getPeriod()) &&
            TextUtils.equals(period.getId(), textBookInfo.getVersion_id());
    }

    public boolean isSelectedVersion(TextBookSelectInfoDetail version) {
        return textBookInfo != null &&
            TextUtils.equals(version.getPeriod(), textBookInfo.getPeriod()) &&
            TextUtils.equals(version.getVersion_id(), textBookInfo.getVersion_id()) &&
            TextUtils.equals(version.getId(), textBookInfo.getBook_id());
    }

    /**
     * Clearing the flag here is what allows the next loadVersions call after a successful load.
     */
    public void resetLoading() {
        detailLoading = false;
        showItems(items);
    }

    public void confirmSelection(TextBookSelectInfoDetail item,
                                 DialogInterface.OnClickListener positive,
                                 DialogInterface.OnClickListener negative) {

        showConfirmDialog(item, positive, negative);
    }

    /**
     * Returns the remembered row unless it is the given one; returns null when no row is
     * remembered.
     */
    public BookSelectItem getOtherSelected(BookSelectItem item) {
        return selectedPeriod == item ? null : selectedPeriod;
    }

    @Nullable
    public TextBookInfo getTextBookInfo() {
        return textBookInfo;
    }

    public void loadVersions(final TextBookSelectInfo period) {
        // Calls made while a load is in flight, or finished but not yet reset, are ignored.
        if (detailLoading) {
            return;
        } else {
            detailLoading = true;
        }

        List<TextBookSelectInfoDetail> versions = period.getTextBookSelectInfoDetails();
        // Versions cached on the period by an earlier request are shown without a network call;
        // the flag still stays set.
        if (CollectionUtils.isNotEmpty(versions)) {
            showVersions(versions);
        } else {
            showLoadingView();

            Api.instance().getPracticeService()
                .getTextBookVersionInfo(period.getPeriod(), period.getId())
                .map(TextBookPeriodMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookSelectInfoDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
                        // Caches the reply on the period so the next call for it takes the cached
                        // branch.
                        period.setTextBookSelectInfoDetails(textBookSelectInfoDetails);
                        showVersions(textBookSelectInfoDetails);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        detailLoading = false;
                        hideDetailLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideDetailLoading();
                    }
                });

        }
    }

    private void showVersions(List<TextBookSelectInfoDetail> versions) {
        if (isAttached()) {
            mUIOption.showTextBooks(versions);
        }
    }

    public boolean isLoading() {
        return detailLoading;
    }

    /**
     * Reads the same flag as isLoading.
     */
    public boolean isBusy() {
        return detailLoading;
    }

    public void setData(List<BookSelectItem> items, TextBookInfo textBookInfo) {
        this.textBookInfo = textBookInfo;
        this.periods = items;
        // Rows are appended rather than replaced, so calling setData twice duplicates the period
        // rows.
        this.items.addAll(items);
        loadPeriods();
    }
}

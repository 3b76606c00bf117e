/*
 * Loads practice records one page at a time and hands each page to the attached
 * PracticeRecordView. loadRecords either restarts at page 1 or moves to the next page, then
 * fetches and unwraps it off the main thread. pageIndex and hasMore are shared between calls: each
 * answer sets hasMore from the page size, and a failed next-page request steps pageIndex back.
 * Every view call first checks isAttached, so answers that arrive after the view has gone are
 * dropped.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.galnerex.practive.ui.select.PracticeRecordView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PracticeRecordPresenter extends XSCommonPresenter<PracticeRecordView> {


    /**
     * Last page asked for, counted from 1; refresh resets it and a next-page load raises it before
     * the request.
     */
    private int pageIndex = 1;
    /**
     * Set from the size of the last page received; once false, next-page loads stop without a
     * request.
     */
    private boolean hasMore = true;


    private void showComplete() {
        // The same isAttached guard in each helper keeps late network callbacks away from a
        // detached view.
        if (!isAttached()) return;
        mUIOption.complete();

    }

    private void showError() {
        if (!isAttached()) return;
        mUIOption.showEmptyRecords();

    }

    private void showRecords(List<PracticeRecordEntity.PracticeRecordItemBean> data,boolean refresh) {
        if (!isAttached()) return;
        mUIOption.showRecordList(refresh,data);

    }



    public void loadRecords(final boolean refresh) {
        // A non-refresh call after the last page just tells the view the list is complete and
        // sends no request.
        if (!refresh && !hasMore) {
            showComplete();
            return;
        }

        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        // Snapshot of the page this call asked for, so onError can tell whether a later call has
        // since changed pageIndex.
        final int requestedPage = pageIndex;
        Api.instance().getPracticeService().getPracticeRecordList(String.valueOf(pageIndex), "1")
                .map(PracticeRecordMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeRecordEntity>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(PracticeRecordEntity practiceRecordEntity) {
                        int total = practiceRecordEntity.total;
                        List<PracticeRecordEntity.PracticeRecordItemBean> data = practiceRecordEntity.data;

                        // A page of fewer than 20 items is taken as the last one; for example 12
                        // items set hasMore false, while exactly 20 leave it true and allow one
                        // more request.
                        if (data.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }

                        // The refresh flag goes along so the view can replace its list or append
                        // to it.
                        showRecords(data,refresh);

                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failed next-page load is rolled back, and only if nothing moved
                        // pageIndex meanwhile: a failed request for page 3 sets it back to 2, so
                        // the next load asks for page 3 again.
                        if (!refresh && pageIndex == requestedPage) {
                            pageIndex--;
                        }
                        showError();
                    }

                    @Override public void onComplete() {
                        showComplete();

                    }
                });

    }
}

/*
 * Lets the user choose a textbook version and grade for one practice period. The constructor reads
 * the period name, a sync flag and the current version and book ids from the launching intent.
 * loadVersionBooks fetches the versions, flattens their version_period_info into
 * versionPeriodInfos, copies version fields down onto every grade, marks the current choice and
 * shows it. selectVersion then moves the selection within that list, so it relies on a loaded,
 * non-empty list. useTextBookVersion saves one grade on the server and broadcasts the period
 * through EventBusManager.
 */
package com.galnerex.practive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.ui.select.ChooseBookView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TextBookVersionPresenter extends XSCommonPresenter<ChooseBookView>{


    /**
     * Flat list of every version of every returned entity. It is rebuilt on each load, and
     * selectVersion's indexes refer to its positions.
     */
    private       List<NewChooseBookEntity.VersionPeriodInfoBean> versionPeriodInfos =
            new ArrayList<>();//版本表
    private String practicePeriod;
    private boolean synClass;
    private String versionId;
    private String bookId;

    /**
     * The intent must carry a ChooseTextBookEntity under "practice_period"; all four fields come
     * from it.
     */
    public TextBookVersionPresenter(Intent intent) {
        ChooseTextBookEntity bookEntity = intent.getParcelableExtra("practice_period");
        practicePeriod = bookEntity.versionName;
        synClass = bookEntity.selected;
        versionId = bookEntity.textBook.getVersion_id();
        bookId = bookEntity.textBook.getBook_id();
    }

    /**
     * The versions in the response, or an empty list when it carries none.
     */
    static List<NewChooseBookEntity> fakeEmpty(BaseEntity<List<NewChooseBookEntity>> entity) {
        // Turns a null data list into a new empty list; otherwise returns the response's own list.
        return entity.data == null ? new ArrayList<NewChooseBookEntity>() : entity.data;
    }

    /**
     * Called after a successful save; it hides the view's loading view.
     */
    private void showSaveSuccess() {
        if (!isAttached()) return;
        mUIOption.hideLoadingView();
    }

    /**
     * Called after both a successful and a failed save; it calls the view's onRetry.
     */
    private void hideLoading() {
        if (!isAttached()) return;
        mUIOption.onRetry();
    }

    /**
     * Shows the grades of the first version marked selected, together with the whole list. If none
     * is marked, it shows the first version's grades, and an empty list shows nothing.
     */
    private void showVersionList(List<NewChooseBookEntity.VersionPeriodInfoBean> books) {
        if (!isAttached()) return;
        for (NewChooseBookEntity.VersionPeriodInfoBean versionPeriodInfoBean : books) {
            if (versionPeriodInfoBean.isSelect()) {
                mUIOption.showVersionAndGrades(books,
                        versionPeriodInfoBean.getVersion_grades());
                return;
            }
        }
        if (books.size() > 0) {
            mUIOption.showVersionAndGrades(books,
                    books.get(0).getVersion_grades());
        }
    }


    /**
     * 设置版本id
     */
    public void useTextBookVersion(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean checkedQ) {
        // All three ids are sent as strings taken from the grade, which is why loadVersionBooks
        // copies version id and period onto each grade.
        Api.instance().getPracticeService().setUseTextBookVersion(practicePeriod,
                String.valueOf(checkedQ.getVersion_period()), String.valueOf(checkedQ.getVersion_id()), String.valueOf
                (checkedQ.getContent_id()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {


                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(BaseEntity<Boolean> entity) {
                        // Posted for any response that arrives, without reading its Boolean, and
                        // carries practicePeriod so listeners know which period changed.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50111,
                                practicePeriod));
                        hideLoading();
                        showSaveSuccess();
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    /**
     * 加载书本切换版本信息
     */
    public void loadVersionBooks() {
        Api.instance().getPracticeService().getVersionBook(practicePeriod)
                .map(TextBookDetailMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<NewChooseBookEntity>>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(List<NewChooseBookEntity> entity) {
                        // Cleared first so a reload replaces the previous versions rather than
                        // adding to them.
                        versionPeriodInfos.clear();
                        for (NewChooseBookEntity newChooseBookEntity : entity) {
                            versionPeriodInfos.addAll(newChooseBookEntity.getVersion_period_info());
                        }
                        boolean hasSelected = false;
                        for (NewChooseBookEntity.VersionPeriodInfoBean versionPeriodInfoBean :
                                versionPeriodInfos) {
                            // Every grade gets its parent's version id, period, name and the sync
                            // flag, so a grade passed on its own still holds everything
                            // useTextBookVersion sends.
                            for (NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade :
                                    versionPeriodInfoBean.getVersion_grades()) {
                                grade.setVersion_id(versionPeriodInfoBean.getVersion_id());
                                grade.setVersion_period(versionPeriodInfoBean.getVersion_period());
                                grade.setVersion_name(versionPeriodInfoBean.getVersion_name());
                                grade.setSynClass(synClass);
                                // Matches by string: a version_id of 12 becomes "12" and must
                                // equal versionId, and content_id must likewise equal bookId. Each
                                // grade that matches, and its version, is marked selected.
                                if (TextUtils.equals(String.valueOf(versionPeriodInfoBean.getVersion_id()), versionId)
                                        && TextUtils.equals(String.valueOf(grade.getContent_id()), bookId)) {
                                    versionPeriodInfoBean.setSelect(true);
                                    grade.setSelect(true);
                                    hasSelected = true;
                                }
                            }
                        }

                        // If nothing matched, the first version is marked so the view has one to
                        // show, but none of its grades is marked.
                        if (!hasSelected && versionPeriodInfos.size() > 0) {
                            NewChooseBookEntity.VersionPeriodInfoBean versionPeriodInfoBean =
                                    versionPeriodInfos.get(0);
                            versionPeriodInfoBean.setSelect(true);
                        }

                        showVersionList(versionPeriodInfos);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // Unreachable host, timeout and XSNetWorkException go to the network-error
                        // view; every other failure goes to the general load-error view.
                        if (e instanceof XSNetWorkException ||
                                e instanceof UnknownHostException ||
                                e instanceof SocketTimeoutException) {
                            showNetworkError();
                        } else {
                            showLoadError();
                        }
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    private void showLoadError() {
        if (!isAttached()) return;
        mUIOption.showLoadingView();
    }

    private void showNetworkError() {
        if (!isAttached()) return;
        mUIOption.showVersionLoading();
    }

    /**
     * Both indexes start at 0 and keep that value when no version matches. For example, with [id 1
     * selected, id 2], selectVersion("2") unmarks index 0, marks index 1 and passes (0, 1, grades
     * of id 2).
     */
    public void selectVersion(String versionId) {
        int unSelected = 0;
        int selected = 0;
        for (int i = 0; i < versionPeriodInfos.size(); i++) {
            NewChooseBookEntity.VersionPeriodInfoBean versionPeriodInfoBean =
                    versionPeriodInfos.get(i);
            // Any marked version other than the requested one is unmarked; if several were marked,
            // unSelected keeps the last index.
            if (versionPeriodInfoBean.isSelect()
                    && !TextUtils.equals(versionId, String.valueOf(versionPeriodInfoBean.getVersion_id()))) {
                //取消版本选中状态
                versionPeriodInfoBean.setSelect(false);
                unSelected = i;
            }
            //选中版本
            if (TextUtils.equals(versionId, String.valueOf(versionPeriodInfoBean.getVersion_id()))) {
                versionPeriodInfoBean.setSelect(true);
                selected = i;
            }
        }
        // The marks in versionPeriodInfos change even when no view is attached; only the view
        // update is skipped, and get(selected) needs at least one loaded version.
        if (!isAttached()) return;
        mUIOption.selectGrade(unSelected, selected,
                versionPeriodInfos.get(selected)
                        .getVersion_grades());
    }
}

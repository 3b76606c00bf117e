/*
 * Loads the chosen textbook and its units for a practice list and hands them to the attached view.
 * loadTextBookInfo fetches the textbook for the current period type and builds the header entity.
 * When the textbook has an id, it chains into loadTextBookDetails, whose result
 * fillTextBookDetails turns into adapter rows. Both requests run on the io scheduler, report on
 * the main thread and reach the view only after isAttached passes. toggleUnit later expands or
 * collapses a unit's lessons inside the adapter list, and reload repeats whichever step has not
 * yet succeeded.
 */
package com.galnerex.practive.presenter;

import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextBookSlot;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.PracticeLessonItem;
import com.galnerex.practive.adapter.delegate.SectionTitle;
import com.galnerex.practive.adapter.delegate.TextUnit;
import com.galnerex.practive.ui.select.PracticeListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ChooseTextBookPresenter extends XSCommonPresenter<PracticeListView> {
    /**
     * Set only by a successful info load; reload uses it to go straight to the detail request.
     */
    private TextBookInfo textBookInfo;
    /**
     * Always the first row of the list; it is created in loadTextBookInfo before any detail load
     * can start.
     */
    private ChooseTextBookEntity chooseEntity;
    private String periodType;
    private boolean unitMode;

    public ChooseTextBookPresenter(boolean unitMode) {
        this.unitMode = unitMode;
        // Unit mode requests period type "0" and the other mode "1"; the same string is copied
        // into chooseEntity.versionName.
        this.periodType = unitMode ? "0" : "1";
    }

    /**
     * Rows are built in this order: the header entity, then in unit mode a section title, the
     * three-icon TextBookSlot and a second title, then one TextUnit per detail. Lessons are not
     * added as rows; they stay inside each TextUnit until toggleUnit inserts them.
     */
    private void fillTextBookDetails(List<TextBookDetail> details, TextBookInfo textBookInfo) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(chooseEntity);
        if (unitMode) {
            data.add(SectionTitle.create("按题型训练", R.color.white));
            data.add(new TextBookSlot(
                    R.mipmap.practice_word,
                    R.mipmap.practice_sent,
                    R.mipmap.practice_pred,
                    textBookInfo));
            data.add(SectionTitle.create("按单元训练", R.color.color_f9f9f9));
        }

        int startIndex = 0;
        for (TextBookDetail detail : details) {

            // The counter is 1-based and shared by a unit and its lessons: with three details the
            // units get 1, 2 and 3, and every lesson of the second unit also gets 2.
            startIndex += 1;
            String unitName = detail.getUnit_name();
            List<TextBookDetail.LessonsBean> lessons = detail.getLessons();
            List<PracticeLessonItem> items = new ArrayList<PracticeLessonItem>();
            for (TextBookDetail.LessonsBean lesson : lessons) {
                PracticeLessonItem item = new PracticeLessonItem();
                item.book = detail;
                item.lesson = lesson;
                item.index = startIndex;
                // The section id joins version name, content name and unit name, e.g. version V,
                // content C and unit U give "V C-U".
                item.sectionId = textBookInfo.getVersion_name() + " " +
                        textBookInfo.getContent_name() + "-" + unitName;
                item.unlocked = true;
                items.add(item);
            }
            data.add(TextUnit.ofExercise(unitName, items, false, this, startIndex));
        }

        showUnits(data);
    }

    private void showUnits(List<Object> data) {
        if (isAttached()) {
            mUIOption.showPracticeItems(data);
        }
    }

    private void loadTextBookDetails(final TextBookInfo textBookInfo) {
        Api.instance().getPracticeService().getTextBookDetailInfo(textBookInfo.getBook_id())
                .map(new Function<BaseEntity<List<TextBookDetail>>,
                        List<TextBookDetail>>() {
                    @Override
                    public List<TextBookDetail> apply(BaseEntity<List<TextBookDetail>> t) throws Exception {
                        // If data is null, RxJava 2's map emits a NullPointerException, which
                        // reaches onError below as a non-network error.
                        return t.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Network failures ask the view for its loading state; any other error,
                        // including a failed mapping, shows the empty view.
                        if (e instanceof XSNetWorkException) {
                            showNetworkError();
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TextBookDetail> textBookDetails) {
                        fillTextBookDetails(textBookDetails, textBookInfo);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showLoadingState();
        }
    }

    private void showLoadError() {
        if (isAttached()) {
            mUIOption.showPracticeEmpty();
        }
    }

    public void loadTextBookInfo() {

        Api.instance()
                .getPracticeService()
                .getTextBookInfo(periodType)
                .map(TextBookInfoMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<TextBookInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNetworkError();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final TextBookInfo textBookInfo) {
                        ChooseTextBookPresenter.this.textBookInfo = textBookInfo;
                        chooseEntity = new ChooseTextBookEntity();
                        chooseEntity.textBook = textBookInfo;
                        chooseEntity.versionName = periodType;
                        chooseEntity.selected = unitMode;

                        // An empty id means no textbook is chosen, so the empty view is shown and
                        // no detail request is made. textBookInfo is already stored either way, so
                        // reload would go to the detail request.
                        boolean isChooseEmpty = TextUtils.isEmpty(textBookInfo.getId());
                        if (isChooseEmpty) {
//                            数据不存在
                            showLoadError();
                        } else {
                            // The detail request starts only while the view is attached.
                            if (isAttached()) {
                                loadTextBookDetails(textBookInfo);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public ChooseTextBookEntity getChooseEntity() {
        return chooseEntity;
    }

    /**
     * Here locked == true means the unit's lessons currently sit right after it in the list. The
     * true branch removes them and reports a removed range starting one past the unit; the false
     * branch inserts them at that spot. The range notice assumes the lessons were contiguous after
     * the unit.
     */
    public void toggleUnit(PracticeAdapter adapter, TextUnit textUnit) {
        List<Object> list = adapter.getList();
        // An empty or missing list leaves the unit's flag unchanged.
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }

        boolean locked = textUnit.locked;
        int indexOf = list.indexOf(textUnit);
        int startIndex = indexOf;
        List<PracticeLessonItem> lessons = textUnit.lessons;
        if (locked) {
            textUnit.locked = false;
            list.removeAll(lessons);
            adapter.notifyItemRangeRemoved(startIndex + 1, lessons.size());
        } else {
            textUnit.locked = true;
            int next = startIndex + 1;
            // When the unit is the last row, the lessons are appended rather than inserted at an
            // index equal to the size.
            if (next < list.size()) {
                adapter.addAll(lessons, next);
            } else {
                adapter.addAll(lessons);
            }
        }
    }

    /**
     * Refetches only the details once textBookInfo is known; otherwise starts again from the info
     * request.
     */
    public void reload() {
        if (null != textBookInfo) {
            loadTextBookDetails(textBookInfo);
        } else {
            loadTextBookInfo();
        }
    }

    private void noOp() {
    }
}

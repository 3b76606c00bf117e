/*
 * Lets the user pick a textbook version and then a grade or content item, using two side-by-side
 * lists fed by the TextBookVersionPresenter in mCoreHandler, which is built from the launching
 * intent. onInitView shows the loading screen; getData asks the presenter for versions, and
 * showVersionAndGrades fills both lists. Tapping a version calls selectVersion, which leads to
 * selectGrade refreshing rows and replacing the grade list. Tapping a grade opens a confirm dialog
 * whose OK shows a loading dialog and calls useTextBookVersion; later callbacks either close the
 * screen or dismiss the dialog.
 */
package com.galnerex.practive.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.GradeDelegate;
import com.galnerex.practive.adapter.delegate.VersionDelegate;
import com.galnerex.practive.presenter.TextBookVersionPresenter;
import com.galnerex.practive.ui.select.ChooseBookView;

import java.util.HashMap;
import java.util.List;

/**
 * 重新选择教材
 */
@Route(path = "/practice/activity_choose_book")
public class NewChooseTextBookActivity extends XSBaseActivity<TextBookVersionPresenter>
        implements ChooseBookView {
    /**
     * Loading dialog shown when a choice is confirmed and dismissed by onRetry.
     */
    XSLoadingDialog loadingDialog;
    private SToolBar toolBar;
    private RecyclerView versionRecyclerView;
    private RecyclerView gradeRecyclerView;

    private View loadingView;
    private View recyclerLayout;
    private View noNetView;
    private View emptyView;

    private MultiItemAdapter versionAdapter;
    private MultiItemAdapter gradeAdapter;

    /**
     * Codes: 0 loading, 1 no network, 2 both lists, 3 empty. Exactly one screen is visible after
     * each call.
     */
    private void switchState(int type) {
        loadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        recyclerLayout.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    private VersionDelegate versionDelegate;

    private GradeDelegate gradeDelegate;

    @Override
    public void showVersionLoading() {
        showNoNetState();
    }

    @Override
    public void showVersionAndGrades(List<NewChooseBookEntity.VersionPeriodInfoBean> versions, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> versionGradesBeans) {
        showRecyclerState();
        // Both lists are cleared and refilled, so nothing from a previous load remains.
        versionAdapter.clear();
        versionAdapter.addAll(versions);
        gradeAdapter.clear();
        gradeAdapter.addAll(versionGradesBeans);
    }


    final void showConfirmDialog(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean item) {
        // Title text: the version name followed, for a synchronized-class item, by grade name and
        // grade type, or otherwise by the content name.
        XSDialogHelper.createWaitDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.txt_practice_confirm_title, item.getVersion_name() + (item.isSynClass() ? item.getGrade_name() + item.getGrade_type() : item.getContent_name())))
                .setPositiveButtonText(R.string.txt_dialog_common_ok).setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The loading dialog stays up until onRetry dismisses it or hideLoadingView
                    // finishes the activity.
                    loadingDialog.show();
                    mCoreHandler.useTextBookVersion(item);
                }).setNegativeButtonClickListener((dialog, which) -> dialog.dismiss()).create().show();
    }

    @Override
    public void showLoadingView() {
        switchState(3);
    }

    @Override
    public void hideLoadingView() {
        // Closes the screen.
        finish();
    }

    @Override
    public void onRetry() {
        loadingDialog.dismiss();
    }

    private void showRecyclerState() {
        switchState(2);
    }

    private void showLoadingState() {
        switchState(0);
    }

    private void showNoNetState() {
        switchState(1);
    }

    @Override
    public TextBookVersionPresenter getPresenter() {
        // The intent is passed so that the presenter can read the extras it was launched with.
        return new TextBookVersionPresenter(getIntent());
    }

    @Override
    public void getData() {
        mCoreHandler.loadVersionBooks();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_new_choose_text_book;
    }


    @Override
    public void selectGrade(int version, int grade, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> versionGradesBeans) {
        // Rows at positions version and grade in the version list are redrawn one each, then the
        // grade list is replaced.
        versionAdapter.notifyItemRangeChanged(version, 1);
        versionAdapter.notifyItemRangeChanged(grade, 1);
        gradeAdapter.clear();
        gradeAdapter.addAll(versionGradesBeans);
    }

    @Override
    public void onInitListener() {
        // Relies on onInitView having already created versionDelegate and gradeDelegate.
        toolBar.setLeftClickListener(view -> finish());
        versionDelegate.setListener(version -> mCoreHandler.selectVersion(version));
        gradeDelegate.setListener(grade -> showConfirmDialog(grade));
    }

    @Override
    public void onInitView() {
        loadingDialog=XSDialogHelper.createLoadingDialog(this);
        versionRecyclerView = (RecyclerView) findViewById(R.id.versionRv);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        gradeRecyclerView = (RecyclerView) findViewById(R.id.gradeRv);
        loadingView = findViewById(R.id.loading_view);
        recyclerLayout = findViewById(R.id.recyclerLl);
        noNetView = findViewById(R.id.no_net_layout);
        emptyView = findViewById(R.id.id_practice_empty_content);
        // The shared empty layout is reused with its own title and with the action button hidden,
        // as this screen has no action to offer.
        TextView emptyTitle=(TextView)findViewById(R.id.id_practice_empty_title);
        emptyTitle.setText("暂未分配教材");
        findViewById(R.id.id_practice_empty_input_ok).setVisibility(View.INVISIBLE);
        // Two adapters, each with a single delegate for its own bean class.
        versionAdapter = new MultiItemAdapter();
        gradeAdapter = new MultiItemAdapter();
        versionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        gradeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        HashMap<Class, ItemDataDelegates> delegateHashMap = new HashMap<>();
        versionDelegate = new VersionDelegate();
        delegateHashMap.put(NewChooseBookEntity.VersionPeriodInfoBean.class, versionDelegate);

        HashMap<Class, ItemDataDelegates> delegateHashMap2 = new HashMap<>();

        gradeDelegate = new GradeDelegate();
        delegateHashMap2.put(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean.class, gradeDelegate);

        versionAdapter.addItemDelegate(delegateHashMap);
        gradeAdapter.addItemDelegate(delegateHashMap2);
        versionRecyclerView.setAdapter(versionAdapter);
        gradeRecyclerView.setAdapter(gradeAdapter);
        // Loading stays visible until the presenter responds to getData.
        showLoadingState();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}

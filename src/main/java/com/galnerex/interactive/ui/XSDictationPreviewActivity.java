/*
 * Shows a task's dictation items in a vertical RecyclerView and lets the user edit each item, play
 * or stop its audio, and submit the whole set. onInitView binds the views and registers a single
 * DictationItemDelegate with the adapter. It then passes the intent's "task_detail.data"
 * parcelable to mCoreHandler.loadPreviewData. Results come back through the SentenceListView
 * callbacks: they replace the list, show or hide the two loading dialogs, open the score screen,
 * or route onward. onInitListener uses toolBar, answerDelegate and commitButton, which onInitView
 * assigns, so onInitView must run first.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.SpaceItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.adapter.DictationItemDelegate;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.answerdetail.TaskPresenter;
import com.galnerex.interactive.ui.practice.SentenceListView;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

/**
 * 听写预览
 *
 */

@Route(path = "/interactive/activity_job_task_dictation_preview")
public class XSDictationPreviewActivity extends XSBaseActivity<TaskPresenter> implements SentenceListView {

    private SToolBar              toolBar;
    private RecyclerView          recyclerView;
    private Button                commitButton;
    private MultiItemAdapter      adapter;
    /**
     * Kept as a field because onInitListener attaches the DictationListener to the same delegate
     * instance that onInitView registered with the adapter.
     */
    private DictationItemDelegate answerDelegate;

    /**
     * Plain loading dialog, shown by showProgress and dismissed by hideProgress.
     */
    private XSLoadingDialog     loadingDialog;
    /**
     * Dialog showing "答案保存中"; scrollToTop shows it and onRefreshDone dismisses it, so the two
     * calls work as a pair.
     */
    private XSLoadingTextDialog loadingTextDialog;

    /**
     * Returning true for the back key consumes it, so the activity is not finished directly; the
     * exit dialog decides instead, and all other keys fall through to super.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button (txt_answer) only dismisses, keeping the user on this screen; the
     * negative button (txt_login_out) dismisses and then finishes the activity.
     */
    final void showExitDialog() {
        XSDialogHelper.createErrorDialog(this).setMsgRes(R.string.txt_is_login_out)
                .setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true).setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out).create().show();
    }

    @Override
    public void showEmptyList () {
        // Routes to the interactive task for the current task id with the continue command string,
        // then finishes so this preview does not stay behind it on the back stack.
        CoreRouter.getInstance()
                .navigateToInteractiveTaskWithCmd(mCoreHandler.getTaskId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void scrollToTop () {
        loadingTextDialog.show();
    }

    @Override
    public void onRefreshDone () {
        loadingTextDialog.dismiss();
    }

    @Override
    public void showProgress () {
        loadingDialog.show();
    }

    @Override
    public void hideProgress () {
        loadingDialog.dismiss();
    }

    @Override
    public void showMessage (String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void getData () {

    }

    /**
     * Returns a new TaskPresenter on every call, so each call yields an unrelated instance.
     */
    @Override
    public TaskPresenter getPresenter () {
        return new TaskPresenter();
    }

    @Override
    public int getLayoutID () {
        return R.layout.activity_xsdictation_preview;
    }

    @Override
    public void showList (List<DictationItem> list) {
        // Clearing before addAll replaces the contents rather than appending; an empty list leaves
        // the adapter empty.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void showResult (String title, String completeNum, int score, boolean isCollection,boolean isFull) {
        // Opens the score screen but does not finish this activity.
        ScoreMenuActivity.launch(this, score, title, completeNum, isCollection, isFull);
    }

    @Override
    public void onInitListener () {
        toolBar.setLeftClickListener(view -> showExitDialog());
        answerDelegate.setListener(new DictationItemDelegate.DictationListener() {
            @Override
            public void onEdit (int position) {
                mCoreHandler.selectItem(position);
            }

            @Override
            public void onPlay (String url) {
                mCoreHandler.playAudio(url);
            }

            @Override
            public void onStop () {
                mCoreHandler.stopAudio();
            }

            @Override
            public void onSubmit (int pos, String content) {
                // TextUtils.isEmpty is true for both null and "", so such input only shows an
                // error toast and is never passed on; for example "cat" at position 2 becomes
                // updateItemText(2, "cat").
                if (TextUtils.isEmpty(content)) {
                    showMessage(XSResourceUtil.getString(R.string.txt_error_input));
                } else {
                    mCoreHandler.updateItemText(pos, content);
                }
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The fast-click check drops rapid repeat taps, so a double tap does not call
                // onSubmitClick twice.
                if (!XSScreenUtils.isFastClick()) {
                    mCoreHandler.onSubmitClick();
                }
            }
        });
    }

    @Override
    public void onInitView () {
        Intent intent = getIntent();
        // Without an intent every view field and both dialogs stay null, and later callbacks that
        // use them would fail.
        if (intent == null) {
            return;
        }
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        commitButton = (Button) findViewById(R.id.commitBt);

        adapter = new MultiItemAdapter();
        // Only DictationItem is mapped, so every item passed to showList is rendered by
        // answerDelegate.
        HashMap<Class, ItemDataDelegates> itemDelegates = new HashMap<>();
        answerDelegate = new DictationItemDelegate();
        itemDelegates.put(DictationItem.class, answerDelegate);
        adapter.addItemDelegate(itemDelegates);

        LinearLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(this, 0, 1, XSResourceUtil.getColor(R.color.color_e8e8e8)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The parcelable from "task_detail.data" is the only input to loading; the loaded items
        // arrive later through showList or showEmptyList.
        mCoreHandler.loadPreviewData(intent.getParcelableExtra("task_detail.data"));
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this, "答案保存中");
    }

    /**
     * The activity itself serves as the IUIOption.
     */
    @Override
    public IUIOption getUIOperational () {
        return this;
    }
}

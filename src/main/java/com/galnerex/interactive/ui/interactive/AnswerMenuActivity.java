/*
 * Lists the questions of a spoken-answer task as sections and starts submission through
 * InteractiveFinishPresenter. getData reads a DataTagEntity from the shared IntentUtils store
 * (ChooseAnswerActivity puts one there before it routes to the answer menu) and hands it to the
 * presenter. The presenter then calls back to fill the list, enable the top submit button, show or
 * dismiss the loading dialog, and open the confirmation dialog. It ends either by routing to a
 * result screen through showAnswerResult or by returning to the task through onMenuClosed.
 * Event-bus events 20 and 21 close the screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.menu.AnswerMenuDelegate;
import com.galnerex.interactive.ui.adapter.answer.menu.AnswerMenuSection;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuAdapter;
import com.galnerex.interactive.ui.answerdetail.InteractiveFinishPresenter;
import com.galnerex.interactive.ui.practice.MenuView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 口语答题界面问题列表
 */

@Route(path = "/interactive/activity_interactive_answer_menu")
public class AnswerMenuActivity extends XSBaseActivity<InteractiveFinishPresenter> implements MenuView {

    private RecyclerView                menuRecycler;
    private XSAnswerMenuAdapter         adapter;
    private SToolBar                    toolBar;
    /**
     * submitButton stays disabled and has no click handler until refreshMenu runs.
     */
    private View                        submitButton, submitBottomButton;
    private XSLoadingDialog             loadingDialog;
    private XSDialog                    errorDialog;


    @Override
    public void getData() {
        // The entity is looked up by class in the application-wide IntentUtils store, not read
        // from the Intent; when it is null, initData is never called and the list shows only its
        // empty layout.
        DataTagEntity entity = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(DataTagEntity.class);
        if (entity != null) {
            mCoreHandler.initData(entity);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_answer_menu;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInitView() {
        menuRecycler = findViewById(R.id.id_interactive_answer_menu_recycler_view);
        menuRecycler.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new XSAnswerMenuAdapter();
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(AnswerMenuSection.class, new AnswerMenuDelegate());
        adapter.addItemDelegate(map);

        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.string_base_empty_title;
        // The adapter shows this entity and delegate pair when it has no rows, and tipsRes
        // supplies the message text.
        Pair pair = Pair.create(emptyEntity, emptyDelegate);
        adapter.setEmptyLayout(pair);


        menuRecycler.setAdapter(adapter);
        toolBar = findViewById(R.id.id_interactive_answer_menu_tool_bar);
        submitButton = findViewById(R.id.id_interactive_answer_menu_btn_submit);
        submitButton.setEnabled(false);
        submitBottomButton = findViewById(R.id.id_interactive_answer_menu_btn_submit_bottom);

        // The dialog is built once here and reopened by each showEmptyMenu call; Cancel only
        // closes it, and OK starts the forced submission.
        errorDialog = XSDialogHelper.createErrorDialog(this).setMsgTitle(getString(R.string.txt_interactive_not_finish_all))
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .setPositiveButtonText(R.string.txt_dialog_common_ok)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the fast-click check, so a quick second
                        // tap still closes it but does not submit twice.
                        if (XSScreenUtils.isFastClick()) {
                            return;
                        }
                        // Passes true, unlike the plain submit() that refreshMenu wires to the top
                        // button.
                        mCoreHandler.submitByType(true);
                    }
                }).create();

        loadingDialog = XSDialogHelper.createLoadingDialog(this);
        // Cancelable, so the user can close the loading dialog with Back while a submission is
        // running.
        loadingDialog.setCancelable(true);

    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> onBackPressed());
    }

    @Override
    public InteractiveFinishPresenter getPresenter() {
        return new InteractiveFinishPresenter();
    }

    @Override
    public MenuView getUIOperational() {
        return this;
    }

    @Override
    public void showEmptyMenu() {
        errorDialog.show();
    }

    @Override
    public void hideMenu() {
        loadingDialog.dismiss();
    }

    @Override
    public void onMenuReady() {
        // The isShowing check keeps repeated onMenuReady calls from opening the dialog again while
        // it is already showing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showAnswerResult(int score, String category, String seqNo, boolean showScore, boolean isLoop, boolean canNext) {
        // When canNext is true, the screen opens the task record detail for seqNo, posts event 23
        // and finishes every activity except the main one. Otherwise it opens ScoreMenuActivity
        // with the score, category, seqNo and the two flags.
        if (canNext) {
            CoreRouter.getInstance().navigateToTaskRecordDetail(seqNo);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
            XSActivityManager.singleInstance().finishAllExceptMain();
        } else {
            ScoreMenuActivity.launch(this, score, category, seqNo, showScore, isLoop);
        }
    }

    @Override
    public void onMenuClosed() {
        // Returns to the interactive task with the task id and a continue command string, then
        // closes this menu.
        CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(mCoreHandler.getTaskId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Events 20 and 21 both just finish this screen.
            case 20:
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMenuItems(ArrayList<AnswerMenuSection> sections) {
        // Adds the sections without clearing first, so a second call appends to the rows already
        // shown.
        adapter.addAll(sections);
    }

    @Override
    public void refreshMenu() {
        submitButton.setEnabled(true);
        // setOnClickListener replaces any earlier listener, so calling refreshMenu more than once
        // still submits only once per tap.
        submitButton.setOnClickListener(view -> mCoreHandler.submit());
    }
}

/*
 * Hosts one open question at a time as a vertical list of tip, stem, record, picture and input
 * rows, each drawn by its own delegate. mCoreHandler, created by getPresenter, loads the data and
 * drives the screen through StatusView callbacks: showItems fills the list, updateButtons toggles
 * the submit, next and change-picture controls, and the loading methods handle dialogs. Picking a
 * photo uses PictureSelectUtils: statSubmit opens the picker, onActivityResult forwards picker
 * results, and updateImage hands the chosen file to mCoreHandler. Event-bus messages report item
 * updates and recording events to the handler.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.InputItem;
import com.galnerex.interactive.ui.adapter.open.question.InputItemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.PictureItem;
import com.galnerex.interactive.ui.adapter.open.question.PictureItemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemItem;
import com.galnerex.interactive.ui.adapter.open.question.RecordItem;
import com.galnerex.interactive.ui.adapter.open.question.RecordItemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TipItem;
import com.galnerex.interactive.ui.adapter.open.question.TipItemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.XSOpenQuestionAdapter;
import com.galnerex.interactive.ui.answerdetail.ItemListener;
import com.galnerex.interactive.ui.practice.StatusView;
import com.galnerex.mrouter.e.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 开放问题
 */
@Route(path = "/interactive/activity_job_task_open_question")
public class OpenQuestionActivity extends XSBaseActivity<ItemListener> implements StatusView {

    private SToolBar toolBar;
    private RecyclerView recyclerView;
    XSOpenQuestionAdapter adapter;
    private WrapperLinerLayoutManager layoutManager;
    TextView nextButton;
    private TextView changePicButton;
    private XSDialog exitDialog;
    /**
     * One dialog instance is reused; showLoading attaches its dismiss listener each time it is
     * shown.
     */
    private XSLoadingTextDialog loadingDialog;

    @Override
    public void onInitListener() {

        toolBar.setLeftClickListener(v -> onBackPressed());
        // The flag tells submit whether the next-question button is currently visible.
        toolBar.setRightClickListener(v -> mCoreHandler.submit(nextButton.getVisibility() == View.VISIBLE));
        nextButton.setOnClickListener(v -> mCoreHandler.nextQuestion());
        changePicButton.setOnClickListener(OpenQuestionSecondViewClickListener.create(this));
    }

    /**
     * Refuses to open the picker while audio is recording or playing, with a centered toast naming
     * which one. Otherwise it opens photo selection with a callback tied to this activity and
     * default options.
     */
    void statSubmit(View v) {
        if (mCoreHandler.isRecording()) {
            ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_recording));
            return;
        }
        if (mCoreHandler.isPlaying()) {
            ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_playing));
            return;
        }
        ViewUtils.selectPhoto(this, OpenQuestionPictureSelectedCallback.create(this), new PictureSelectUtils.Options());
    }

    void updateImage(Bitmap bitmap, File file) {
        // The crop always writes the same file: each picture moves it to a name of its own.
        File own = new File(CutActivity.getAvatarPath(this), System.currentTimeMillis() + "_" + CutActivity.AVATAR_PATH);
        mCoreHandler.updatePicture(adapter.getItems(), "file://" + (file.renameTo(own) ? own : file).getAbsolutePath());
        mCoreHandler.onPictureSelected();
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nextButton = (TextView) findViewById(R.id.nextTv);
        changePicButton = (TextView) findViewById(R.id.changePicTv);
        adapter = new XSOpenQuestionAdapter();
        // Each row class maps to its delegate; only PictureItemDelegate receives the activity.
        HashMap<Class, ItemDataDelegates> delegateMaps = new HashMap<>();
        delegateMaps.put(TipItem.class, new TipItemDelegate());
        delegateMaps.put(QuestionStemItem.class, new QuestionStemDelegate());
        delegateMaps.put(RecordItem.class, new RecordItemDelegate());
        delegateMaps.put(PictureItem.class, new PictureItemDelegate(this));
        delegateMaps.put(InputItem.class, new InputItemDelegate());
        adapter.addItemDelegate(delegateMaps);
        // Vertical list; whether it can scroll is later set by setRecording.
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Cancel only closes the dialog; OK closes it and finishes with no call into mCoreHandler.
        exitDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.txt_is_login_out))
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.txt_dialog_common_ok)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        loadingDialog = XSDialogHelper.createLoadingTextDialog(this);
    }

    @Override
    public ItemListener getPresenter() {
        return new ItemListener();
    }

    @Override
    public void getData() {
        // Without an intent nothing is loaded; loadData itself reads no extras here.
        if (getIntent() == null) return;
        mCoreHandler.loadData();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_open_question;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void setRecording(boolean isRecording) {
        // The flag is passed through as given, so true enables list scrolling and false disables
        // it.
        layoutManager.setScrollEnabled(isRecording);
    }

    @Override
    public void showCount(int position) {
        // Rebinds just the one row at position.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void updateButtons(boolean isShowNext, boolean isChangePicSwitch, boolean isSubmitSwitch) {
        // Assumes the toolbar's right view is a LinearLayout whose first child is the submit
        // TextView; a null view or child skips the styling.
        LinearLayout container = (LinearLayout) toolBar.getRightView();
        if (container != null) {
            TextView submitBtn = (TextView) container.getChildAt(0);
            if (submitBtn != null) {
                // When isSubmitSwitch is true, the submit text becomes unclickable and takes the
                // primary color; when false, it is clickable and dark grey.
                submitBtn.setClickable(!isSubmitSwitch);
                submitBtn.setTextColor(XSResourceUtil.getColor(isSubmitSwitch ? R.color.colorPrimary : R.color.color_333333));
            }
        }
        nextButton.setVisibility(isShowNext ? View.VISIBLE : View.GONE);
        changePicButton.setVisibility(isChangePicSwitch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 19:
                int index = (int) event.data;
                // Only the id from data2 reaches the handler; refreshItems then redraws the list
                // after updateItem.
                int id = (int) event.data2;
                mCoreHandler.updateItem(id);
                mCoreHandler.refreshItems();
                break;
            // Recording events are forwarded to the handler with no payload.
            case 25:
                mCoreHandler.onRecordEvent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The three picker request codes go to PictureSelectUtils; any other code is left to
            // the base class.
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    @Override
    public void showSubmitting() {
        // Closes the shared DialogUtils loading dialog that showTip opens.
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void showTip(String res) {
        DialogUtils.showLoadingDialog(this, res, true);
    }

    @Override
    public void showLoading() {
        // Setting the listener again on each show replaces the previous one; any dismissal of this
        // dialog calls cancelLoading.
        loadingDialog.show();
        loadingDialog.setOnDismissListener(dialog -> mCoreHandler.cancelLoading());
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showEmpty() {
        // Warns that free storage is below 100 MB and that the cache must be cleared before
        // answering. The dialog cannot be cancelled by back or by tapping outside. OK clears the
        // cache on a worker thread; cancel only closes the dialog.
        XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(this));
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showItems(List data, boolean isLastQuestion) {
        // The next button reads the complete label on the last question and the next-question
        // label otherwise.
        nextButton.setText(isLastQuestion ? XSResourceUtil.getString(R.string.txt_interactive_complete)
                : XSResourceUtil.getString(R.string.txt_interactive_role_play_next_question));
        // Clears the adapter before adding the new rows, so each question replaces the previous
        // one.
        adapter.clear();
        adapter.addAll(data);
    }
}

package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.PermissionUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.PracticeLessonDelegate;
import com.galnerex.practive.adapter.delegate.PracticeLessonItem;
import com.galnerex.practive.adapter.delegate.TextUnit;
import com.galnerex.practive.adapter.delegate.TextUnitDelegate;
import com.galnerex.practive.presenter.TextBookLessonPresenter;
import com.galnerex.practive.ui.select.PracticeSelectView;

import java.util.HashMap;
import java.util.List;

public class SynPracticeActivity extends XSBaseActivity<TextBookLessonPresenter>
    implements PracticeSelectView {


  private static final String EXTRA_VERSION_NAME = "versionName";
  private static final String EXTRA_CONTENT_NAME = "contentName";
  private static final String EXTRA_BOOK_ID = "bookId";
  private static final String EXTRA_TYPE = "type";

  private TextView emptyTitleView;
  private ImageView emptyLogoView;
  private View loadingView;
  private View emptyContentView;
  private View noNetView;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout refreshLayout;
  private SToolBar toolBar;
  private PracticeAdapter adapter;

  private XSLoadingTextDialog loadingTextDialog;
  private XSLoadingDialog loadingDialog;
  private TextView emptyActionButton;
  public int[] colorSchemes = new int[]{R.color.colorPrimary};
  private String pageTitle;
  String versionName;
  String contentName;
  String bookId;
  String type;

  private void stopRefresh() {
    refreshLayout.setRefreshing(false);
  }

  /**
   * These codes differ from SynClassFragment: 0 loading, 1 no network, 2 list, 3 empty. Any other
   * value hides every pane.
   */
  private void showState(int position) {
    int loadingcode = 0;
    final boolean load = position == loadingcode;
    int netcode = 1;
    final boolean noNet = position == netcode;
    int contentcode = 3;
    final boolean empty = position == contentcode;
    int listContentcode = 2;
    final boolean list = position == listContentcode;
    loadingView.setVisibility(load ? View.VISIBLE : View.GONE);
    noNetView.setVisibility(noNet ? View.VISIBLE : View.GONE);
    refreshLayout.setVisibility(list ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(list ? View.VISIBLE : View.GONE);
    emptyContentView.setVisibility(empty ? View.VISIBLE : View.GONE);
  }

  private void showList() {
    showState(2);
  }

  private void showLoading3() {
    showState(0);
  }

  private void showNoNet() {
    showState(1);
  }

  /**
   * @param type 1 单词 2 句子 4 角色
   */
  public static void start(Context context, String versionName, String contentName, String bookId,
      int type) {
    Intent intent = new Intent(context, SynPracticeActivity.class);
    intent.putExtra(EXTRA_VERSION_NAME, versionName);
    intent.putExtra(EXTRA_CONTENT_NAME, contentName);
    intent.putExtra(EXTRA_BOOK_ID, bookId);
    // The type is sent as a string. onInitView parses it back with Integer.valueOf, which throws
    // if the extra is missing or not numeric, so callers should go through this method.
    intent.putExtra(EXTRA_TYPE, String.valueOf(type));
    context.startActivity(intent);
  }

  private void showEmpty() {
    showState(3);
  }

  @Override
  public void showPracticeTop() {
    stopRefresh();
    showEmpty();
  }

  @Override
  public void refreshList() {
    // This dialog cannot be cancelled, so the user must pick a button. Cache clearing runs on a
    // worker thread to keep disk work off the UI thread.
    XSDialogHelper.createSuccessDialog(this).setCancelable(false)
        .setNegativeButtonText(com.galnerex.interactive.R.string.txt_add_to_class_cancel)
        .setNegativeButtonClickListener(
            (dialog, which) -> {
              dialog.dismiss();
            }
        ).setPositiveButtonText(com.galnerex.interactive.R.string.txt_clear_cache)
        .setPositiveButtonClickListener(
            (dialog, which) -> {
              dialog.dismiss();
              UIThreadUtil.runOnWorkThread(
                  () -> AppConfig.getInstance().clearCache(SynPracticeActivity.this));
            }
        ).setMsgTitle("内存空间不足100M！").setMsgDesc("需清除缓存才能作答").create().show();
  }

  @Override
  public void showLoading() {
    loadingTextDialog.show();
  }

  @Override
  public void showContent() {
    loadingTextDialog.dismiss();
  }

  @Override
  public TextBookLessonPresenter getPresenter() {
    return new TextBookLessonPresenter();
  }

  @Override
  public void getData() {
    // Loads using the four values read from the intent in onInitView.
    mCoreHandler.loadTextBooks(versionName, contentName, bookId, type);
  }

  @Override
  public int getLayoutID() {
    return R.layout.activity_syn_practice;
  }

  @Override
  public void hideLoading() {
    loadingDialog.show();
  }

  @Override
  public void addDelegate(PracticeLessonItem entity) {
    // Asks for confirmation before downloading over a non-WiFi connection. The download starts
    // only from the positive button.
    XSDialogHelper.createDownloadDialog(this).setCancelable(false).setNegativeButtonText(
        com.galnerex.interactive.R.string.txt_add_to_class_cancel).setNegativeButtonClickListener(
        (dialog, which) -> {
          dialog.dismiss();
        }
    ).setPositiveButtonText(com.galnerex.interactive.R.string.txt_download_continue)
        .setPositiveButtonClickListener((dialog, which) -> {
          dialog.dismiss();
          mCoreHandler.startDownload(entity);
        }).setMsgTitle("当前是非WiFi网络！").setMsgDesc("是否使用流量继续下载？").create().show();
  }

  @Override
  public void showError() {
    stopRefresh();
    showNoNet();
  }

  @Override
  public void showItems(List<Object> list) {
    // The spinner is stopped and the list shown before the items are replaced, so one call moves
    // any state to the list.
    stopRefresh();
    showList();
    adapter.clear();
    adapter.addAll(list);
  }

  @Override
  public void onEventHandler(EventBusManager.MessageEvent event) {
    super.onEventHandler(event);
    switch (event.eventType) {
      // Unlike SynClassFragment, this opens payment with no visibility or resume check.
      case 50112:
        PayUtils.goPay(this);
        break;
    }

  }


  @Override
  public void onInitListener() {
    toolBar.setLeftClickListener(v -> {
      //返回
      finish();
    });
    emptyActionButton.setOnClickListener(v -> finish());
  }

  @Override
  public void onInitView() {
    Intent intent = getIntent();
    // With no intent, nothing below runs and no view field is bound.
    if (intent == null) {
      return;
    }
    versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
    contentName = intent.getStringExtra(EXTRA_CONTENT_NAME);
    bookId = intent.getStringExtra(EXTRA_BOOK_ID);
    type = intent.getStringExtra(EXTRA_TYPE);
    emptyContentView = findViewById(R.id.id_practice_empty_content);
    emptyLogoView = (ImageView) findViewById(R.id.id_practice_empty_logo);
    emptyLogoView.setBackgroundDrawable(
        XSResourceUtil.getDrawableCompat(R.drawable.ic_practice_no_record));

    emptyTitleView = (TextView) findViewById(R.id.id_practice_empty_title);
    emptyTitleView.setText("教材不存在");

    emptyActionButton = (TextView) findViewById(R.id.id_practice_empty_input_ok);
    emptyActionButton.setText("去别处看看");
    loadingView = findViewById(R.id.loading_view);
    noNetView = findViewById(R.id.no_net_layout);
    recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
    toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);

    // Types 1, 2 and 4 set a title. Any other value leaves pageTitle null.
    switch (Integer.valueOf(type)) {
      case 1:
        pageTitle = XSResourceUtil.getString(R.string.txt_word_read);
        break;
      case 2:
        pageTitle = XSResourceUtil.getString(R.string.txt_sentence_read);
        break;
      case 4:
        pageTitle = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
        break;
      default:
        break;
    }
    toolBar.setCenterTxt(pageTitle);

    adapter = new PracticeAdapter();
    HashMap<Class, ItemDataDelegates> map = new HashMap<>();
    map.put(TextUnit.class, new TextUnitDelegate(adapter));
    // This delegate gets the activity, unlike the fragment's no-argument instance.
    map.put(PracticeLessonItem.class, new PracticeLessonDelegate(this));
    adapter.addItemDelegate(map);
    WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // Both dialogs are created here, so presenter callbacks that show or dismiss them must come
    // after onInitView.
    loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
    loadingDialog = XSDialogHelper.createLoadingDialog(this);

    refreshLayout.setColorSchemeResources(colorSchemes);
    refreshLayout.setOnRefreshListener(() -> {
      // A pull-to-refresh repeats the same request as getData.
      mCoreHandler.loadTextBooks(versionName, contentName, bookId, type);
    });
    // The initial pane is loading until a result callback picks another state.
    showLoading3();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results are also forwarded to PermissionUtils so that requests it made get their answer.
    PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void scrollToTop() {
    loadingDialog.dismiss();
  }

  @Override
  public void dismissDialog() {
    ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_no_net_tips));
  }

  @Override
  public IUIOption getUIOperational() {
    return this;
  }

}

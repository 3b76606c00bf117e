/*
 * Loads the detail of a finished practice task and plays its recorded or reference audio,
 * downloading files that are not stored locally. loadAnswerDetail picks a loader from the job's
 * type and submitted flag. Each loader fetches on an IO thread, turns the response into view items
 * on the main thread and passes them to the view only while it is attached. Every play method sets
 * the shared busy flag and returns at once if it is already set. onPlayEnded clears the flag and
 * turns scrolling back on, and each download gives the one download manager its own callback
 * before it starts.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.DictationWordItem;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.RolePlaySectionItem;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.RolePlaySentenceItem;
import com.galnerex.interactive.ui.adapter.answer.details.sentence.SentenceDetailItem;
import com.galnerex.interactive.ui.adapter.answer.details.text.TextParagraphItem;
import com.galnerex.interactive.ui.adapter.answer.details.text.TextSentenceItem;
import com.galnerex.interactive.ui.adapter.answer.details.word.WordDetailItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionPictureItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionScoreItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionSoundItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionStemItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionTextItem;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionTitleItem;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.AnswerDetailView;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerDetailPresenter extends XSCommonPresenter<AnswerDetailView> {

  /**
   * Task record directory. It is the target directory for every download here, and it is joined by
   * plain string concatenation with file names to build open-question audio paths.
   */
  private final String audioCacheDir;
  /**
   * Player taken from IJKAudioRecorder.getInstance. Each playback registers its callback on it
   * first, and onDestroy pauses it and unregisters.
   */
  private final IJKAudioRecorder audioPlayer;
  /**
   * Built with a null argument. downloadAndPlay and playDuanList each set a fresh
   * OnDownLoadCallback on it just before starting their own download.
   */
  private final DownLoadManagerNew downloadManager;
  /**
   * Job read from the intent extra "xs_parcelable_data". Its resultId, type and submitted fields
   * drive every loader, and it may be null, which loadAnswerDetail and isSubmitted check.
   */
  private JobCacheEntity jobEntity;
  /**
   * Passed as the first argument of every FileDownloadEntity.setFileDownloadInfo call made here.
   */
  private static final String APP_CODE = "-AC32DS43_00100";
  /**
   * Set to true by every play method before it starts and cleared by onPlayEnded or by
   * playDuanList after a batch download. While it is true, play calls do nothing, and only then
   * does pausePlayback pause.
   */
  private boolean busy;
  /**
   * Written only by loadAllAnswers, from the response content, before it is shown.
   */
  private List<XSAnswerDetailEntity> answerList;

  /**
   * Stores the job and prepares the player, download manager and cache directory. Nothing is
   * loaded until loadAnswerDetail is called.
   */
  public AnswerDetailPresenter(Intent intent) {
    audioPlayer = IJKAudioRecorder.getInstance();
    downloadManager = new DownLoadManagerNew(null);
    audioCacheDir = CachePaths.getTaskRecordDir();
    jobEntity = intent.getParcelableExtra("xs_parcelable_data");
  }

  /**
   * Appends one WordDetailItem per bean, in list order, to items. A null list adds nothing. Each
   * item gets this presenter so that its play actions call back here.
   */
  private void addWordItems(ArrayList<Object> items, List<XSWordsAnswerDetailEntity.ContentBean> beanList) {
    if (beanList != null) {
      for (XSWordsAnswerDetailEntity.ContentBean contentBean : beanList) {
        WordDetailItem detailItem = WordDetailItem.create(this, contentBean);
        items.add(detailItem);
      }
    }
  }

  /**
   * Returns one SentenceDetailItem per content bean. A null response, data or content gives an
   * empty list, which is still shown.
   */
  private ArrayList<Object> buildSenItems(BaseEntity<XSSenAnswerDetailEntity> responseModel) {
    ArrayList<Object> items = new ArrayList<>();
    if (responseModel != null) {
      XSSenAnswerDetailEntity data = responseModel.data;
      if (data != null) {
        List<XSSenAnswerDetailEntity.ContentBean> contentBeans = data.getContent();
        if (contentBeans != null) {
          for (XSSenAnswerDetailEntity.ContentBean contentBean : contentBeans) {
            SentenceDetailItem detailItem = SentenceDetailItem.create(this, contentBean);
            items.add(detailItem);
          }
        }
      }
    }
    return items;
  }

  /**
   * Unlike buildSenItems, the response itself is read without a null check. Null data gives an
   * empty list.
   */
  private ArrayList<Object> buildWordsItems(BaseEntity<XSWordsAnswerDetailEntity> responseModel) {
    ArrayList<Object> items = new ArrayList<>();
    XSWordsAnswerDetailEntity data = responseModel.data;
    if (data != null) {
      addWordItems(items, data.getContent());
    }
    return items;
  }

  /**
   * Used for types 1, 2 and 4 once the job is submitted. It fetches the detail by resultId as a
   * raw string and parses it with the AnswerHelper parser for that type.
   */
  private void loadDetailFromService() {
    Api.instance()
        .getPracticeService()
        .getDetail(jobEntity.resultId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<String>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(String response) {
            ArrayList<Object> items = new ArrayList<>();
            // Type 1 gives word items. Type 2 parses the same word-shaped data and converts each
            // bean to a sentence item. Type 4 builds role-play items, which here go through
            // showItems rather than showRolePlayItems. Any other type leaves the list empty.
            switch (jobEntity.type) {
              case 1:
                List<XSWordsAnswerDetailEntity.ContentBean> list = AnswerHelper.parseWordsDetail(response);
                addWordItems(items, list);
                break;
              case 2:
                List<XSWordsAnswerDetailEntity.ContentBean> contentBeans = AnswerHelper.parseWordsDetail(response);
                buildWordsAsSenItems(items, contentBeans);
                break;
              case 4:
                BaseEntity<XSRolePlayAnswerDetailEntity> rolePlayAnswerDetailEntityBaseEntity = AnswerHelper.parseRolePlayDetail(response);
                ArrayList<Object> rolePlayItems = buildRolePlayItems(rolePlayAnswerDetailEntityBaseEntity);
                items.addAll(rolePlayItems);
                break;
              default:
                break;
            }
            // Called even when the list is empty, for example for a type not handled in the
            // switch.
            showItems(items);
          }

          // The base observer handles the error first, then the view is updated through showError.
          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Fallback for any type loadAnswerDetail does not handle. The parameter has the field's name,
   * and loadAnswerDetail passes the field itself. The category is the type as a decimal string, so
   * type 7 sends "7".
   */
  private void loadAllAnswers(final JobCacheEntity jobEntity) {
    Map<String, Object> params = ReportParams.createResultIdParams(jobEntity.resultId);
    ReportParams.putCategory(params, String.valueOf(jobEntity.type));
    Api.instance()
        .getTaskService()
        .getCompleteAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSAnswerDetailAllEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          // If either data or its content is null, the view is left as it is and answerList keeps
          // its earlier value or null.
          @Override public void onNext(BaseEntity<XSAnswerDetailAllEntity> responseModel) {
            if (responseModel.data != null) {
              answerList = responseModel.data.getContent();
              if (answerList != null) {
                showAnswers(answerList);
              }
            }
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Like the other view helpers below, this does nothing when the view is detached, so responses
   * and download callbacks that arrive after detach are dropped.
   */
  private void enableScroll() {
    if (isAttached()) {
      mUIOption.makeCanScrollable();
    }
  }

  private void showAnswers(List<XSAnswerDetailEntity> answerList) {
    if (isAttached()) {
      mUIOption.showAnswerDetails(answerList);
    }
  }

  /**
   * Called when a download fails, just before the callback's audioPlayError.
   */
  private void resetLoading() {
    if (isAttached()) {
      mUIOption.hideProgress();
    }
  }

  /**
   * Called after a single download succeeds and after a playDuanList batch completes, just before
   * playback is retried.
   */
  private void hideLoading() {
    if (isAttached()) {
      mUIOption.showRetryButton();
    }
  }

  /**
   * Called just before any download starts, in downloadAndPlay and playDuanList.
   */
  private void showLoading() {
    if (isAttached()) {
      mUIOption.showEmptyState();
    }
  }

  /**
   * Called from the onError of every loader that overrides it.
   */
  private void showError() {
    if (isAttached()) {
      mUIOption.hideLoading();
    }
  }

  /**
   * Used only by loadRolePlay. Every other loader, including the role-play branch of
   * loadDetailFromService, uses showItems.
   */
  private void showRolePlayItems(ArrayList<Object> items) {
    if (isAttached()) {
      mUIOption.showScoreList(items);
    }
  }

  private void showItems(ArrayList<Object> items) {
    if (isAttached()) {
      mUIOption.showAnswerList(items);
    }
  }

  private void disableScroll() {
    if (isAttached()) {
      mUIOption.makeUnScrollable();
    }
  }

  /**
   * Used for type 200. It has no onError override, so failures are left to XSObserver's own
   * handling and showError is not called.
   */
  private void loadOpenQuestion(JobCacheEntity apiService) {
    Map<String, Object> params = ReportParams.createResultIdParams(apiService.resultId);
    ReportParams.putCategory(params, String.valueOf(apiService.type));
    Api.instance()
        .getTaskService()
        .getCompleteOpenQuestionAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<DataEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseEntity<DataEntity> responseModel) {
            ArrayList<Object> items = buildOpenQuestionItems(responseModel);
            showItems(items);
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * If file exists, it plays at once. Otherwise it downloads audioUrl into audioCacheDir: with an
   * empty fileName the manager chooses the name, else fileName is used with the "mp3" extension.
   * On success it calls itself with the same arguments, so the second call finds the file and
   * plays it, which holds only when the download was written to the path given as file.
   */
  private void downloadAndPlay(final String audioUrl, final String file, final String fileName, final AudioStateCallback callBack) {
    if (FileUtil.isExisted(file)) {
      playFile(file, callBack);
    } else {
      showLoading();
      final FileDownloadEntity downloadEntity = new FileDownloadEntity();
      if (TextUtils.isEmpty(fileName)) {
        downloadEntity.setFileDownloadInfo(APP_CODE, audioUrl, audioCacheDir);
      } else {
        downloadEntity.setFileDownloadInfo(APP_CODE, audioUrl, audioCacheDir, "mp3", fileName);
      }
      downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
        @Override public void downloadFilesSuccess(FileDownloadEntity fileDownloadInfo) {
          hideLoading();
          downloadAndPlay(audioUrl, file, fileName, callBack);
        }

        // On failure, the loading state is reset and the callback is told of a play error.
        @Override public void downloadFilesFailed(int errorCode, String errorMsg, FileDownloadEntity fileDownloadInfo) {
          resetLoading();
          callBack.audioPlayError();
        }

        @Override public void downloadCompleted(ArrayList<FileDownloadEntity> filesList) {

        }
      });
      downloadManager.startDownloadTask(downloadEntity);
    }
  }

  /**
   * json is the audio url and file is the local record path checked first. When a download is
   * needed, the target path and name come from the url. For "dir/rec", audioFile is
   * getAudioPath("dir/rec") plus ".mp3" and fileName is "rec.mp3". For "dir/rec.mp3", no suffix is
   * added and fileName is "rec.mp3".
   */
  private void playOrDownload(AudioStateCallback callback, String json, String file) {
    if (FileUtil.isExisted(file)) {
      playFile(file, callback);
    } else {
      // With no url and no local file, nothing is played and the callback is told of an error.
      if (TextUtils.isEmpty(json)) {
        callback.audioPlayError();
        return;
      }
      boolean endsWith = json.endsWith(".mp3");
      String audioFile = FileUtil.getAudioPath(json);
      if (!endsWith) {
        audioFile += ".mp3";
      }
      String[] split = json.split("/");
      // The name is the text after the last "/". A url with no "/" is used whole.
      String fileName = split[split.length - 1] + (endsWith ? "" : ".mp3");
      downloadAndPlay(json, audioFile, fileName, callback);
    }
  }

  /**
   * The callback is registered before onPlay so that it receives this playback's events.
   */
  private void playFile(String path, AudioStateCallback callback) {
    audioPlayer.regist(callback);
    audioPlayer.onPlay(true, path);
  }

  /**
   * Same as playFile, but the player is given the whole list of paths at once.
   */
  private void playFileList(ArrayList<String> paths, AudioStateCallback callback) {
    audioPlayer.regist(callback);
    audioPlayer.onPlayList(true, paths);
  }

  /**
   * Used for type 4 before submission, and its items are shown through showRolePlayItems.
   */
  private void loadRolePlay(JobCacheEntity apiService) {
    Map<String, Object> params = ReportParams.createResultIdParams(apiService.resultId);
    ReportParams.putCategory(params, String.valueOf(apiService.type));
    Api.instance()
        .getTaskService()
        .getCompleteRolePlayAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSRolePlayAnswerDetailEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseEntity<XSRolePlayAnswerDetailEntity> responseModel) {
            ArrayList<Object> items = buildRolePlayItems(responseModel);
            showRolePlayItems(items);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Used for type 2 before submission.
   */
  private void loadSen(JobCacheEntity apiService) {
    Map<String, Object> params = ReportParams.createResultIdParams(apiService.resultId);
    ReportParams.putCategory(params, String.valueOf(apiService.type));
    Api.instance()
        .getTaskService()
        .getCompleteSenAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSSenAnswerDetailEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseEntity<XSSenAnswerDetailEntity> responseModel) {
            ArrayList<Object> items = buildSenItems(responseModel);
            showItems(items);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Used for type 3, whatever the submitted flag.
   */
  private void loadText(JobCacheEntity apiService) {
    Map<String, Object> params = ReportParams.createResultIdParams(apiService.resultId);
    ReportParams.putCategory(params, String.valueOf(apiService.type));
    Api.instance()
        .getTaskService()
        .getCompleteTextAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSTextAnswerDetailEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseEntity<XSTextAnswerDetailEntity> responseModel) {
            ArrayList<Object> items = buildTextItems(responseModel);
            showItems(items);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Used for type 1 before submission.
   */
  private void loadWords(JobCacheEntity apiService) {
    Map<String, Object> params = ReportParams.createResultIdParams(apiService.resultId);
    ReportParams.putCategory(params, String.valueOf(apiService.type));
    Api.instance()
        .getTaskService()
        .getCompleteWordsAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSWordsAnswerDetailEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseEntity<XSWordsAnswerDetailEntity> responseModel) {
            ArrayList<Object> items = buildWordsItems(responseModel);
            showItems(items);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Used for type 20, whatever the submitted flag.
   */
  private void loadDictation(JobCacheEntity apiService) {
    Map<String, Object> params = ReportParams.createResultIdParams(apiService.resultId);
    ReportParams.putCategory(params, String.valueOf(apiService.type));
    Api.instance()
        .getTaskService()
        .getCompleteDictationAnswerDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSDictationEntity>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseEntity<XSDictationEntity> responseModel) {
            ArrayList<Object> items = buildDictationItems(responseModel);
            showItems(items);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            showError();
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Returns one DictationWordItem per word of the content, in order. Null data, content or word
   * list gives an empty list. The entity itself is read without a null check.
   */
  private ArrayList<Object> buildDictationItems(BaseEntity<XSDictationEntity> entity) {
    ArrayList<Object> items = new ArrayList<>();
    XSDictationEntity data = entity.data;
    if (data != null) {
      XSDictationEntity.ContentBean contentBean = data.getContent();
      if (contentBean != null) {
        List<XSDictationEntity.ContentBean.WordBean> words = contentBean.getWord();
        if (words != null) {
          for (XSDictationEntity.ContentBean.WordBean word : words) {
            items.add(DictationWordItem.create(word, this));
          }
        }
      }
    }
    return items;
  }

  /**
   * Content is a list of groups, each a list of lists, and only the first inner list of each
   * non-empty group is read. A bean with stitle_type "1" gives a title item. A bean with "3" gives
   * a stem, a score, its answer items and an optional memo. Beans of any other type add nothing.
   */
  private ArrayList<Object> buildOpenQuestionItems(BaseEntity<DataEntity> entity) {
    ArrayList<Object> items = new ArrayList<>();
    DataEntity dataEntity = entity.data;
    if (dataEntity != null) {
      List<List<List<DataEntity.ContentBean>>> dataEntityContent = dataEntity.getContent();
      for (List<List<DataEntity.ContentBean>> dataEntityContent1 : dataEntityContent) {
        if (dataEntityContent1.size() > 0) {
          List<DataEntity.ContentBean> firstContentBean = dataEntityContent1.get(0);
          for (DataEntity.ContentBean contentBean : firstContentBean) {
            String helpType = contentBean.getStitle_type();
            if (TextUtils.equals(helpType, "1")) {
              OpenQuestionTitleItem titleItem = new OpenQuestionTitleItem();
              String isPic = contentBean.getDisplay();
              // The title is marked hidden only when display is exactly "0". Null or any other
              // value leaves it shown.
              titleItem.hidden = TextUtils.equals("0", isPic);
              titleItem.title = contentBean.getTitle();
              titleItem.pic = contentBean.getPic();
              items.add(titleItem);
            } else if (TextUtils.equals(helpType, "3")) {
              OpenQuestionStemItem stemItem = new OpenQuestionStemItem();
              // An empty audio url leaves audioPath as "", otherwise the path is the cache
              // directory joined with the file name taken from the url.
              String audioUrl = contentBean.getAudio_url();
              String audioPath = "";
              if (!TextUtils.isEmpty(audioUrl)) {
                audioPath = audioCacheDir + FileUtil.getFileNameByUrl(audioUrl);
              }
              stemItem.name = contentBean.getQname();
              stemItem.audioPath = audioPath;
              stemItem.pic = contentBean.getPic();
              stemItem.backgroundColor = XSResourceUtil.getColor(R.color.white);
              items.add(stemItem);
              DataEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
              int correctStatus = answer.getCorrect_status();
              OpenQuestionScoreItem scoreItem = new OpenQuestionScoreItem();
              scoreItem.correctStatus = correctStatus;
              scoreItem.score = answer.getScore();
              items.add(scoreItem);

              // stay null unless the answer quality contains a matching entry
              OpenQuestionPictureItem pictureItem = null;
              OpenQuestionSoundItem soundItem = null;

              String quality = answer.getQuality();
              try {
                // quality is read as a JSON array of objects with "url" and "type". Type 1 fills
                // the picture item and type 2 the sound item. A later entry of the same type
                // replaces the earlier one. If the text is not valid JSON, the stack trace is
                // printed and both items stay null.
                JSONArray jSONArray = new JSONArray(quality);
                for (int i = 0; i < jSONArray.length(); i++) {
                  JSONObject jSONObject = jSONArray.optJSONObject(i);
                  final String url = jSONObject.optString("url");
                  final int type = jSONObject.optInt("type");
                  switch (type) {
                    case 1:
                      pictureItem = new OpenQuestionPictureItem();
                      pictureItem.id = contentBean.getId();
                      pictureItem.type = String.valueOf(type);
                      pictureItem.url = url;
                      break;
                    case 2:
                      soundItem = new OpenQuestionSoundItem();
                      soundItem.id = contentBean.getId();
                      soundItem.type = String.valueOf(type);
                      soundItem.url = url;
                      soundItem.presenter = this;
                      break;
                    default:
                      break;
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }

              OpenQuestionTextItem editItem = new OpenQuestionTextItem();
              editItem.result = answer.getResult();

              // Answer items are added in the order answer_type lists them, and unknown type names
              // add nothing. The text item always carries the answer's result.
              List<String> answer_type = contentBean.getAnswer_type();
              for (String type : answer_type) {
                switch (type) {
                  case "text":
                    items.add(editItem);
                    break;
                  case "updimg":
                    items.add(pictureItem);
                    break;
                  case "sound":
                    items.add(soundItem);
                    break;
                  default:
                    break;
                }
              }

              // The memo is added as a plain String item after the answer items, and only when it
              // is non-empty.
              String memo = answer.getMemo();
              if (!TextUtils.isEmpty(memo)) {
                items.add(memo);
              }
            }
          }
        }
      }
    }

    return items;
  }

  /**
   * Adds one RolePlaySectionItem per non-null section, followed by that section's sentence items.
   * section_idx counts across all content beans and is never reset. With two beans of 2 and 3
   * sections, the indexes are 0 to 4. A null section is skipped without using an index.
   */
  private ArrayList<Object> buildRolePlayItems(BaseEntity<XSRolePlayAnswerDetailEntity> responseModel) {
    ArrayList<Object> items = new ArrayList<>();
    if (responseModel != null) {
      XSRolePlayAnswerDetailEntity data = responseModel.data;
      if (data != null) {
        List<XSRolePlayAnswerDetailEntity.ContentBean> contentBeans = data.getContent();
        if (contentBeans != null) {
          int section_idx = 0;
          for (XSRolePlayAnswerDetailEntity.ContentBean contentBean : contentBeans) {
            final List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean> sectionBeans = contentBean.getSection();
            if (sectionBeans != null) {
              for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean sectionBean : sectionBeans) {
                if (sectionBean != null) {
                  RolePlaySectionItem sectionItem = RolePlaySectionItem.create(sectionBean, section_idx);
                  items.add(sectionItem);
                  section_idx++;
                  // sentence
                  List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
                  if (sentence != null) {
                    for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
                      if (sentenceBean != null) {
                        String astring = sentenceBean.getAstring();
                        if (TextUtils.isEmpty(astring)) {
                          // A null or empty sentence becomes "" so that normalizeText and
                          // SpannableString always receive a string.
                          astring = "";
                        }
                        astring = AnswerHelper.normalizeText(astring);
                        SpannableString spannableString = new SpannableString(astring);
                        List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean> words = sentenceBean.getWords();
                        if (words != null) {
                          // The search for the first word starts at the value spaceCount returns
                          // for the sentence.
                          int offset = XSNumberFormatUtils.spaceCount(astring);
                          for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean wordsBean : words) {
                            int wordScore = wordsBean.getWordScore();
                            String word = wordsBean.getWord();
                            if (TextUtils.isEmpty(word)) {
                              continue;
                            }
                            word = AnswerHelper.normalizeText(word);
                            final int colorValue;
                            // A score above 85 gives grade_3, 61 to 85 gives grade_2, and 60 or
                            // below gives grade_1. So 85 is grade_2 and 86 is grade_3.
                            if (wordScore > 85) {
                              colorValue = R.color.color_answer_grade_3;
                            } else if (wordScore > 60) {
                              colorValue = R.color.color_answer_grade_2;
                            } else {
                              colorValue = R.color.color_answer_grade_1;
                            }
                            int colorResourceId = XSResourceUtil.getColor(colorValue);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorResourceId);
                            // Searching from offset makes repeated words color successive
                            // occurrences. For "go to go" searched from 0, "go" spans 0 to 2, "to"
                            // is found at 3 and spans 3 to 5, and the second "go" is found at 6
                            // and spans 6 to 8.
                            int start = astring.indexOf(word, offset);
                            // If the word is not found after the offset, the span is placed at the
                            // offset with the word's length, cut at the sentence end, rather than
                            // skipped, so later words keep moving forward.
                            if (start < 0) {
                              start = offset;
                            }
                            int from = start;
                            // Clamping to the sentence length keeps setSpan inside the text when a
                            // fallback span at offset would run past the end.
                            int endPosition = Math.min(from + word.length(), astring.length());
                            spannableString.setSpan(colorSpan, start, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The next word is searched for only after this span's end.
                            offset = endPosition;
                          }
                        }
                        // The colored text is stored on the bean itself, which the sentence item
                        // created next is given.
                        sentenceBean.spannableString = spannableString;
                      }
                      RolePlaySentenceItem sentenceItem = RolePlaySentenceItem.create(this, sentenceBean);
                      items.add(sentenceItem);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    return items;
  }

  private void buildRolePlayStub(ArrayList<Object> items, String responseStub) {
    XSRolePlayAnswerDetailEntity rolePlayAnswerDetailEntity = new XSRolePlayAnswerDetailEntity();
  }


  /**
   * Each word bean is serialized with Gson and parsed again with
   * XSSenAnswerDetailEntity.ContentBean.objectFromData, so that the word-shaped data can be shown
   * as SentenceDetailItem rows. A null list adds nothing.
   */
  private void buildWordsAsSenItems(ArrayList<Object> items, List<XSWordsAnswerDetailEntity.ContentBean> contentBeans) {
    if (contentBeans != null) {
      Gson gson = new Gson();
      for (XSWordsAnswerDetailEntity.ContentBean contentBean : contentBeans) {
        String json = gson.toJson(contentBean);
        XSSenAnswerDetailEntity.ContentBean transformed = XSSenAnswerDetailEntity.ContentBean.objectFromData(json);
        SentenceDetailItem detailItem = SentenceDetailItem.create(this, transformed);
        items.add(detailItem);
      }
    }
  }


  /**
   * For each paragraph, it adds a TextParagraphItem with its 0-based position, then one
   * TextSentenceItem per duan bean of that paragraph. A null response, data or content gives an
   * empty list.
   */
  private ArrayList<Object> buildTextItems(BaseEntity<XSTextAnswerDetailEntity> responseModel) {
    ArrayList<Object> items = new ArrayList<>();
    if (responseModel != null) {
      XSTextAnswerDetailEntity data = responseModel.data;
      if (data != null) {
        List<XSTextAnswerDetailEntity.ContentBean> senDetailBeans = data.getContent();
        if (senDetailBeans != null) {
          for (int paragraphPosition = 0, size = senDetailBeans.size(); paragraphPosition < size; paragraphPosition++) {
            XSTextAnswerDetailEntity.ContentBean senDetailBean = senDetailBeans.get(paragraphPosition);
            items.add(TextParagraphItem.create(senDetailBean, this, paragraphPosition));
            List<XSTextAnswerDetailEntity.ContentBean.DuanBean> duanBeans = senDetailBean.getDuan();
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean textSentenceBean : duanBeans) {
              items.add(TextSentenceItem.create(textSentenceBean, this));
            }
          }
        }
      }
    }
    return items;
  }

  public boolean isBusy() {
    return busy;
  }

  /**
   * False when no job was passed in the intent.
   */
  public boolean isSubmitted() {
    return jobEntity != null && jobEntity.submitted;
  }

  /**
   * Does nothing without a job. Types 1, 2 and 4 use the raw-string detail once submitted and
   * their typed loader before that. Types 3, 20 and 200 ignore the flag, and any other type loads
   * all answers. For example, type 2 submitted goes to loadDetailFromService, and type 2 not yet
   * submitted goes to loadSen.
   */
  public void loadAnswerDetail() {
    if (jobEntity == null) {
      return;
    }
    switch (jobEntity.type) {
      case 1:
        if (isSubmitted()) {
          loadDetailFromService();
        } else {
          loadWords(jobEntity);
        }
        break;
      case 2:
        if (isSubmitted()) {
          loadDetailFromService();
        } else {
          loadSen(jobEntity);
        }
        break;
      case 3:
        loadText(jobEntity);
        break;
      case 4:
        if (isSubmitted()) {
          loadDetailFromService();
        } else {
          loadRolePlay(jobEntity);
        }
        break;
      case 20:
        loadDictation(jobEntity);
        break;
      case 200:
        loadOpenQuestion(jobEntity);
        break;
      default:
        loadAllAnswers(jobEntity);
        break;
    }
  }

  /**
   * Pauses only while busy and leaves the flag set, so play calls stay blocked until onPlayEnded.
   */
  public void pausePlayback() {
    if (busy) {
      audioPlayer.pausePlaying();
    }
  }

  /**
   * Plays the learner's recording of a sentence. The record name and the url are both derived from
   * the answer's quality string, which is null when there is no answer.
   */
  public void playSenAnswer(SentenceDetailItem item, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    XSSenAnswerDetailEntity.ContentBean senDetailBean = item.content;
    XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = senDetailBean.getAnswer();

    String quality = null;
    if (answer != null) {
      quality = answer.getQuality();
    }
    String file = FileUtil.getRecordPath(AnswerHelper.getAudioName(quality));
    playOrDownload(callback, AnswerHelper.getAudioUrl(quality), file);
  }

  /**
   * The recording is looked up by token id first. If it is missing, the target path is built from
   * the sound url with ".mp3" appended, and playOrDownload checks that path before downloading.
   */
  public void playRolePlaySentence(RolePlaySentenceItem viewItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentenceBean = viewItem.sentence;

    String audioUrl = sentenceBean.getSound();
    if (TextUtils.isEmpty(audioUrl)) {
      // An empty or null sound becomes "" so that endsWith and getAudioPath receive a string. With
      // no local file, playOrDownload then reports a play error.
      audioUrl = "";
    }

    final String tokenId = sentenceBean.getToken_id();
    final String file = FileUtil.getRecordPath(tokenId);

    if (FileUtil.isExisted(file)) {
      playFile(file, callback);
    } else {
      String audioFile = FileUtil.getAudioPath(audioUrl);
      if (!audioUrl.endsWith(".mp3")) {
        audioFile += ".mp3";
      }
      playOrDownload(callback, audioUrl, audioFile);
    }
  }

  /**
   * Plays the recording of one text sentence, found by its token id, downloading it from the
   * item's audioUrl when missing.
   */
  public void playTextDuan(TextSentenceItem sentenceItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    String file = FileUtil.getRecordPath(sentenceItem.tokenId);
    playOrDownload(callback, sentenceItem.audioUrl, file);
  }

  /**
   * Without an answer, the token is "" and the url is the word's reference sound. With an answer,
   * both are replaced by values derived from its quality string.
   */
  public void playWordsAnswer(WordDetailItem wordItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    XSWordsAnswerDetailEntity.ContentBean content = wordItem.content;
    String audioUrl = content.getSound_eng_url();
    String tokenId = "";
    XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = content.getAnswer();
    if (answer != null) {
      String quality = answer.getQuality();
      tokenId = AnswerHelper.getAudioName(quality);
      audioUrl = AnswerHelper.getAudioUrl(quality);
    }
    String file = FileUtil.getRecordPath(tokenId);
    playOrDownload(callback, audioUrl, file);
  }

  /**
   * Plays the reference audio of a dictation word. The url is the configured data url plus the
   * word's relative sound path, and the local file comes from that same relative path. Scrolling
   * stays off until onPlayEnded.
   */
  public void playDictationWord(DictationWordItem wordItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    disableScroll();
    String soundEngUrl = wordItem.word.getSound_eng_url();
    // url
    String audioUrl = AppConfig.getInstance().getDataUrl() + soundEngUrl;
    // file path
    String audioFile = FileUtil.getAudioPath(soundEngUrl);
    downloadAndPlay(audioUrl, audioFile, "", callback);
  }

  /**
   * Same reference-audio pattern as playDictationWord, for a sentence's sound_eng_url.
   */
  public void playSenWord(SentenceDetailItem sentenceItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    disableScroll();
    XSSenAnswerDetailEntity.ContentBean content = sentenceItem.content;
    String soundEngUrl = content.getSound_eng_url();
    // url
    String audioUrl = AppConfig.getInstance().getDataUrl() + soundEngUrl;
    // file path
    String audioFile = FileUtil.getAudioPath(soundEngUrl);
    downloadAndPlay(audioUrl, audioFile, "", callback);
  }

  /**
   * Unlike the other reference players, it uses the item's url as it is, without the data-url
   * prefix.
   */
  public void playOpenSound(OpenQuestionSoundItem audioItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    disableScroll();
    // url
    String audioUrl = audioItem.url;
    // file path
    String audioFileName = FileUtil.getFileNameByUrl(audioUrl);
    String cacheFile = audioCacheDir + audioFileName;
    // A copy already in the task record directory is used. Otherwise a copy in the user's record
    // directory is used, and failing both, the task record path is the target that downloadAndPlay fills.
    String recordFile = CachePaths.getMyRecordDir() + audioFileName;
    if (!FileUtil.isExisted(cacheFile) && FileUtil.isExisted(recordFile)) {
      cacheFile = recordFile;
    }
    downloadAndPlay(audioUrl, cacheFile, "", callback);
  }

  /**
   * Same reference-audio pattern as playDictationWord, for a role-play sentence's sound_eng_url.
   */
  public void playRolePlaySound(RolePlaySentenceItem viewItem, AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    disableScroll();
    XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentenceBean = viewItem.sentence;
    String soundEngUrl = sentenceBean.getSound_eng_url();
    // url
    String audioUrl = AppConfig.getInstance().getDataUrl() + soundEngUrl;
    // file path
    String audioFile = FileUtil.getAudioPath(soundEngUrl);
    downloadAndPlay(audioUrl, audioFile, "", callback);
  }

  /**
   * If every url's local file exists, they are played as one list in the order of audioUrls.
   * Otherwise only the missing ones are downloaded as a single batch. After the batch completes,
   * the method calls itself so that the check runs again and plays the full list.
   */
  public void playDuanList(final TextSentenceItem sentenceItem, final AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    disableScroll();
    // url
    List<String> audioUrls = sentenceItem.audioUrls;
    ArrayList<String> missingAudios = new ArrayList<>();
    ArrayList<String> toListen = new ArrayList<>();

    // 检测文件是否全部下载
    for (String audioUrl : audioUrls) {
      String audioFile = FileUtil.getAudioPath(audioUrl);
      if (!FileUtil.isExisted(audioFile)) {
        missingAudios.add(audioUrl);
      } else {
        toListen.add(audioFile);
      }
    }
    if (!missingAudios.isEmpty()) {
      showLoading();
      ArrayList<FileDownloadEntity> downloadEntityList = new ArrayList<>();
      for (String missingAudio : missingAudios) {
        FileDownloadEntity downloadEntity = new FileDownloadEntity();
        // Each missing file is downloaded into audioCacheDir under a name chosen by the manager.
        downloadEntity.setFileDownloadInfo(APP_CODE, missingAudio, audioCacheDir);
        downloadEntityList.add(downloadEntity);
      }
      downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
        @Override public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {
          // ignored
        }

        @Override public void downloadFilesFailed(int errorCode, String errorMsg, FileDownloadEntity downloadEntity) {
          resetLoading();
          callback.audioPlayError();
        }

        @Override public void downloadCompleted(ArrayList<FileDownloadEntity> filesList) {
          hideLoading();
          // busy must be cleared first, or the recursive call would return at its own busy check
          // and nothing would play.
          busy = false;
          playDuanList(sentenceItem, callback);
        }
      });
      downloadManager.startDownloadTask(downloadEntityList);
    } else {
      playFileList(toListen, callback);
    }
  }

  /**
   * Same reference-audio pattern as playDictationWord, except that scrolling is not disabled.
   */
  public void playWordsSound(WordDetailItem wordItem, final AudioStateCallback callback) {
    if (busy) {
      return;
    }
    busy = true;
    String soundEngUrl = wordItem.content.getSound_eng_url();
    // url
    String audioUrl = AppConfig.getInstance().getDataUrl() + soundEngUrl;
    // file path
    String audioFile = FileUtil.getAudioPath(soundEngUrl);
    downloadAndPlay(audioUrl, audioFile, "", callback);
  }

  /**
   * Must be called when playback ends, so that the next play call is accepted and scrolling is
   * restored.
   */
  public void onPlayEnded() {
    busy = false;
    enableScroll();
  }

  /**
   * The player is paused and this presenter's callback is unregistered, so the instance from
   * getInstance stops reporting to a destroyed screen.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    audioPlayer.pausePlaying();
    audioPlayer.unregist();
  }

}

/*
 * Turns a DataEntity's nested content into display items for an open-question page and fills them
 * with answers from a saved answer JSON string. buildQuestions adds one list per content group to
 * listTotal and records each question id in idList, in order. The find helpers look answers up by
 * content id, and recordings are resolved to a local file when one exists. findFirstUnanswered
 * compares that idList with the saved answers to pick where the page resumes.
 */
package com.galnerex.interactive.ui.helper;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.PictureItem;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemItem;
import com.galnerex.interactive.ui.adapter.open.question.RecordItem;
import com.galnerex.interactive.ui.adapter.open.question.InputItem;
import com.galnerex.interactive.ui.adapter.open.question.TipItem;
import com.galnerex.interactive.ui.answerdetail.ItemListener;
import com.galnerex.mrouter.e.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBuilder {

    public static void buildQuestions(List<List> listTotal
            , DataEntity dataEntity, List<String> idList
            , String audioDir, String recordResult
            , ItemListener listener) {
        // Only the first inner list of each group is read; any further inner lists are ignored.
        List<List<List<DataEntity.ContentBean>>> content;
        content = dataEntity.getContent();
        for (List<List<DataEntity.ContentBean>> item : content) {
            // The list is raw because it holds several item classes. One list per group is added
            // even when the group is empty.
            List list = new ArrayList();
            if (item.size() > 0) {
                List<DataEntity.ContentBean> item1 = item.get(0);
                for (DataEntity.ContentBean bean1 : item1) {
                    String type = bean1.getStitle_type();
                    //说明
                    if (TextUtils.equals(type, "1")) {
                        TipItem itemBean1 = new TipItem();
                        // A tip is hidden only when display is exactly "0"; null or any other
                        // value keeps it visible.
                        itemBean1.visible = !TextUtils.equals("0", bean1.getDisplay());
                        itemBean1.text = bean1.getTitle();
                        itemBean1.imageUrl = bean1.getPic();
                        list.add(itemBean1);
                    }
                    //小题
                    if (TextUtils.equals(type, "3")) {
                        List<String> answerType = bean1.getAnswer_type();
                        String id = bean1.getId();
                        // Ids are appended in the order the questions appear, which is the order
                        // findFirstUnanswered uses.
                        idList.add(id);
                        String sound = bean1.getAudio_url();
                        //音频
                        String audioFileName = "";
                        if (!TextUtils.isEmpty(sound)) {
                            // The stem audio is looked for in audioDir under the URL's file name;
                            // with no audio URL the path stays empty.
                            audioFileName = audioDir + FileUtil.getFileNameByUrl(sound);
                        }
                        QuestionStemItem itemBean3 = new QuestionStemItem();
                        itemBean3.controller = listener;
                        itemBean3.audioPath = audioFileName;
                        itemBean3.content = bean1.getQname();
                        itemBean3.imageUrl = bean1.getPic();
                        itemBean3.color = XSResourceUtil.getColor(R.color.color_f9f9f9);
                        list.add(itemBean3);
                        // Each answer type of the question adds one input item after the stem, and
                        // unknown types add nothing.
                        for (String atp : answerType) {
                            String answerText = "";
                            switch (atp) {
                                case "text":
                                    InputItem itemBean2 = new InputItem();
                                    // Text answers come from the saved entry's "result" field.
                                    answerText = findAnswerText(recordResult, "0", id);
                                    itemBean2.text = answerText;
                                    // The answer and the saved one it is compared with start the same.
                                    itemBean2.hint = answerText;
                                    itemBean2.controller = listener;
                                    list.add(itemBean2);
                                    break;
                                case "updimg":
                                    PictureItem itemBean4 = new PictureItem();
                                    itemBean4.title = "1";
                                    // Image answers come from the "url" of the saved quality entry
                                    // of type "1". That one value is used for the image path, the
                                    // record path and the text alike.
                                    answerText = findAnswerText(recordResult, "1", id);
                                    itemBean4.imagePath = answerText;
                                    itemBean4.recordPath = answerText;
                                    itemBean4.text = answerText;
                                    itemBean4.controller = listener;
                                    list.add(itemBean4);
                                    break;
                                case "sound":
                                    RecordItem itemBean5 = new RecordItem();
                                    int seconds = XSNumberFormatUtils.stringFormatInt(bean1.getAnswer_time());
                                    // An answer time of 0 falls back to 90 seconds.
                                    if (seconds == 0) {
                                        seconds = 90;
                                    }
                                    itemBean5.duration = seconds;
                                    itemBean5.questionId = id;
                                    itemBean5.itemId = "2";
                                    // Recordings use findAnswerPath, so a local copy of the saved
                                    // file is preferred over its URL.
                                    answerText = findAnswerPath(recordResult, "2", id);
                                    itemBean5.recordPath = answerText;
                                    itemBean5.hint = answerText;
                                    itemBean5.answerText = answerText;
                                    itemBean5.controller = listener;
                                    list.add(itemBean5);
                                    break;
                            }
                        }
                    }
                }
            }
            listTotal.add(list);
        }
    }

    /**
     * 查找答案内容
     *
     * @param answerDetail 答案json串,可能为空
     * @param type         0:文本,1:图片,2:语音
     * @param id           本地题目ID
     */
    private static String findAnswerText(String answerDetail, String type, String id) {
        String can = "";
        // Empty input or an empty JSON array yields "".
        if (TextUtils.isEmpty(answerDetail) || TextUtils.equals("[]", answerDetail)) {
            return can;
        }
        try {
            JSONArray array = new JSONArray(answerDetail);
            for (int i = 0; i < array.length(); i++) {
                // Each array element is itself a string, which is parsed as a JSON object.
                JSONObject jsonObject = new JSONObject(array.optString(i));
                if (jsonObject.has("content_id")) {
                    String contentId = jsonObject.optString("content_id");
                    if (TextUtils.equals(contentId, id)) {
                        // For text, the first entry with a matching id decides the result, even
                        // when its "result" is empty.
                        if (TextUtils.equals("0", type)) {
                            can = jsonObject.optString("result");
                            break;
                        }
                        // For an image or recording, the quality array is scanned for an entry
                        // whose "type" equals the requested type. If the matching entry has none,
                        // later entries with the same id are still tried. Example:
                        // {"content_id":"7","quality":[{"type":"2","url":"x/a.mp3"}]} with type
                        // "2" and id "7" gives "x/a.mp3".
                        if (jsonObject.has("quality")) {
                            JSONArray quality = jsonObject.optJSONArray("quality");
                            for (int k = 0; k < quality.length(); k++) {
                                JSONObject item = quality.optJSONObject(k);
                                String mType = item.optString("type");
                                if (TextUtils.equals(type, mType)) {
                                    return item.optString("url");
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error ends the search with whatever was found so far.
            e.printStackTrace();
        }
        return can;
    }

    /**
     * 查找原始录音文件地址
     *
     * @param answerDetail 答案
     * @param type         0:文本,1:图片,2:语音
     * @param id           本地题目ID
     */
    private static String findAnswerPath(String answerDetail, String type, String id) {
        String url = findAnswerText(answerDetail, type, id);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Example: a URL ending in a.mp3 is looked up as a.mp3 in the personal record directory
        // first, then in the task record directory. The URL itself is returned when neither file
        // exists.
        String destSdcardPath = CachePaths.getMyRecordDir() + FileUtil.getFileNameByUrl(url);
        String destAssetsPath = CachePaths.getTaskRecordDir() + FileUtil.getFileNameByUrl(url);
        File fileDest = new File(destSdcardPath);
        if (fileDest.exists()) {
            return destSdcardPath;
        }
        File fileAssets = new File(destAssetsPath);
        if (fileAssets.exists()) {
            return destAssetsPath;
        }
        return url;
    }

    /**
     * 查找第一个未答题的的题下标
     *
     * @param answerDetail 答案详情json串
     * @param idList       所有题的ID集合
     * @return 第一个未答题下标减1; 全部作答时为题数减2; 无答案时为-1
     */
    public static int findFirstUnanswered(String answerDetail, List<String> idList) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(answerDetail) || TextUtils.equals("[]", answerDetail)) {
            return -1;
        }
        try {
            JSONArray array = new JSONArray(answerDetail);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject(array.optString(i));
                if (object.has("content_id")) {
                    // Only entries that have a content_id are counted.
                    ids.add(object.optString("content_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Completion is decided by equal counts alone, not by matching ids. Example: idList [a, b,
        // c] with answers for all three returns 1.
        if (idList.size() == ids.size()) {
            //全部都作答完成
            return idList.size() - 2;
        }
        for (int i = 0; i < idList.size(); i++) {
            String id = idList.get(i);
            // Example: idList [a, b, c] with an answer for a only finds b at index 1 and returns
            // 0. With an answer only for b, a is found at index 0 and gives -1, the same as no
            // answers.
            if (!ids.contains(id)) {
                return i - 1;
            }
        }
        // Reached only when every id is answered but the counts differ, for example when the
        // answers contain extra or duplicate ids.
        return -1;
    }
}

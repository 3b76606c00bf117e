/*
 * Turns a paper version string into an old or new choice and applies it. Picking the paper-view
 * API, setting is_new on summary parameters and choosing the detail converter all go through
 * getCurrentPagerVersion, so they agree for the same version string. It also checks a downloaded
 * resource file against the checksum carried in its file name, and tests a type string against a
 * fixed list. It maps one new-paper page item to the view entity that matches its ss_type. When
 * the item should be shown but has no options, that entity goes in the tag of an empty entity. All
 * members are static, and the only shared state is the fixed lists.
 */
package com.ixnevel.mockexam.core.pager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.h5.utils.PagerDetailUtils;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PagerVersionHelper {


    /**
     * 0 for  old , 1  for  new
     */
    public static final int KEY_VERSION_0 = 0;
    /**
     * Serves as both threshold and marker: only a version strictly above 30001000 counts as new,
     * so "30001001" maps to KEY_VERSION_1 while "30001000" itself maps to KEY_VERSION_0.
     */
    public static final int KEY_VERSION_1 = 30001000;

    public static final int SS_VERSION = 5;


    /**
     * The type strings that canJump checks against; in ssTypeFormat each of them renders as a
     * title entry ("14") or a dry-tips entry.
     */
    private static List<String> sTType = Arrays.asList("1", "11", "14", "15", "16", "17");


    public static IExamDataApi getPagerInfoCompat(@NonNull String version) {
        int currentVersion = getCurrentPagerVersion(version);
        IExamDataApi examDataApi;
        // Any result other than KEY_VERSION_1 falls back to the old API, and each call makes a new
        // implementation object.
        if (currentVersion != KEY_VERSION_1) {
            examDataApi = ExamDataApiV0Impl.instance();
        } else {
            examDataApi = ExamDataApiV1Impl.instance();
        }
        return examDataApi;
    }


    public static boolean canJump(String currentType) {
        LogUtils.error("current:" + currentType);
        return CollectionUtils.isContains(sTType, currentType);
    }

    /**
     * File names that checkFileCorrect accepts without a checksum test, matched against the last
     * path segment exactly.
     */
    private static final List<String> sIgnores = Arrays.asList("stoprecord.mp3", "ding.mp3", "startrecord.mp3");

    /**
     * 简单校验下资源文件是否正确下载
     *
     * @param localPath
     * @return true  文件完整  false  文件不完整
     */

    public synchronized static boolean checkFileCorrect(@NonNull String localPath) {
        // Being static synchronized, checks run one at a time on the class lock. The last '/'
        // segment is the file name: "/data/res/ab12cd.mp3" gives "ab12cd.mp3", and its part before
        // the first dot, "ab12cd", is the expected checksum.
        String[] split = localPath.split("/");
        int length = split.length;
        String resourceName = split[length - 1];
        if (sIgnores.contains(resourceName)) {
            return true;
        }
        if (resourceName != null) {
            String[] rName = resourceName.split("\\.");
            // The digest from getMd5ByFile is hashed again with getMd5, and that result must equal
            // the name prefix exactly, case included.
            String localCheckSum = FileUtil.getMd5(FileUtil.getMd5ByFile(localPath));
            LogUtils.error("localPath : " + localPath + "   old  name  check sum:" + rName[0] + "     local check sum:" + localCheckSum);
            return TextUtils.equals(rName[0], localCheckSum);
        }
        return false;
    }

    /**
     * 版本号大于 KEY_VERSION_1 时视为新版试卷
     */
    public static int getCurrentPagerVersion(@NonNull String version) {
        // The parsed number is compared rather than the string, and the method returns only
        // KEY_VERSION_1 or 0.
        int versionC = XSNumberFormatUtils.stringFormatInt(version);
        if (versionC > KEY_VERSION_1) {
            return KEY_VERSION_1;
        }
        return 0;
    }


    public static Object ssTypeFormat(TPCorePresenter presenter, boolean isAuto, String current_ss_type, TestPaperV1Entity.DataBean.PaperPageListBean paperItem) {
        String display = paperItem.getDisplay();
        List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> selecteds = paperItem.getSelected();
        SSTypeEmptyEntity tempResult = null;
        // When the item is to be shown (display anything but "0", null included) yet has no
        // selected options, the result is an empty entity with the real entity in its tag;
        // otherwise the real entity is returned directly.
        if (!TextUtils.equals(display, "0") && (selecteds == null || selecteds.isEmpty())) {
            // 先放一个空项，实际内容挂在其 tag 上
            SSTypeEmptyEntity emptyFirst = SSTypeEmptyEntity.instance();
            tempResult = emptyFirst;
        }
        // current_ss_type must be non-null, because a switch on a String throws
        // NullPointerException for null; an unlisted type skips every case and reaches the final
        // return.
        switch (current_ss_type) {
            case "2":
            case "7":
            case "9":
                // Type "2" shows the formatted flag plus the title, so flag "3" and title "Listen"
                // give "3  Listen"; types "7" and "9" show qname instead.
                SSTypeOriginalEntity originalEntity = SSTypeOriginalEntity.instance(presenter, isAuto, current_ss_type.equals("2") ? formatFlag(paperItem.getFlag()) + paperItem.getTitle() : paperItem.getQname()
                        , paperItem.getPic(),
                        paperItem.getAudio_url());
                if (tempResult != null) {
                    tempResult.tag = originalEntity;
                } else {
                    return originalEntity;
                }
                break;
            case "14"://大题描述
                SSTypeTitleEntity titleEntity = SSTypeTitleEntity.instance(formatFlag(paperItem.getFlag()), paperItem.getTitle(), paperItem.getPic());
                if (tempResult != null) {
                    tempResult.tag = titleEntity;
                } else {
                    return titleEntity;
                }

                break;
            case "1":
            case "4":
            case "5":
            case "6":
            case "8":
            case "10":
            case "11":
            case "12":
            case "13":
            case "15":
            case "16":
            case "17":
                // All these types render as dry tips built from flag, title and picture; "14"
                // above takes the same inputs but builds a title entity.
                SSTypeDryTipsEntity dryTipsEntity = SSTypeDryTipsEntity.instance(formatFlag(paperItem.getFlag()), paperItem.getTitle(), paperItem.getPic());
                if (tempResult != null) {
                    tempResult.tag = dryTipsEntity;
                } else {
                    return dryTipsEntity;
                }
                break;
            case "3"://选择题或者普通题板部分处理
                List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> choiceItems = paperItem.getSelected();
                String flagManually = paperItem.getFlag_manually();

                // Builds the number prefix: "-1" gives none, "0" uses flag_auto (e.g. "5. "), and
                // a positive number such as "3" gives "3. ". A null, non-numeric or other
                // non-positive value gives none, because parseInt throws for null and text and the
                // exception is caught.
                String displayVal = "";
                if (!TextUtils.equals(flagManually, "-1")) {
                    if (TextUtils.equals(flagManually, "0")) {
                        displayVal = paperItem.getFlag_auto() + ". ";
                    } else {
                        try {
                            int num = Integer.parseInt(flagManually);
                            if (num > 0) {
                                displayVal = flagManually + ". ";
                            }
                        } catch (NumberFormatException n) {
                            // 非数字时不加序号
                        }
                    }
                }
                // With no options the item becomes a single text entry; an empty qname creates
                // nothing, and the result falls back to tempResult or a new empty entity.
                if (choiceItems == null || choiceItems.isEmpty()) {
                    String qName = paperItem.getQname();
                    if (!TextUtils.isEmpty(displayVal)) {
                        if (!displayVal.contains(". ")) {
                            displayVal = displayVal + ". ";
                        }
                    }
                    if (!TextUtils.isEmpty(qName)) {
                        SSTypeQuestionParagraphEntity questionParagraphEntity;
                        // A qname starting with "#" becomes an editable entry keyed by the item
                        // id, e.g. prefix "2. " and "#blank" give "2. #blank".
                        if (qName.startsWith("#")) {
                            SSTypeQuestionEditEntity editEntity = SSTypeQuestionEditEntity.instance(displayVal + qName, paperItem.getId());
                            if (tempResult != null) {
                                tempResult.tag = editEntity;
                            } else {
                                return editEntity;
                            }
                        } else if (paperItem.getIs_audio() == 1) {
                            questionParagraphEntity = SSTypeQuestionParagraphEntity.instance(displayVal + qName, paperItem.getId(), paperItem.getPic());
                            if (tempResult != null) {
                                tempResult.tag = questionParagraphEntity;
                            } else {
                                return questionParagraphEntity;
                            }
                        } else {
                            questionParagraphEntity = SSTypeQuestionParagraphEntity.instance(displayVal + qName, paperItem.getId(), paperItem.getPic());
                            if (tempResult != null) {
                                tempResult.tag = questionParagraphEntity;
                            } else {
                                return questionParagraphEntity;
                            }
                        }
                    }
                } else {

                    // With options present, a ChoiceEntity carries the presenter, the auto flag,
                    // the media arrays and one ChoiceItemEntity per option.
                    ChoiceEntity choiceEntity = new ChoiceEntity();
                    choiceEntity.id = paperItem.getId();
                    choiceEntity.isAuto = isAuto;
                    choiceEntity.presenter = presenter;
                    choiceEntity.picUrls = paperItem.getPic_arr();
                    choiceEntity.audioUrls = paperItem.getAudio_arr();
                    String display0 = paperItem.getDisplay();

                    // When display is "1", the title shows only the number prefix; any other value
                    // appends qname.
                    if (TextUtils.equals(display0, "1")) {
                        choiceEntity.title = displayVal;
                    } else {
                        choiceEntity.title = displayVal + paperItem.getQname();
                    }
                    choiceEntity.display = display0;
                    ArrayList<ChoiceItemEntity> choiceItemEntitys = new ArrayList<>();

                    for (TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean item : choiceItems) {
                        ChoiceItemEntity entity = new ChoiceItemEntity();
                        // Each option shows its formatted flag plus its title, so "B" and "red"
                        // give "B  red", while answer keeps the raw flag "B".
                        String flag = formatFlag(item.getFlag());
                        entity.pic = item.getPic();
                        entity.audioUrl = item.getAudio_url();
                        entity.name = flag + item.getTitle();
                        entity.answer = item.getFlag();
                        choiceItemEntitys.add(entity);
                    }
                    choiceEntity.choiceItems = choiceItemEntitys;
                    SSTypeQuestionSelectEntity selectEntity = SSTypeQuestionSelectEntity.instance(choiceEntity);
                    if (tempResult != null) {
                        tempResult.tag = selectEntity;
                    } else {
                        return selectEntity;
                    }
                }
                break;
        }
        // Reached after a break or for an unmatched type: returns the tagged empty entity if one
        // was made, else a new empty entity.
        return tempResult != null ? tempResult : SSTypeEmptyEntity.instance();
    }


    /**
     * 按试卷版本标记是否为新版试卷
     */
    public static void summaryInfoParam(Map<String, String> param, String pagerVersion) {
        // Overwrites any is_new already in the map, "1" for new-version papers and "0" otherwise,
        // so the map must be mutable.
        int currentVersion = getCurrentPagerVersion(pagerVersion);
        if (currentVersion != KEY_VERSION_1) {
            param.put("is_new", "0");
        } else {
            param.put("is_new", "1");
        }
    }


    /**
     * 按试卷版本转换试卷详情
     */
    public static String getPagerDetailInfoCompat(@NonNull String pagerVersion, String pagerDetail) {
        // Uses the same version rule as getPagerInfoCompat, so the detail converter matches the
        // view API chosen for the same version string.
        int currentVersion = getCurrentPagerVersion(pagerVersion);
        if (currentVersion != KEY_VERSION_1) {
            return PagerDetailUtils.convertPagerDetail(pagerDetail);
        } else {
            return PagerDetailUtils.convertPagerDetailV1(pagerDetail);
        }
    }

    private static String formatFlag(String flag) {
        // Null, empty and "0" all mean no flag; two spaces are always appended, so "A" gives "A  "
        // and "0" gives "  ".
        if (TextUtils.isEmpty(flag) || TextUtils.equals(flag, "0")) {
            flag = "";
        }
        return flag + "  ";
    }
}

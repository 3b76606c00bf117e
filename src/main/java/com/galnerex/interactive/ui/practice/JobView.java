/*
 * Declares the display contract for a job screen. It covers showing a list of WordItem entries and
 * a job count, toggling submit and recording, and showing one result with its evaluation text,
 * cached file, score and flags. It also covers restoring a JobCacheEntity, loading, empty and
 * retry states, messages, and handing a PracticeSubmitEntity to submitJob.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.adapter.WordItem;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.List;

public interface JobView extends IUIOption {

    void refreshJobs();

    void showRetry();

    void onJobEnd();

    void setJobCount(int count);

    void setSubmitEnabled(boolean enabled);

    void setRecording(boolean recording);

    /**
     * evalResult and cacheFileUrl arrive as strings and the score as an int, while isEvaluating
     * and isCorrect report the state of that result.
     */
    void showJobResult(String evalResult, String cacheFileUrl, int score, boolean isEvaluating, boolean isCorrect);

    void showJobCache(JobCacheEntity jobCacheEntity, boolean previewEnd);

    void showJobs(List<WordItem> datas);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void hideEmpty();

    void showMessage(String getString);

    void hideRetry();

    void submitJob(PracticeSubmitEntity practiceSubmitEntity);
}

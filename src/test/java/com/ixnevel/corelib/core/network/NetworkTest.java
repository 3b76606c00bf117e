/*
 * Runs TaskService, PracticeService, the app-info request and NetCheckService over real HTTP
 * against a BackendServer that startBackend opens before each test and writes into AppConfig as
 * the API host. Each call goes through await, which subscribes on the io scheduler, observes on
 * the main thread through an XSObserver, and pumps the Robolectric main looper until onError or
 * onComplete marks the Result done. data unwraps a BaseEntity after asserting that no error
 * arrived. Two tests swap the host for a local HttpServer that answers with malformed JSON and
 * keeps the request headers, so error mapping and token headers can be checked.
 */
package com.ixnevel.corelib.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnerex.interactive.netcheck.NetCheckService;
import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.stream.MalformedJsonException;
import com.ixnevel.corelib.core.DefaultRetrofitManager;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.PracticeService;
import com.ixnevel.corelib.core.network.service.TaskService;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/** The services through Api against the backend stand-in, as the presenters call them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Started anew before every test and stopped after it, so each test begins from the server's
     * initial data.
     */
    private BackendServer backend;
    /**
     * Null unless startBroken ran in this test; stopBackend checks it before stopping.
     */
    private HttpServer broken;
    /**
     * Headers of the latest request to broken, overwritten by each request and read only after
     * await has returned.
     */
    private Headers brokenSaw;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Set before every test, so a host replaced by startBroken in an earlier test does not
        // carry over.
        AppConfig.getInstance().setApiHost(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (broken != null) {
            // A delay of 0 closes the server at once rather than waiting for open exchanges.
            broken.stop(0);
        }
    }

    @Test
    public void taskAnswersSubmittedComeBackInItsRecord() throws Exception {
        TaskService tasks = Api.instance().getTaskService();
        HashMap<String, String> page = new HashMap<>();
        page.put("page", "0");
        // Page "0" of the unfinished list must hold two started tasks; the first one's id drives
        // the rest of the test.
        List<XSUnFinishAppWorkListEntity.StartedBean> started = data(tasks.getUnFinishWorkList(page)).getStarted();
        assertEquals(2, started.size());
        String resultId = started.get(0).getId();
        // With a null category, keys sends only result_id, and the task must report three
        // categories.
        assertEquals(3, data(tasks.getUnFinishWorkDetailList(keys(resultId, null))).getCategory().size());
        // await rather than data, because this result is searched as text instead of being
        // unwrapped from a BaseEntity.
        assertTrue(await(tasks.getJobDetailInfo(keys(resultId, "1"))).value.contains("apple"));

        Map<String, Object> answers = new HashMap<>();
        // Two answers for category 1, keyed as question_and_answer[content id], scored 90 and 70.
        answers.put("question_and_answer[w1]", new JSONObject().put("content_id", "w1").put("score", "90").put("quality", "").put("result", "apple"));
        answers.put("question_and_answer[w2]", new JSONObject().put("content_id", "w2").put("score", "70").put("quality", "").put("result", "banana"));
        // new HashMap<>(...) copies the keys into a map whose type arguments are inferred from the
        // service method's parameter.
        assertEquals(2, data(tasks.submitWorkByXTBC(answers, new HashMap<>(keys(resultId, "1")))).size());
        // The answer cache must already hold the second answer's score before the category is
        // submitted.
        assertTrue(await(tasks.getJobAnswerCache(keys(resultId, "1"))).value.contains("\"score\":\"70\""));
        XSSubmitResEntity first = data(tasks.submitCategoryTask(new HashMap<>(keys(resultId, "1"))));
        // 80 matches the mean of the two submitted scores: (90 + 70) / 2 = 80.
        assertEquals(80, first.totalScore);
        // Only category 1 has been submitted so far, so the task is not yet complete.
        assertFalse(first.isCompleteAll);
        data(tasks.submitCategoryTask(new HashMap<>(keys(resultId, "2"))));
        // The task reports isCompleteAll only after this third submission, for category "180".
        assertTrue(data(tasks.submitCategoryTask(new HashMap<>(keys(resultId, "180")))).isCompleteAll);
        // Its body is not inspected, so only completion is awaited.
        await(tasks.submitAllTasks(new HashMap<>(keys(resultId, null))));

        // The submitted task leaves the unfinished list, which drops from two entries to one.
        assertEquals(1, data(tasks.getUnFinishWorkList(page)).getStarted().size());
        HashMap<String, String> finishedPage = new HashMap<>();
        finishedPage.put("page", "1");
        XSFinishWorkList finished = data(tasks.getFinishWorkList(finishedPage));
        assertEquals(resultId, finished.data.get(0).id);
        // "26" matches 80 spread over three categories with the two unanswered at 0: 80 / 3 =
        // 26.67, shown without the fraction.
        assertEquals("26", finished.data.get(0).score);
        XSCompleteWorkScoreDetailEntity record = data(tasks.getCompleteRecordDetailWithResultId(new HashMap<>(keys(resultId, null))));
        // The record keeps category 1's score of 80 with state "1".
        assertEquals("80", record.getCategory().get(0).getScore());
        assertEquals("1", record.getCategory().get(0).getState());
        XSWordsAnswerDetailEntity detail = data(tasks.getCompleteWordsAnswerDetail(new HashMap<>(keys(resultId, "1"))));
        // Index 1 is w2's answer, the one scored 70.
        assertEquals("70", detail.getContent().get(1).getAnswer().getScore());
    }

    @Test
    public void chosenTextbookAndSubmittedPracticeComeBack() {
        PracticeService practice = Api.instance().getPracticeService();
        assertEquals(2, data(practice.getTextBookPeriodInfo("1")).size());
        assertEquals(2, data(practice.getTextBookVersionInfo("1", "11")).size());
        // No book is chosen yet, so book_id is null until setUseTextBookVersion runs.
        assertNull(data(practice.getTextBookInfo("1")).getBook_id());
        // The call answers true in data once the version and book "102" are stored.
        assertTrue(data(practice.setUseTextBookVersion("", "1", "11", "102")));
        TextBookInfo chosen = data(practice.getTextBookInfo("1"));
        assertEquals("102", chosen.getBook_id());
        assertEquals("人教版", chosen.getVersion_name());
        // The chosen version is flagged as selected in the version list, along with the second
        // grade under it.
        NewChooseBookEntity.VersionPeriodInfoBean version = data(practice.getVersionBook("1")).get(0).getVersion_period_info().get(0);
        assertTrue(version.isSelect());
        assertTrue(version.getVersion_grades().get(1).isSelect());

        // The unit list for book "101" gives the lesson id that the category and word calls below
        // use.
        TextBookDetail unit = data(practice.getTextBookDetailInfo("101")).get(0);
        assertEquals("10011", unit.getLessons().get(0).getLesson_id());
        List<TextBookDetail.LessonsBean.CategorysBean> categories = data(practice.getTextBookDetails("10011", "101"));
        assertEquals("c1", categories.get(0).getId());
        assertTrue(await(practice.getTextBookLessonDetailsWords("c1", "10011")).value.contains("hello"));

        Map<String, Object> submit = new HashMap<>();
        submit.put("category", 1);
        submit.put("lessons_id", "10011");
        submit.put("aname", "单词跟读");
        // The answer is a JSON string with one scored word, lw1 at 95.
        submit.put("answer", "[{\"content_id\":\"lw1\",\"score\":\"95\"}]");
        PracticeSubmitEntity record = data(practice.submitPractice(submit));
        // The lesson's two words, one unanswered.
        assertEquals("47", record.score);
        // The new practice must be the only entry, and its id must match the recordId returned by
        // submitPractice: (95 + 0) / 2 = 47.5 was shown above as "47".
        PracticeRecordEntity records = data(practice.getPracticeRecordList("1", "1"));
        assertEquals(1, records.total);
        assertEquals(record.recordId, records.data.get(0).id);
        assertTrue(await(practice.getDetail(record.recordId)).value.contains("lw1"));
    }

    @Test
    public void appInfoAndNetCheckReachTheirHosts() throws Exception {
        // The base URL comes from getAppInfoUrl rather than the API host, and the raw Response is
        // read so the status code can be checked.
        Response<ResponseBody> info = await(DefaultRetrofitManager.instance(AppConfig.getInstance().getAppInfoUrl())
                .requestBaseInfo("", "1", "1.5.0")).value;
        assertEquals(200, info.code());
        assertTrue(info.body().string().contains("\"app_version\":\"1.5.0\""));

        String url = AppConfig.getInstance().getNativeUrl2();
        // Built without a converter, so the body arrives as a ResponseBody and is read as a plain
        // string.
        NetCheckService check = new Retrofit.Builder().baseUrl(url).build().create(NetCheckService.class);
        assertEquals("ok", check.getByUrl(url).execute().body().string());
    }

    @Test
    public void httpErrorReachesOnErrorAsNetworkException() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result_id", "no-such-task");
        // An unknown result_id makes the backend answer with an HTTP error, and await returns
        // instead of failing because it records the error.
        Result<BaseEntity<XSCompleteWorkScoreDetailEntity>> r = await(Api.instance().getTaskService().getCompleteRecordDetailWithResultId(params));
        assertTrue(r.error instanceof XSNetWorkException);
    }

    @Test
    public void brokenBodyReachesOnErrorAsALoadError() throws Exception {
        startBroken();
        // The body is cut off mid-object, so Gson's parse fails with MalformedJsonException;
        // String.valueOf(error) puts the real error into the assertion message.
        Throwable error = await(Api.instance().getPracticeService().getTextBookInfo("1")).error;
        // Not a network failure, so the presenters show their load error.
        assertTrue(String.valueOf(error), error instanceof MalformedJsonException);
        assertFalse(error instanceof XSNetWorkException);
    }

    @Test
    public void everyRequestCarriesTheSessionTokens() throws Exception {
        startBroken();
        AppConfig.getInstance().setAccessToken("access-1");
        AppConfig.getInstance().setSyncToken("sync-1");
        // The request fails to parse, but it still reaches broken and leaves its headers in
        // brokenSaw.
        await(Api.instance().getPracticeService().getTextBookInfo("1"));
        // Headers.getFirst normalises the key's case, so the lookup matches whatever case the
        // client used.
        assertEquals("access-1", brokenSaw.getFirst("access-token"));
        assertEquals("sync-1", brokenSaw.getFirst("sync-token"));
    }

    /** A host that answers 200 with a body that is not JSON, and keeps the request's headers. */
    private void startBroken() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            brokenSaw = exchange.getRequestHeaders();
            // Status 200 with a body that stops inside the data object.
            byte[] body = "{\"code\":200,\"data\":{broken".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes written, so the client reads the whole body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // The trailing slash is needed because Retrofit requires a base URL that ends in "/".
        AppConfig.getInstance().setApiHost("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
    }

    /**
     * Builds a fresh mutable map with result_id, adding category only when it is not null.
     */
    private static HashMap<String, String> keys(String resultId, String category) {
        HashMap<String, String> keys = new HashMap<>();
        keys.put("result_id", resultId);
        if (category != null) {
            keys.put("category", category);
        }
        return keys;
    }

    /**
     * Fails the test on any error; if the call completed without emitting, r.value is null and
     * this throws NullPointerException.
     */
    private static <T> T data(Observable<BaseEntity<T>> call) {
        Result<BaseEntity<T>> r = await(call);
        assertNull(r.error);
        return r.value.data;
    }

    /**
     * Filled by the observer callbacks, which run on the test thread when await idles the main
     * looper.
     */
    private static final class Result<T> {
        T value;
        Throwable error;
        boolean done;
    }

    /** Subscribes as the presenters do (io, then the main thread) and runs the main looper until done. */
    private static <T> Result<T> await(Observable<T> call) {
        Result<T> r = new Result<>();
        // observeOn queues the callbacks on the main looper, so none of them runs until the loop
        // below idles it.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<T>() {
            // Overridden with an empty body, so XSObserver's own onSubscribe does not run.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                r.value = t;
            }

            @Override
            public void onError(Throwable e) {
                // Runs XSObserver's error handling before recording the error, as it would in the
                // app.
                super.onError(e);
                r.error = e;
                r.done = true;
            }

            @Override
            public void onComplete() {
                // done is set only by onComplete or onError, so a call that emits and then fails
                // still records its error.
                r.done = true;
            }
        });
        // Ten-second deadline; each pass runs queued main-thread tasks and yields to the io thread
        // doing the request.
        long end = System.currentTimeMillis() + 10_000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Fails with "no answer" when the deadline passes before a terminal callback.
        assertTrue("no answer", r.done);
        return r;
    }
}

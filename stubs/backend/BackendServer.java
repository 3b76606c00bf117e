/*
 * Every request goes through the synchronized handle, so routes run one at a time over the shared
 * data, the answers map and the nextId counter. handle merges query, form and multipart fields
 * into one string map, where a body field overwrites a query field of the same name. It answers
 * /audio/ and /video/ paths that the data mentions with a WAV of silence, then calls the route for
 * the path. A JsonElement result is wrapped by envelope and a Raw one goes out as is. A NotFound,
 * whether from a route or for a path with no route, becomes a 404 body. Homework answers saved by
 * /usertask/unfinished/answer under result_id and category are what the category, cache and
 * finished-answer routes read back.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's backend (the HTTP API its Retrofit services call), which can't be had
 * here. It answers every endpoint that TaskService, PracticeService, AppInfoService, ApiService,
 * MockExamService and NetCheckService declare, on 127.0.0.1 at a free port, from state held in
 * memory: it starts from backend-data.json beside this file and keeps what the app submits
 * (answers, an open question's answer files, categories, whole tasks, practices, the textbook
 * choice, feedback, dubbings, exam papers), which later reads return, and serves the add-class page
 * (h5/add_class) AddToClassActivity shows. Its user is not VIP and nothing is unlocked. Answers use the
 * envelope {"code":200,"msg":"success","data":...}; an unknown id is HTTP 404.
 *
 * Alone: {@code mvn -B -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=PORT]}.
 */
public final class BackendServer {

    public static final String DATA_FILE = "stubs/backend/backend-data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    /** answers by result id, then category, then content id. */
    private final JsonObject answers = new JsonObject();
    private int nextId = 1;

    /** A raw body, sent as it is. */
    private static final class Raw {
        final String body;

        Raw(String body) {
            this.body = body;
        }
    }

    /** An HTTP error status. */
    private static final class NotFound extends RuntimeException {
    }

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port with the data file. */
    public static BackendServer start() throws IOException {
        return start(Paths.get(DATA_FILE), 0);
    }

    public static BackendServer start(Path dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new BackendServer(JsonParser.parseString(text).getAsJsonObject(), port);
    }

    /** The base URL, ending in "/", for AppConfig.setApiHost. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The live state, for a test that must change it (a VIP user, an unlocked video). */
    public JsonObject state() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Paths.get(DATA_FILE), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.url());
    }

    private void routes() {
        routes.put("/", p -> new Raw("ok"));
        // app and user
        routes.put("/business/app/baseInfo", p -> data.get("baseInfo"));
        routes.put("/business/app/baseInfoV2", p -> data.get("baseInfo"));
        routes.put("/student/info/getinfo", p -> data.get("user"));
        routes.put("/student/info/changeclass", p -> {
            JsonObject cls = find(data.getAsJsonArray("classes"), "id", p.get("class_id"));
            data.getAsJsonObject("user").addProperty("class_id", cls.get("id").getAsString());
            data.getAsJsonObject("user").addProperty("class_name", cls.get("name").getAsString());
            return cls;
        });
        // The page AddToClassActivity shows: a class id, sent to the change-class endpoint, whose answer it reports.
        routes.put("/h5/add_class", p -> new Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>加入班级</title></head><body>"
                + "<form onsubmit=\"join(this.class_id.value); return false\"><input name=\"class_id\" placeholder=\"班级号\">"
                + "<button>加入班级</button></form><p id=\"result\"></p><script>function join(id) {"
                + " fetch('/student/info/changeclass?class_id=' + encodeURIComponent(id)).then(function (r) { return r.json(); })"
                + ".then(function (r) { document.getElementById('result').textContent = r.code == 200 ? '已加入' + r.data.name : '没有这个班级'; }); }"
                + "</script></body></html>"));
        routes.put("/Feedback", p -> {
            list("feedback").add(new Gson().toJsonTree(p));
            return new JsonPrimitive("ok");
        });
        // tasks
        routes.put("/usertask/unfinished/list", p -> {
            JsonObject out = new JsonObject();
            JsonArray started = new JsonArray();
            for (JsonElement e : list("tasks")) {
                if (!e.getAsJsonObject().get("completed").getAsBoolean()) {
                    started.add(e);
                }
            }
            out.add("started", started);
            out.add("no_start", data.get("notStarted"));
            return out;
        });
        routes.put("/usertask/unfinished/detail", p -> {
            JsonObject task = task(p);
            JsonObject out = new JsonObject();
            JsonObject taskBean = new JsonObject();
            taskBean.addProperty("id", task.get("id").getAsString());
            taskBean.addProperty("astring", task.get("astring").getAsString());
            taskBean.addProperty("completed", task.get("completed").getAsBoolean() ? 1 : 0);
            out.add("task", taskBean);
            out.add("category", task.get("categories"));
            return out;
        });
        routes.put("/usertask/unfinished/job", p -> new Raw(envelope(category(p).get("content"))));
        routes.put("/usertask/unfinished/cache", p -> {
            category(p);
            JsonArray saved = new JsonArray();
            for (Map.Entry<String, JsonElement> e : saved(p).entrySet()) {
                saved.add(e.getValue());
            }
            return new Raw(envelope(saved));
        });
        routes.put("/usertask/unfinished/answer", p -> {
            category(p);
            JsonArray ids = new JsonArray();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().startsWith("question_and_answer[")) {
                    JsonObject answer = JsonParser.parseString(e.getValue()).getAsJsonObject();
                    saved(p).add(answer.get("content_id").getAsString(), answer);
                    ids.add(answer.get("content_id"));
                }
            }
            return ids;
        });
        routes.put("/usertask/unfinished/upload", p -> {
            task(p);
            JsonObject resource = new JsonObject();
            resource.addProperty("type", p.get("type"));
            resource.addProperty("url", url() + p.get("file"));
            JsonObject out = new JsonObject();
            out.add("answer_resource", resource);
            return out;
        });
        routes.put("/usertask/unfinished/category", p -> {
            JsonObject task = task(p);
            JsonObject category = category(p);
            int score = average(saved(p), category.get("content"), saved(p).size());
            category.addProperty("state", "1");
            category.addProperty("score", String.valueOf(score));
            JsonObject out = new JsonObject();
            out.addProperty("totalScore", score);
            out.addProperty("isCompleteAll", allDone(task));
            out.addProperty("redo", false);
            return out;
        });
        routes.put("/usertask/unfinished/submit", p -> {
            JsonObject task = task(p);
            int sum = 0;
            JsonArray categories = task.getAsJsonArray("categories");
            for (JsonElement c : categories) {
                sum += Integer.parseInt(c.getAsJsonObject().get("score").getAsString());
            }
            task.addProperty("completed", true);
            task.addProperty("score", String.valueOf(categories.size() == 0 ? 0 : sum / categories.size()));
            task.addProperty("memo", p.getOrDefault("app_memo", ""));
            return JsonNull.INSTANCE;
        });
        routes.put("/usertask/finished/list", p -> {
            JsonArray done = new JsonArray();
            for (JsonElement e : list("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("completed").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.add("id", t.get("id"));
                    row.add("astring", t.get("astring"));
                    row.add("score", t.get("score"));
                    row.addProperty("scoreStatus", t.has("score_status") ? t.get("score_status").getAsString() : "1");
                    row.addProperty("completed", "1");
                    row.add("pagerId", t.get("pager_id"));
                    row.add("category", t.getAsJsonArray("categories").get(0).getAsJsonObject().get("category"));
                    row.add("memo", t.get("memo"));
                    row.add("startDate", t.get("created"));
                    row.add("exaEnddate", t.get("end_date"));
                    row.addProperty("correct_status", 1);
                    row.addProperty("countDown", t.has("count_down") ? t.get("count_down").getAsInt() : 0);
                    done.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", page(done, p, 1));
            out.add("pageSize", data.get("pageSize"));
            return out;
        });
        routes.put("/usertask/finished/paper-state", p -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().startsWith("result_id[")) {
                    JsonObject t = find(list("tasks"), "id", e.getValue());
                    JsonObject state = new JsonObject();
                    state.add("result_id", t.get("id"));
                    state.add("score", t.get("score"));
                    state.addProperty("score_status", t.has("score_status") ? t.get("score_status").getAsString() : "1");
                    state.addProperty("count_down", t.has("count_down") ? t.get("count_down").getAsString() : "0");
                    out.add(state);
                }
            }
            return out;
        });
        routes.put("/usertask/finished/detail", p -> {
            JsonObject task = task(p);
            JsonObject head = new JsonObject();
            head.add("category", task.getAsJsonArray("categories").get(0).getAsJsonObject().get("category"));
            head.add("score", task.get("score"));
            head.addProperty("correct_status", 1);
            head.add("memo", task.get("memo"));
            head.addProperty("redo", 1);
            JsonObject out = new JsonObject();
            out.add("task", head);
            JsonArray categories = new JsonArray();
            for (JsonElement c : task.getAsJsonArray("categories")) {
                JsonObject row = c.getAsJsonObject().deepCopy();
                row.remove("content");
                row.addProperty("correct_status", 1);
                categories.add(row);
            }
            out.add("category", categories);
            return out;
        });
        routes.put("/usertask/finished/redo", p -> {
            JsonObject task = task(p);
            task.addProperty("completed", false);
            for (JsonElement c : task.getAsJsonArray("categories")) {
                c.getAsJsonObject().addProperty("state", "0");
                c.getAsJsonObject().addProperty("score", "0");
            }
            answers.remove(p.get("result_id"));
            JsonObject out = new JsonObject();
            out.add("result_id", task.get("id"));
            return out;
        });
        routes.put("/usertask/finished/answer", p -> {
            JsonObject out = new JsonObject();
            out.add("content", blanks(details(category(p).get("content"), saved(p))));
            return out;
        });
        // practice
        routes.put("/practice/textbook/info", p -> {
            JsonElement chosen = data.getAsJsonObject("chosenBooks").get(p.get("period"));
            return chosen == null ? new JsonObject() : chosen;
        });
        routes.put("/practice/textbook/period", p -> filter(list("periods"), "period", p.get("period")));
        routes.put("/practice/textbook/version", p ->
                filter(filter(list("books"), "period", p.get("period")), "version_id", p.get("version_id")));
        routes.put("/practice/textbook/version-book", p -> {
            JsonArray versions = filter(list("versionBooks"), "practice_period", p.get("practice_period")).deepCopy();
            JsonElement chosen = data.getAsJsonObject("chosenBooks").get(p.get("practice_period"));
            for (JsonElement v : versions) {
                for (JsonElement info : v.getAsJsonObject().getAsJsonArray("version_period_info")) {
                    boolean any = false;
                    for (JsonElement g : info.getAsJsonObject().getAsJsonArray("version_grades")) {
                        boolean mine = chosen != null && chosen.getAsJsonObject().get("book_id").getAsString()
                                .equals(g.getAsJsonObject().get("content_id").getAsString());
                        g.getAsJsonObject().addProperty("select", mine);
                        any |= mine;
                    }
                    info.getAsJsonObject().addProperty("select", any);
                }
            }
            return versions;
        });
        routes.put("/practice/textbook/use", p -> {
            JsonObject book = find(list("books"), "id", p.get("book_id"));
            JsonObject version = find(list("periods"), "id", book.get("version_id").getAsString());
            JsonObject chosen = new JsonObject();
            chosen.add("id", book.get("id"));
            chosen.add("period", book.get("period"));
            chosen.add("version_id", book.get("version_id"));
            chosen.add("book_id", book.get("id"));
            chosen.add("version_name", version.get("aname"));
            chosen.add("content_name", book.get("aname"));
            data.getAsJsonObject("chosenBooks").add(book.get("period").getAsString(), chosen);
            if (p.containsKey("practice_period") && !p.get("practice_period").isEmpty()) {
                data.getAsJsonObject("chosenBooks").add(p.get("practice_period"), chosen);
            }
            return new JsonPrimitive(true);
        });
        routes.put("/practice/book/detail", p -> units(p.get("book_id")));
        routes.put("/practice/book/list", p -> units(p.get("book_id")));
        routes.put("/practice/lesson/category", p -> {
            for (JsonElement unit : units(p.get("book_id"))) {
                for (JsonElement lesson : unit.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (lesson.getAsJsonObject().get("lesson_id").getAsString().equals(p.get("lesson_id"))) {
                        // Each category comes with its words, whose audio the app downloads first.
                        JsonArray categories = lesson.getAsJsonObject().getAsJsonArray("categorys").deepCopy();
                        for (JsonElement c : categories) {
                            c.getAsJsonObject().add("content", data.getAsJsonObject("lessonWords").get(c.getAsJsonObject().get("id").getAsString()));
                        }
                        return categories;
                    }
                }
            }
            throw new NotFound();
        });
        routes.put("/practice/lesson/words", p -> new Raw(envelope(get(data.getAsJsonObject("lessonWords"), p.get("category_id")))));
        routes.put("/practice/record/submit", p -> {
            // Scored from the answers' own scores over the lesson's words (an unanswered one scores 0).
            JsonObject record = new JsonObject();
            String id = String.valueOf(nextId++);
            record.addProperty("id", id);
            record.addProperty("category", Integer.parseInt(p.getOrDefault("category", "0")));
            record.addProperty("lessons_id", p.getOrDefault("lessons_id", ""));
            record.addProperty("aname", p.getOrDefault("aname", ""));
            record.addProperty("endDate", p.getOrDefault("end_date", ""));
            record.add("answer", p.containsKey("answer") ? JsonParser.parseString(p.get("answer")) : new JsonArray());
            JsonArray words = lessonWords(record);
            JsonObject saved = byContentId(record.getAsJsonArray("answer"));
            record.addProperty("score", String.valueOf(average(saved, words, Math.max(saved.size(), words.size()))));
            list("practiceRecords").add(record);
            JsonObject out = new JsonObject();
            out.addProperty("recordId", id);
            out.add("category", record.get("category"));
            out.add("score", record.get("score"));
            out.addProperty("memo", p.getOrDefault("app_memo", ""));
            return out;
        });
        routes.put("/practice/record/list", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("practiceRecords")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("answer");
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", rows.size());
            out.add("data", page(rows, p, 1));
            return out;
        });
        routes.put("/practice/record/detail", p -> {
            // The lesson's words, each with its answer, as the homework details give them.
            JsonObject record = find(list("practiceRecords"), "id", p.get("record_id"));
            JsonObject out = new JsonObject();
            out.add("category", record.get("category"));
            out.add("content", details(lessonWords(record), byContentId(record.getAsJsonArray("answer"))));
            return new Raw(envelope(out));
        });
        // dubbing
        routes.put("/videodub/video/index", p -> {
            JsonObject out = new JsonObject();
            out.add("data", page(list("videos"), p, 1));
            out.addProperty("total", list("videos").size());
            return out;
        });
        routes.put("/videodub/video/today-recomm", p -> list("videos"));
        routes.put("/videodub/video/content", p -> videoInfo(p.get("id")));
        routes.put("/videodub/video/related", p -> {
            JsonArray related = new JsonArray();
            for (JsonElement e : list("videos")) {
                if (!e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                    related.add(e);
                }
            }
            return new Raw(envelope(related));
        });
        routes.put("/videodub/video/get-query", p -> data.get("videoQuery"));
        routes.put("/videodub/dubbing/content", p -> new Raw(envelope(videoInfo(p.get("id")))));
        routes.put("/videodub/dubbing/save", p -> {
            // The record: what was sent, with the video, its title, the time and the lines.
            JsonObject info = videoInfo(p.get("video_id"));
            JsonObject record = new Gson().toJsonTree(p).getAsJsonObject();
            record.addProperty("id", String.valueOf(nextId++));
            record.add("title", info.getAsJsonObject("video").get("title"));
            record.addProperty("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            record.addProperty("average", p.getOrDefault("average", "0"));
            record.add("video", info.get("video"));
            record.add("letters", p.containsKey("letters") ? JsonParser.parseString(p.get("letters")) : info.get("letters"));
            list("dubRecords").add(record);
            find(list("videos"), "id", p.get("video_id")).addProperty("doneMark", 1);
            return new Raw(envelope(record));
        });
        routes.put("/videodub/dubrecord/index", p -> list("dubRecords"));
        routes.put("/videodub/dubrecord/content", p -> new Raw(envelope(find(list("dubRecords"), "id", p.get("id")))));
        routes.put("/videodub/upload/getcloudstoragetoken", p -> new Raw(envelope(new JsonPrimitive("stand-in-token"))));
        routes.put("/videodub/upload/getcloudstoragelist", p -> new Raw(envelope(new JsonArray())));
        // mock exams
        routes.put("/examination/pager/screening", p -> data.get("screening"));
        routes.put("/examination/pager/filter", p -> {
            JsonObject out = new JsonObject();
            out.add("list", page(list("papers"), p, 1));
            out.addProperty("total", list("papers").size());
            return out;
        });
        routes.put("/examination/task/start", p -> paper(p.get("pager_id")));
        routes.put("/examination/task/publish", p -> {
            JsonObject paper = find(list("papers"), "id", p.get("pager_id"));
            JsonObject exam = new JsonObject();
            exam.addProperty("result_id", String.valueOf(nextId++));
            exam.addProperty("task_id", exam.get("result_id").getAsString());
            exam.add("pager_id", paper.get("id"));
            exam.add("name", paper.get("name"));
            exam.add("version", paper.get("version"));
            exam.add("is_auto", paper.get("is_auto"));
            exam.add("total_score", paper.get("total_score"));
            exam.add("modules", paper.get("modules").deepCopy());
            exam.addProperty("created", now());
            exam.addProperty("end_date", "");
            exam.addProperty("completed", "0");
            exam.addProperty("score_status", 0);
            exam.addProperty("score", "0");
            exam.add("answers", new JsonObject());
            list("exams").add(exam);
            return exam;
        });
        // Answers come as answers[i][problem_id] / answers[i][result]; the paper is graded when
        // it is completed.
        routes.put("/examination/task", p -> {
            JsonObject exam = find(list("exams"), "result_id", p.get("result_id"));
            JsonObject answers = exam.getAsJsonObject("answers");
            for (int i = 0; p.containsKey("answers[" + i + "][problem_id]"); i++) {
                String id = p.get("answers[" + i + "][problem_id]");
                String result = p.getOrDefault("answers[" + i + "][result]", "");
                // a spoken answer's row comes empty; its evaluation, sent on its own, stays
                if (!result.isEmpty() || !answers.has(id)) {
                    answers.addProperty(id, result);
                }
            }
            exam.addProperty("completed", p.get("completed"));
            if ("1".equals(p.get("completed"))) {
                exam.addProperty("end_date", now());
                grade(exam);
            }
            return exam.get("result_id");
        });
        routes.put("/examination/pager/completedPaper", p -> filter(list("exams"), "completed", "1"));
        routes.put("/examination/pager/unfinishedPaper", p -> filter(list("exams"), "completed", "0"));
        routes.put("/student/pager/haveScore", p -> find(list("exams"), "result_id", p.get("result_id")));
        routes.put("/usertask/unfinished/redo-homework", p -> {
            JsonObject exam = find(list("exams"), "result_id", p.get("result_id"));
            exam.addProperty("completed", "0");
            return exam;
        });
        routes.put("/examination/pager/view", p -> new Raw(envelope(paper(p.get("pager_id")))));
        routes.put("/exam/newpaper/view", p -> new Raw(envelope(paper(p.get("pager_id")))));
        routes.put("/examination/pager/summary", p -> paper(p.get("pager_id")));
        routes.put("/examination/pager/transcript", p -> find(list("exams"), "result_id", p.get("result_id")));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(in.readAllBytes(), type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        String path = exchange.getRequestURI().getPath();
        if ((path.startsWith("/audio/") || path.startsWith("/video/")) && data.toString().contains(path.substring(1))) {
            // The data names the audio and videos but holds no recordings: each is served as a short silence.
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, SILENCE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(SILENCE);
            }
            return;
        }
        Function<Map<String, String>, Object> route = routes.get(path);
        int status = 200;
        String body;
        try {
            if (route == null) {
                throw new NotFound();
            }
            Object result = route.apply(params);
            body = result instanceof Raw ? ((Raw) result).body : envelope((JsonElement) result);
        } catch (NotFound e) {
            status = 404;
            body = "{\"code\":404,\"msg\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.startsWith("/h5/") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A multipart body's fields; a file part is kept in "uploads" (base64) and its field names it. */
    private void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String head = part.substring(0, start);
            byte[] value = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                JsonObject file = new JsonObject();
                file.addProperty("name", "upload/" + nextId++ + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                file.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(value));
                list("uploads").add(file);
                into.put(name, file.get("name").getAsString());
            } else {
                into.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** A tenth of a second of 8 kHz 16-bit mono silence, as a WAV file. */
    private static final byte[] SILENCE = silence(1600);

    private static byte[] silence(int dataBytes) {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + dataBytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        return wav.array();
    }

    private static String envelope(JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "success");
        out.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return out.toString();
    }

    private JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static JsonElement get(JsonObject map, String key) {
        JsonElement value = key == null ? null : map.get(key);
        if (value == null) {
            throw new NotFound();
        }
        return value;
    }

    /** A dubbing video as {video, letters}. */
    private JsonObject videoInfo(String id) {
        JsonObject video = find(list("videos"), "id", id).deepCopy();
        JsonObject out = new JsonObject();
        out.add("letters", video.remove("letters"));
        out.add("video", video);
        return out;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new NotFound();
    }

    /**
     * Scores a completed exam from its paper: a choice or fill-in answer equal to the item's key
     * earns the item's score, a recorded answer the share its evaluation's overall (of 100) gives.
     */
    private void grade(JsonObject exam) {
        JsonObject paper = find(list("papers"), "id", exam.get("pager_id").getAsString());
        JsonObject answers = exam.getAsJsonObject("answers");
        JsonArray modules = exam.getAsJsonArray("modules");
        double[] scores = new double[modules.size()];
        for (JsonElement page : paper.getAsJsonArray("paper_page_list")) {
            for (JsonElement e : page.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonElement answer = answers.get(item.get("id").getAsString());
                if (!item.has("score") || answer == null) {
                    continue;
                }
                double points = item.get("score").getAsDouble();
                if (item.has("key")) {
                    scores[item.get("module").getAsInt()] += item.get("key").getAsString().equals(answer.getAsString()) ? points : 0;
                } else if (!answer.getAsString().isEmpty()) {
                    JsonObject result = JsonParser.parseString(answer.getAsString()).getAsJsonObject().getAsJsonObject("result");
                    scores[item.get("module").getAsInt()] += points * result.get("overall").getAsDouble() / 100;
                }
            }
        }
        double total = 0;
        for (int m = 0; m < scores.length; m++) {
            modules.get(m).getAsJsonObject().addProperty("score", String.format("%.1f", scores[m]));
            total += scores[m];
        }
        exam.addProperty("score", String.format("%.1f", total));
        exam.addProperty("score_status", 1);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static JsonArray filter(JsonArray array, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The page ("page", counted from first) of pageSize rows. */
    private JsonArray page(JsonArray rows, Map<String, String> p, int first) {
        int size = data.get("pageSize").getAsInt();
        int from = (Integer.parseInt(p.getOrDefault("page", String.valueOf(first))) - first) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private JsonObject task(Map<String, String> p) {
        return find(list("tasks"), "id", p.get("result_id"));
    }

    private JsonObject category(Map<String, String> p) {
        return find(task(p).getAsJsonArray("categories"), "category", p.get("category"));
    }

    /** The answers saved for the request's result id and category. */
    private JsonObject saved(Map<String, String> p) {
        if (!answers.has(p.get("result_id"))) {
            answers.add(p.get("result_id"), new JsonObject());
        }
        JsonObject byCategory = answers.getAsJsonObject(p.get("result_id"));
        if (!byCategory.has(p.get("category"))) {
            byCategory.add(p.get("category"), new JsonObject());
        }
        return byCategory.getAsJsonObject(p.get("category"));
    }

    /** The saved answers' scores (each graded against its item of the content) over count items. */
    private static int average(JsonObject saved, JsonElement content, int count) {
        int sum = 0;
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
            String score = score(e.getValue().getAsJsonObject(), item(content, e.getKey()));
            sum += score.isEmpty() ? 0 : (int) Double.parseDouble(score);
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * An answer's score: its own, else a written or chosen answer graded against its item: 100
     * for the right option (is_ok), one of the answer words (an option's title) or the word
     * itself (astring), else 0; "" for an item with nothing to match (an open question).
     */
    private static String score(JsonObject answer, JsonObject item) {
        String own = answer.has("score") ? answer.get("score").getAsString() : "";
        if (!own.isEmpty() || item == null) {
            return own;
        }
        String result = answer.has("result") ? answer.get("result").getAsString().trim() : "";
        JsonElement options = item.get("answer");
        if (options != null && options.isJsonArray()) {
            for (JsonElement e : options.getAsJsonArray()) {
                JsonObject option = e.getAsJsonObject();
                String key = !option.has("is_ok") ? option.get("title").getAsString()
                        : "1".equals(option.get("is_ok").getAsString()) ? option.get("id").getAsString() : null;
                if (result.equalsIgnoreCase(key)) {
                    return "100";
                }
            }
            return "0";
        }
        return item.has("astring") ? (result.equalsIgnoreCase(item.get("astring").getAsString()) ? "100" : "0") : "";
    }

    /** The content's item of that id, or null. */
    private static JsonObject item(JsonElement node, String id) {
        if (node.isJsonArray()) {
            for (JsonElement e : node.getAsJsonArray()) {
                JsonObject found = item(e, id);
                if (found != null) {
                    return found;
                }
            }
        } else if (node.isJsonObject()) {
            JsonElement own = node.getAsJsonObject().get("id");
            if (own != null && own.isJsonPrimitive() && own.getAsString().equals(id)) {
                return node.getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                JsonObject found = item(e.getValue(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers (each with its content_id) by content id. */
    private static JsonObject byContentId(JsonArray answers) {
        JsonObject out = new JsonObject();
        for (JsonElement e : answers) {
            out.add(e.getAsJsonObject().get("content_id").getAsString(), e);
        }
        return out;
    }

    /** The words of a practice record's lesson and category (its type), or none. */
    private JsonArray lessonWords(JsonObject record) {
        for (Map.Entry<String, JsonElement> book : data.getAsJsonObject("units").entrySet()) {
            for (JsonElement unit : book.getValue().getAsJsonArray()) {
                for (JsonElement lesson : unit.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (!lesson.getAsJsonObject().get("lesson_id").getAsString().equals(record.get("lessons_id").getAsString())) {
                        continue;
                    }
                    for (JsonElement c : lesson.getAsJsonObject().getAsJsonArray("categorys")) {
                        if (c.getAsJsonObject().get("type").getAsInt() == record.get("category").getAsInt()) {
                            return data.getAsJsonObject("lessonWords").getAsJsonArray(c.getAsJsonObject().get("id").getAsString());
                        }
                    }
                }
            }
        }
        return new JsonArray();
    }

    /** A paper as served: its audio ("audio_url") named by this server's own URL, as a server would. */
    private JsonObject paper(String id) {
        JsonObject paper = find(list("papers"), "id", id).deepCopy();
        for (JsonElement page : paper.getAsJsonArray("paper_page_list")) {
            for (JsonElement item : page.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                if (o.has("audio_url") && !o.get("audio_url").getAsString().isEmpty()) {
                    o.addProperty("audio_url", url() + o.get("audio_url").getAsString());
                }
            }
        }
        return paper;
    }

    private static boolean allDone(JsonObject task) {
        for (JsonElement c : task.getAsJsonArray("categories")) {
            if (!"1".equals(c.getAsJsonObject().get("state").getAsString())) {
                return false;
            }
        }
        return true;
    }

    private JsonArray units(String bookId) {
        return get(data.getAsJsonObject("units"), bookId).getAsJsonArray();
    }

    /**
     * A category's content with the saved answers, as the answer details read it: a role play's
     * sections (its content's "content"), every other content as it is.
     */
    private static JsonElement details(JsonElement content, JsonObject saved) {
        JsonElement out = content.deepCopy();
        boolean rolePlay = out.isJsonObject() && out.getAsJsonObject().has("content");
        out = rolePlay ? out.getAsJsonObject().get("content") : out;
        attach(out, saved, rolePlay);
        return out;
    }

    /**
     * A completion's details as a choice's rows read them: each blank (a child whose answer words
     * have no is_ok) is its sentence, with the answer words as the right options and the typed word
     * (or none) as my_answer. Other content is as it is.
     */
    private static JsonElement blanks(JsonElement content) {
        if (!content.isJsonArray()) {
            return content;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : content.getAsJsonArray()) {
            JsonObject sentence = e.isJsonObject() ? e.getAsJsonObject() : null;
            if (sentence == null || !sentence.has("children") || sentence.has("my_answer")) {
                rows.add(e);
                continue;
            }
            for (JsonElement c : sentence.getAsJsonArray("children")) {
                JsonObject blank = c.getAsJsonObject();
                JsonArray options = new JsonArray();
                for (JsonElement word : blank.getAsJsonArray("answer")) {
                    JsonObject option = word.getAsJsonObject().deepCopy();
                    if (option.has("is_ok")) {
                        return content;
                    }
                    option.add("flag", option.get("title"));
                    option.addProperty("title", "");
                    option.addProperty("is_ok", "1");
                    options.add(option);
                }
                JsonObject row = sentence.deepCopy();
                row.remove("children");
                row.add("answer", options);
                JsonObject none = new JsonObject();
                none.addProperty("result", "");
                row.add("my_answer", blank.has("my_answer") ? blank.get("my_answer") : none);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Puts each saved answer on the content item of its id: "answer" with its score (graded) and
     * the engine's result ("quality") as text (or "my_answer" where answer is the options); a role
     * play's sentence gets the recording's token_id and sound and its scored words.
     */
    private static void attach(JsonElement node, JsonObject saved, boolean rolePlay) {
        if (node.isJsonArray()) {
            for (JsonElement e : node.getAsJsonArray()) {
                attach(e, saved, rolePlay);
            }
        } else if (node.isJsonObject()) {
            JsonObject item = node.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                attach(e.getValue(), saved, rolePlay);
            }
            JsonElement id = item.get("id");
            if (id != null && id.isJsonPrimitive() && saved.has(id.getAsString())) {
                JsonObject answer = saved.getAsJsonObject(id.getAsString()).deepCopy();
                JsonElement quality = answer.has("quality") ? answer.get("quality") : new JsonPrimitive("");
                answer.addProperty("score", score(answer, item));
                answer.addProperty("quality", quality.isJsonPrimitive() ? quality.getAsString() : quality.toString());
                JsonObject mine = new JsonObject();
                mine.add("result", answer.get("result"));
                item.add("my_answer", mine);
                if (!item.has("answer") || !item.get("answer").isJsonArray()) {
                    item.add("answer", answer);
                }
                if (rolePlay && quality.isJsonObject()) {
                    JsonObject result = quality.getAsJsonObject();
                    item.add("token_id", result.get("tokenId"));
                    item.addProperty("sound", result.has("audioUrl") ? result.get("audioUrl").getAsString() : "");
                    JsonArray words = new JsonArray();
                    for (JsonElement d : result.getAsJsonObject("result").getAsJsonArray("details")) {
                        JsonObject word = new JsonObject();
                        word.add("word", d.getAsJsonObject().get("char"));
                        word.add("wordScore", d.getAsJsonObject().get("score"));
                        words.add(word);
                    }
                    item.add("words", words);
                }
            }
        }
    }
}

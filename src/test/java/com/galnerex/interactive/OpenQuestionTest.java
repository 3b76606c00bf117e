package com.galnerex.interactive;

import static com.galnerex.interactive.InteractiveTesting.find;
import static com.galnerex.interactive.InteractiveTesting.handedToMenu;
import static com.galnerex.interactive.InteractiveTesting.savedAnswers;
import static com.galnerex.interactive.InteractiveTesting.storeJob;
import static com.galnerex.interactive.InteractiveTesting.texts;
import static com.galnerex.interactive.InteractiveTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.fenvolio.aixue_stu.ProgramStart;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.OpenQuestionActivity;
import com.google.gson.JsonArray;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OpenQuestionTest {

    private ProgramStart program;
    private ActivityController<OpenQuestionActivity> screen;

    @Before
    public void start() throws Exception {
        InteractiveTesting.forgetEarlierScreens();
        program = new ProgramStart();
        storeJob("5002", 200, "开放题");
        screen = Robolectric.buildActivity(OpenQuestionActivity.class).setup();
    }

    @After
    public void stop() {
        screen.destroy();
        program.backend.stop();
    }

    @Test
    public void aWrittenAndPhotographedAnswerIsUploadedAndSaved() throws Exception {
        OpenQuestionActivity activity = screen.get();
        until(() -> find(activity.findViewById(android.R.id.content), EditText.class) != null);
        assertTrue(texts(activity).contains("What is in the picture?"));
        find(activity.findViewById(android.R.id.content), EditText.class).setText("A cat.");

        // The photo: picked and cut as the picker hands it back.
        View screenButton = ((ViewGroup) activity.findViewById(R.id.nextTv).getParent()).getChildAt(2);
        assertEquals(R.id.changePicTv, screenButton.getId());
        assertEquals(View.VISIBLE, screenButton.getVisibility());
        screenButton.performClick();
        try (FileOutputStream out = new FileOutputStream(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PictureSelectUtils.getInstance().onActivityResultCb(activity, PictureSelectUtils.REQUEST_CUT, Activity.RESULT_OK, null);

        // Tapped while the photo uploads: the answers are saved once it is stored.
        View next = activity.findViewById(R.id.nextTv);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        until(() -> texts(activity).contains("What do you like?"));
        JsonArray uploads = program.backend.state().getAsJsonArray("uploads");
        assertEquals(1, uploads.size());

        String saved = savedAnswers("5002", 200);
        assertTrue(saved.contains("\"content_id\":\"o1\""));
        assertTrue(saved.contains("\"result\":\"A cat.\""));
        String url = program.backend.url() + uploads.get(0).getAsJsonObject().get("name").getAsString();
        assertTrue(saved.contains("\"url\":\"" + url + "\",\"type\":\"1\""));
    }

    @Test
    public void theMenuJumpsToTheQuestionTapped() throws Exception {
        OpenQuestionActivity activity = screen.get();
        until(() -> texts(activity).contains("What is in the picture?"));
        // The answer sheet: unfinished, so the menu opens without saving.
        ((SToolBar) activity.findViewById(R.id.sToolBar)).getRightView().performClick();
        until(() -> handedToMenu("200"));

        AnswerMenuActivity menu = Robolectric.buildActivity(AnswerMenuActivity.class).setup().get();
        until(() -> texts(menu).contains("2"));
        // Question groups 1 (a text and a photo answer) and 2 (a text answer): the first of 2.
        View second = InteractiveTesting.menuItem(menu, 1, 0);
        second.performClick();
        until(() -> texts(activity).contains("What do you like?"));
        assertTrue(menu.isFinishing());
    }
}

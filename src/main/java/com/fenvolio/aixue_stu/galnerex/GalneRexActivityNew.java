/*
 * Hosts one embedded practice screen chosen by the int "practice" extra. onCreate reads that extra
 * and the "xsToken" extra and finds the toolbar and back button. initDatas then sets the toolbar's
 * visibility, wires the back button and calls showPracticeFragment. That method first writes the
 * SDK settings into the shared AppConfig singleton and then swaps the matching fragment into the
 * container.
 */
package com.fenvolio.aixue_stu.galnerex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvolio.aixue_stu.R;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.practive.ui.XSNPracticeFragment;

public class GalneRexActivityNew extends AppCompatActivity {

    /**
     * Set once from the intent in onCreate; it defaults to 0 when the extra is absent, and 0
     * matches no fragment.
     */
    private int practiceType;

    private String appKey = "YOUR_GALNEREX_APP_KEY";
    private String xsToken;

    private Toolbar toolbar;
    private ImageView backButton;


    private void showPracticeFragment() {
        initSdk();
        // Types 8, 11 and 12 each load one fragment; any other value, including 1, leaves the
        // container empty.
        if (practiceType == PracticeConstants.PRACTICE_XSN) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl, XSNPracticeFragment.newInstanceWithHomeUp(true))
                    .commitAllowingStateLoss();
        } else if (practiceType == PracticeConstants.PRACTICE_MOCK_EXAM) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl, MockExamFragment.newInstance(true))
                    .commitAllowingStateLoss();
        } else if (practiceType == PracticeConstants.PRACTICE_DUBBING) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl, DubbingFragment.newInstance(true))
                    .commitAllowingStateLoss();
        }

    }


    private void initSdk() {
        AppConfig config = AppConfig.getInstance();
        config.setAppId(appKey);
        config.setAccessToken(xsToken);
        config.setAppType(GalneRexLauncher.getAppType());
        // The app type comes from GalneRexLauncher's static field, and the API host is set here
        // only when that type is "0".
        if (GalneRexLauncher.getAppType().equals("0")) {
            config.setApiHost("https://api2.cd.galnerex.com/");
        }
        config.setExitListener(new AppConfig.ExitListener() {
            @Override
            public void onExit() {

            }
        });

        config.setTopay(true);
    }


    private void initDatas() {
        // Type 1 also hides the toolbar even though it loads no fragment; for example, 8 hides the
        // toolbar and 5 shows it.
        if (practiceType == 1
                || practiceType == PracticeConstants.PRACTICE_XSN
                || practiceType == PracticeConstants.PRACTICE_MOCK_EXAM
                || practiceType == PracticeConstants.PRACTICE_DUBBING
        ) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports RESULT_OK to the caller whatever happened inside the fragment.
                setResult(RESULT_OK);
                finish();
            }
        });

        showPracticeFragment();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_sound_new);
        // The extras must be read before initDatas runs, because it branches on practiceType and
        // initSdk passes xsToken on; a missing token stays null.
        practiceType = getIntent().getIntExtra("practice", 0);
        xsToken = getIntent().getStringExtra("xsToken");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageView) findViewById(R.id.iv_sing_sound_back);
        initDatas();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

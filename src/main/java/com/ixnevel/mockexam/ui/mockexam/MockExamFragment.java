/*
 * Builds the whole screen in onCreateView. The back control shows only for a true showBack
 * argument. Records and pending-upload rows open their screens directly. It then requests the
 * first page of papers and inflates one row per paper, each routing to the answer home for that
 * paper. A failed request is swallowed, so the list simply stays empty.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The mock-exam home: the papers the student can take (each opens its answer home), and the ways
 * to the records and to the answers waiting for upload. With showBack its toolbar closes the host.
 */
public class MockExamFragment extends Fragment {

    /**
     * Key under which newInstance stores the flag and onCreateView reads it back.
     */
    private static final String ARG_SHOW_BACK = "mock_exam.show_back";

    /**
     * Use this rather than the constructor: the flag lives in the arguments Bundle, which the
     * system restores when it recreates the fragment.
     */
    public static MockExamFragment newInstance(boolean showBack) {
        MockExamFragment fragment = new MockExamFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mock_exam, container, false);
        SToolBar toolBar = view.findViewById(R.id.id_mock_exam_tool_bar);
        toolBar.setCenterTxt(R.string.txt_mock_exam_home);
        // A fragment made without arguments counts as false, so its back control is hidden.
        boolean showBack = getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK);
        toolBar.getLeftView().setVisibility(showBack ? View.VISIBLE : View.GONE);
        // The listener is set either way, but a GONE view takes no taps.
        toolBar.setLeftClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.tv_mock_exam_records).setOnClickListener(v -> MockExamRecordsActivity.startActivity(requireActivity(), 0));
        view.findViewById(R.id.tv_mock_exam_pending).setOnClickListener(v -> CoreRouter.getInstance().navigateToPendingUpload());
        LinearLayout papers = view.findViewById(R.id.ll_mock_exam_papers);
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        // Only page 1 is asked for, and the reply's total is not read, so later pages never
        // appear.
        param.put("page", "1");
        MoldTestRSManager.getInstance().getFilterList(param).subscribe(entity -> {
            for (StartTestPagerEntity paper : entity.data.list) {
                // The parent is passed so the row gets its layout params, but attaching is left to
                // addView below.
                TextView row = (TextView) inflater.inflate(R.layout.item_mock_exam_paper, papers, false);
                row.setText(paper.name);
                // Each lambda captures its own paper, so a row opens the paper it shows. The task
                // id is empty and the last two arguments are false and null.
                row.setOnClickListener(v -> CoreRouter.getInstance().navigateToAnswerHomeByPager(
                        requireContext(), paper.id, "", paper.name, false, null));
                papers.addView(row);
            }
        }, error -> {
        });
        return view;
    }
}

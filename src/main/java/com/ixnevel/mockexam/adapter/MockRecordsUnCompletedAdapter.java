/*
 * Binds mock-exam records that are not yet completed into list rows showing the title and
 * deadline, and supplies the same empty-list placeholder as the completed list.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.adapterview.DubbingHistoryEmptyView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MockRecordsUnCompletedAdapter extends BaseAdapter<MockExamRecordsEntity> {

    public MockRecordsUnCompletedAdapter(Context context, List<MockExamRecordsEntity> mData) {
        super(context, R.layout.item_records_un_completed_new, mData);
    }

    @Override
    public void setEmptyDataView() {
        DubbingHistoryEmptyView dubbingHistoryEmptyView = new DubbingHistoryEmptyView(mBaseContext,
                getEmptyView());
        dubbingHistoryEmptyView.mIconResId = R.drawable.ic_base_empty;
        dubbingHistoryEmptyView.mTitle = mBaseContext.getString(R.string
                .string_empty_test_paper);
        dubbingHistoryEmptyView.mEmptyButton = mBaseContext.getString(R.string
                .string_empty_btn_go_test_paper);
        // The button passes its view and the code 2 to the hosting context only when that context
        // implements ExceptionViewCallBack.
        dubbingHistoryEmptyView.mEmptyButtonClickListener = v -> {
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }
        };
        setEmptyView(dubbingHistoryEmptyView);
    }


    @Override
    protected void convert(BaseViewHolder helper, MockExamRecordsEntity item) {
        helper.setText(R.id.title, item.astring);
        // exaEnddate is shown exactly as stored, after the deadline label, without any parsing.
        helper.setText(R.id.time, "截止时间：" + item.exaEnddate);
    }

}

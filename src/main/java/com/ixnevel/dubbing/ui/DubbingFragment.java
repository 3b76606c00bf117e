/*
 * Shows the dubbing home as a two-column grid loaded once from getHome, with header links to the
 * history and full-list screens. Rows start empty and are filled by the request's callback, and a
 * failed request switches the adapter to its error view. A tapped row's position indexes the
 * adapter's current data. A video that is not free opens only for accounts with a nonzero VIP
 * level; other accounts get the VIP dialog.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AccountSettings;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;

/**
 * The dubbing home inside the practice screen: the home's videos in two columns, a locked one only
 * for VIPs, and the ways to the history and the full list.
 */
public class DubbingFragment extends Fragment {

    /**
     * Created in onCreateView and read by the row-click handler, so a tap uses whatever list the
     * last load put in.
     */
    private DubbingFraAdapter adapter;

    /** The practice screen's flag changes nothing here. */
    public static DubbingFragment newInstance(boolean embedded) {
        return new DubbingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dubbing, container, false);
        root.findViewById(R.id.dubbing_history).setOnClickListener(v -> ARouter.getInstance().build(RouterPaths.DUBBING_HISTORY).navigation(getActivity()));
        root.findViewById(R.id.dubbing_more).setOnClickListener(v -> ARouter.getInstance().build(RouterPaths.DUBBING_LIST).navigation(getActivity()));
        RecyclerView recyclerView = root.findViewById(R.id.dubbing_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new DubbingFraAdapter(getContext(), new ArrayList<DubbingVideoData>());
        recyclerView.setAdapter(adapter);
        DubbingRequests.onRowClick(recyclerView, position -> {
            // DubbingRequests.onRowClick has already checked that the position is a data row below
            // getData().size(), so this get stays inside the list.
            DubbingVideoData video = adapter.getData().get(position);
            // The lock the row shows: a video that isn't free is for VIPs only.
            if (video.free != 1 && AccountSettings.getInstance().getVipLevel() == 0) {
                // Example: free 0 with VIP level 0 shows the dialog and returns. Free 1, or any
                // nonzero level, falls through to the detail screen with the video's id.
                XSDialogHelper.showVipDialog(getActivity());
                return;
            }
            ARouter.getInstance().build(RouterPaths.DUBBING_INFO)
                    .withString(DubbingRequests.EXTRA_ID, video.id)
                    .navigation(getActivity());
        });
        // Only the first page of 20 is requested, with no paging. The list sits at
        // result.data.data, one level below the response body.
        DubbingRequests.load(DubbingRequests.api().getHome(DubbingRequests.params("period", "0", "type", "-7", "page", "1", "num", "20")),
                result -> adapter.setNewDatasAndUpdateView(result.data.data), e -> adapter.setErrorDataView());
        return root;
    }
}

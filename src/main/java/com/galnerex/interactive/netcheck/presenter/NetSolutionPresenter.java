/*
 * Builds a fixed list of network troubleshooting tips and hands it to the attached view. The list
 * holds a heading string, then four tips, each with two drawables, a situation and advice.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.model.NetHelpItem;
import com.galnerex.interactive.netcheck.view.NetCheckListView;

import java.util.ArrayList;
import java.util.List;

public class NetSolutionPresenter extends XSCommonPresenter<NetCheckListView> {

    public void buildSolutions() {
        // This raw list mixes one String heading with NetHelpItem entries, so the view must handle
        // both types. Nothing is shown if no view is attached.
        List infoList = new ArrayList<>();
        String title = XSResourceUtil.getString(R.string.txt_solve_net);
        infoList.add(title);

        NetHelpItem item1 = NetHelpItem.create(
                R.drawable.ic_net_help_0,
                R.drawable.ic_net_help_pos_0,
                "当前使用的是Wi-Fi",
                "请先关闭Wi-Fi，尝试切换到4G网络");
        infoList.add(item1);

        NetHelpItem item2 = NetHelpItem.create(
                R.drawable.ic_net_help_1,
                R.drawable.ic_net_help_pos_1,
                "当前使用的是移动网络",
                "请尝试关闭移动网络后再次打开");
        infoList.add(item2);

        NetHelpItem item3 = NetHelpItem.create(
                R.drawable.ic_net_help_2,
                R.drawable.ic_net_help_pos_2,
                "当前场所信号弱",
                "请移动到信号较好的场所后再次尝试");
        infoList.add(item3);

        NetHelpItem item4 = NetHelpItem.create(
                R.drawable.ic_net_help_3,
                R.drawable.ic_net_help_pos_3,
                "关闭或重启",
                "请关闭应用或重启手机后再试");
        infoList.add(item4);

        if (isAttached()) {
            mUIOption.showNetCheckList(infoList);
        }
    }
}

/*
 * Hosts the practice home screen: a toolbar over a tab strip and view pager that hold the
 * synchronized-class and extension fragments. onCreateView inflates the layout, wires the
 * toolbar's right button to the practice record screen, and builds the tabs only in the callback
 * from makeSureUserInfoExist. setupTabs then reads the fragment arguments to decide whether the
 * back button shows. newInstanceWithHomeUp stores that flag, and newInstance passes false.
 */
package com.galnerex.practive.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.toolbar.SToolBar;
import com.google.android.material.tabs.TabLayout;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.galnerex.practive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 练习主界面
 *
 */
public class XSNPracticeFragment extends Fragment {

  private static final String KEY_DISPLAY_HOME_AS_UP = "isDisplayHomeAsUpEnabled";
  private TabLayout tabLayout;
  private Context context;
  private ViewPager viewPager;
  private SToolBar toolBar;

  public static XSNPracticeFragment newInstance() {
    return newInstanceWithHomeUp(false);
  }

  public static XSNPracticeFragment newInstanceWithHomeUp(boolean isDisplayHomeAsUp) {
    XSNPracticeFragment fragment = new XSNPracticeFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(KEY_DISPLAY_HOME_AS_UP, isDisplayHomeAsUp);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Requires the view fields bound in onCreateView. HashMap iteration order is not the order of
   * the put calls, so tab order follows the map; titles and fragments are filled in the same pass,
   * so index i in each list refers to the same page.
   */
  final void setupTabs() {
    HashMap<String, Fragment> mBaseFragmentList = new HashMap<>();
    mBaseFragmentList.put("同步课堂", new SynClassFragment());
    mBaseFragmentList.put("课外拓展", new ExpandFragment());
    final List<String> titles = new ArrayList<>();
    final List<Fragment> fragments = new ArrayList<>();
    for (String title : mBaseFragmentList.keySet()) {
      Fragment fragment = mBaseFragmentList.get(title);
      tabLayout.addTab(tabLayout.newTab().setText(title));
      fragments.add(fragment);
      titles.add(title);
    }

    final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    };

    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setTabsFromPagerAdapter(adapter);

    Bundle args = getArguments();
    // Missing arguments count as false. INVISIBLE hides the back button but keeps its space in the
    // toolbar.
    boolean isDisplayHomeAsUp = args != null && args.getBoolean(KEY_DISPLAY_HOME_AS_UP);
    toolBar.getLeftView()
        .setVisibility(isDisplayHomeAsUp ? View.VISIBLE : View.INVISIBLE);
    toolBar.getLeftView().setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // getActivity is null once the fragment is detached, so a click then does nothing.
            Activity activity = XSNPracticeFragment.this.getActivity();
            if (activity != null) {
              activity.finish();
            }
          }
        }
    );

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Logs the practice screen view and keeps the context; each attach logs once.
    AnalyticsEventAgent.getInstance().ScreenLabelPractice();
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_xsnpractice, container, false);
    toolBar = (SToolBar) view.findViewById(R.id.id_practice_tool_bar);
    viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

    toolBar.setRightClickListener(
        v -> {
          //点击练习记录
          XSPracticeRecordActivity.start(getContext());
        }
    );

    // Tabs are built only after user info is confirmed; the callback's code argument is ignored.
    AppConfigHelper.instance().makeSureUserInfoExist(
        code -> setupTabs()
    );
    // Returns the layout wrapped by StatusBarWrapperView rather than the inflated view itself.
    return StatusBarWrapperView.getWrapperView(getContext(), view);
  }
}

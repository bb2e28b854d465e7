/*
 * Shows a pager of NineNineListFragment pages under a custom tab strip. Once the lazy load
 * completes, it inflates the strip into the tab container, reads the tab names from a string
 * array, builds a child page for each of the first two names, and wires the pager, adapter and
 * strip together. onVisible and onLoadStub toggle the static isTabShowing flag and log start and
 * end markers. The float-button views found in createContentView are handed to other classes
 * through static getters.
 */
package com.valnotro.shoppingguide.ui.fragment.index;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.valnotro.shoppingguide.ui.fragment.NineNineListFragment;
import com.valnotro.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;
import com.valnotro.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexNineNineFragment extends BaseFragment implements View.OnClickListener {
    private String[] tabNames;
    private BaseChildFragmentAdapter pagerAdapter;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.view_cut_line)
    View viewCutLine;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    private static RelativeLayout floatBtnLayout;// 浮动按钮
    private static TextView floatBtnNumCurrent;// 浮动按钮
    private static TextView floatBtnNumTotal;// 浮动按钮
    private static LinearLayout floatBtnNumLayout;// 浮动按钮
    private static LinearLayout floatBtnToTopLayout;// 浮动按钮
    /**
     * True from onVisible until an onLoadStub that follows a completed load; the flag is shared by
     * all instances.
     */
    public static boolean isTabShowing = false;

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static TextView getFloatBtnNumCurrent() {
        return floatBtnNumCurrent;
    }

    public static TextView getFloatBtnNumTotal() {
        return floatBtnNumTotal;
    }

    public static LinearLayout getFloatBtnToTopLayout() {
        return floatBtnToTopLayout;
    }

    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    private CustomTabLayout customTabLayout;

    public static IndexNineNineFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexNineNineFragment fragment = new IndexNineNineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filled in onLazyLoadDone: tabItems gets one entry for each tab name, and pages gets one
     * entry for each child that is created.
     */
    private List<TabIndicator> tabItems = new ArrayList<>();
    private List<BaseChildFragment> pages = new ArrayList<>();


    @Override
    protected void onLoadStub() {
        super.onLoadStub();
        // When isLoaded is false, the end marker is not logged and the flag is not cleared.
        if (isLoaded) {
            LogUtil.log("STAT_LOG_TAG-END->tab_nine");
            isTabShowing = false;
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onLazyLoadDone() {
        // With attachToRoot false, inflate returns the strip itself and addView then attaches it;
        // the findViewById below depends on that.
        tab.addView(
                LayoutInflater.from(getActivity())
                        .inflate(
                                R.layout.layout_indicator_tab_nine,
                                tab,
                                false));
        customTabLayout = (CustomTabLayout) tab
                .findViewById(R.id.custom_smart_text_tab);
        // The array needs at least two entries, or tabNames[1] throws
        // ArrayIndexOutOfBoundsException. Names beyond the second still reach the adapter and the
        // tab items, but only two pages are created.
        tabNames = getResources().getStringArray(R.array.nine_nine_tab_name);
        pages.add(NineNineListFragment.newInstance(tabNames[0]));
        pages.add(NineNineListFragment.newInstance(tabNames[1]));
        pagerAdapter = new BaseChildFragmentAdapter(
                getChildFragmentManager(),
                mActivity);
        List<String> tabNameList = Arrays.asList(tabNames);
        pagerAdapter.setData(tabNameList, pages);

        viewpager.setAdapter(pagerAdapter);
        for (String title : tabNameList) {
            TabIndicator item = new TabIndicator();
            item.setTitle(title);
            tabItems.add(item);
        }
        customTabLayout.setViewPager(viewpager, tabItems);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with two
        // pages neither is destroyed when the user swipes.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows super.onCreateView because the fields are looked up in the view it
        // returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_nine_nine, container, false);
        floatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        floatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatBtnNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatBtnToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        isTabShowing = true;
        LogUtil.log("STAT_LOG_TAG-START->tab_nine");
        // This is a static call, so it reaches NineNineListFragment as a class rather than this
        // fragment's own pages.
        NineNineListFragment.onParentVisible();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * These lifecycle hooks only log a marker after the superclass call.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("STAT_LOG_TAG-onStart->tab_nine");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("STAT_LOG_TAG-onResume->tab_nine");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("STAT_LOG_TAG-onPause->tab_nine");
    }
}

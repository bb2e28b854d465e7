/*
 * Hosts the two rush lists, type "1" and type "2", as pages of a ViewPager under a two-tab header
 * and a banner image. inflateLayout keeps the pager, a divider view and the swipe layout in static
 * fields so the lists' scroll listener and setTab can reach them. Being static, these refer to
 * whichever instance inflated last, and onDestroyView sets them to null. initPager builds the
 * pages, ties header clicks and page swipes to the tab styling, loads the banner and registers for
 * refresh, which onRefresh passes to the current page's refreshData.
 */
package com.valnotro.shoppingguide.ui.fragment.every;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.valnotro.shoppingguide.ui.fragment.NineNineListFragment;
import com.valnotro.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.util.common.DensityUtil;
import com.valnotro.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面-大家抢
 */
public class EveryRushingFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Set in inflateLayout and cleared in onDestroyView; setTab and switchTab dereference it, so
     * they work only while the view exists.
     */
    static ViewPager viewPager;

    @Bind(R.id.iv_every_rushing_banner)
    ImageView iv_every_rushing_banner;

    @Bind(R.id.linear_rushing_base)
    LinearLayout linear_rushing_base;

    @Bind(R.id.iv_rushing_icon)
    ImageView iv_rushing_icon;

    @Bind(R.id.tv_rushing_title)
    TextView tv_rushing_title;

    @Bind(R.id.linear_to_rush_base)
    LinearLayout linear_to_rush_base;

    @Bind(R.id.iv_to_rush_icon)
    ImageView iv_to_rush_icon;

    @Bind(R.id.tv_to_rush_title)
    TextView tv_to_rush_title;
    /**
     * Read by the list fragment's scroll listener to get this divider's screen position.
     */
    public static View cutLineView;

    private String[] tabTitles;

    private String bannerUrl;

    /**
     * Index matches pager position: 0 holds the type "1" list and 1 the type "2" list.
     */
    private List<BaseChildFragment> fragments = new ArrayList<>();

    private BaseChildFragmentAdapter pagerAdapter;

    /**
     * Static like viewPager, and cleared with it in onDestroyView.
     */
    public static SwipeToLoadLayout swipeLayout;


    /**
     * 选择(正在抢)tab
     */
    private void selectRushingTab() {
        // The selected tab is drawn 40dp tall with the selected shape, icon and colour, while the
        // other drops to 35dp with normal styling.
        linear_rushing_base.setBackgroundResource(R.drawable
                .shape_radius_top_right_left_selected);
        // The cast assumes both tabs sit in a LinearLayout; setLayoutParams applies the changed
        // height.
        LinearLayout.LayoutParams layoutParamsRushing = (LinearLayout.LayoutParams) linear_rushing_base.getLayoutParams();
        layoutParamsRushing.height = DensityUtil.dp2px(context.getApplicationContext(), 40.0);
        linear_rushing_base.setLayoutParams(layoutParamsRushing);

        LinearLayout.LayoutParams layoutParamsRushed = (LinearLayout.LayoutParams) linear_to_rush_base.getLayoutParams();
        layoutParamsRushed.height = DensityUtil.dp2px(context.getApplicationContext(), 35.0);
        linear_to_rush_base.setLayoutParams(layoutParamsRushed);

        linear_to_rush_base.setBackgroundResource(R.drawable
                .shape_radius_top_right_left_normal);
        iv_rushing_icon.setBackgroundResource(R.drawable
                .icon_every_tab_top_hot_selected);
        iv_to_rush_icon.setBackgroundResource(R.drawable
                .icon_every_tab_top_watch_normal);
        tv_rushing_title.setTextColor(getResources().getColor(R.color
                .color_tab_every_top_selected));
        tv_to_rush_title.setTextColor(getResources().getColor(R.color
                .color_tab_every_top_normal));
    }

    /**
     * 选择(待抢)tab
     */
    private void unselectRushingTab() {
        // Mirror of selectRushingTab: the ready tab takes the 40dp selected look and the rushing
        // tab the 35dp normal one.
        LinearLayout.LayoutParams layoutParamsRushing = (LinearLayout.LayoutParams) linear_rushing_base.getLayoutParams();
        layoutParamsRushing.height = DensityUtil.dp2px(context.getApplicationContext(), 35.0);
        linear_rushing_base.setLayoutParams(layoutParamsRushing);

        LinearLayout.LayoutParams layoutParamsReady = (LinearLayout.LayoutParams) linear_to_rush_base.getLayoutParams();
        layoutParamsReady.height = DensityUtil.dp2px(context.getApplicationContext(), 40.0);
        linear_to_rush_base.setLayoutParams(layoutParamsReady);

        linear_rushing_base.setBackgroundResource(R.drawable
                .shape_radius_top_right_left_normal);
        linear_to_rush_base.setBackgroundResource(R.drawable
                .shape_radius_top_right_left_selected);
        iv_to_rush_icon.setBackgroundResource(R.drawable
                .icon_every_tab_top_watch_selected);
        iv_rushing_icon.setBackgroundResource(R.drawable
                .icon_every_tab_top_hot_normal);
        tv_rushing_title.setTextColor(getResources().getColor(R.color
                .color_tab_every_top_normal));
        tv_to_rush_title.setTextColor(getResources().getColor(R.color
                .color_tab_every_top_selected));
    }

    /**
     * 创建新实例
     */
    public static EveryRushingFragment newInstance(String tag, String banner) {
        // The "banner" value is read back in inflateLayout.
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("banner", banner);
        EveryRushingFragment fragment = new EveryRushingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置选中的TAB
     *
     */
    public static void setTab(int position) {
        // Changing the page fires onPageSelected, which restyles the header.
        viewPager.setCurrentItem(position);
    }

    /**
     * 切换子列表
     */
    private void switchTab(int position) {
        viewPager.setCurrentItem(position);
        // Styling here as well as in onPageSelected covers a pager already on that page, where no
        // page-selected event fires, as with the first switchTab(0) in initPager.
        if(position == 0){
            selectRushingTab();
        } else {
            unselectRushingTab();
        }
    }


    /**
     * Public flag, true from onFragmentShow until onPageEnd runs while isTabSelected.
     */
    public static boolean tabNineActive = false;

    @Override
    protected void onPageEnd() {
        super.onPageEnd();
        // The flag is only cleared when the base class reports this tab as selected.
        if (isTabSelected) {
            LogUtil.log("STAT_LOG_TAG-END->tab_nine");
            tabNineActive = false;
        }
    }

    @Override
    protected void onPageStart() {
    }

    @Override
    protected void initPager() {
        // 不让滑动刷新
        swipeLayout.setRefreshEnabled(false);
        // Page titles come from a string array and go to the pager adapter together with the
        // fragments, in the same order.
        tabTitles = getResources().getStringArray(R.array.nine_nine_tab_name);
        fragments.add(EveryRushReadyListFragmentTest.newInstance("1"));
        fragments.add(EveryRushReadyListFragmentTest.newInstance("2"));

        pagerAdapter = new BaseChildFragmentAdapter(getChildFragmentManager(), context);
        List titleLst = Arrays.asList(tabTitles);
        pagerAdapter.setData(titleLst, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, the pager drops neither page, so both lists keep their
        // views and timers while off screen.
        viewPager.setOffscreenPageLimit(2);

        // Swiping between pages restyles the header to match.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    selectRushingTab();
                } else {
                    unselectRushingTab();
                }
            }
        });

        linear_to_rush_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        linear_rushing_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });

        // Starts on the first page with its tab styled.
        switchTab(0);
        // 加载条幅
        Glide.with(getActivity()).load(bannerUrl).into(iv_every_rushing_banner);

        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_every_rushing, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_every_rushing);
        cutLineView = rootView.findViewById(R.id.view_cut_line);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        // The banner URL comes from the "banner" argument set by newInstance, and Glide loads it
        // in initPager.
        bannerUrl = getArguments().getString("banner");
    }

    @Override
    public void onRefresh() {
        // Only pages 0 and 1 are handled; page 0 also asks its view to lay out again before
        // reloading.
        switch (viewPager.getCurrentItem()) {
            case 0:
                fragments.get(viewPager.getCurrentItem()).getView().requestLayout();
                fragments.get(viewPager.getCurrentItem()).refreshData();
                break;
            case 1:
                fragments.get(viewPager.getCurrentItem()).refreshData();
                break;
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();

        // Marks the tab active and tells NineNineListFragment, through its static onParentVisible,
        // that the parent is showing.
        EveryRushingFragment.tabNineActive = true;
        LogUtil.log("STAT_LOG_TAG-START->tab_nine");

        NineNineListFragment.onParentVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Left set, the statics would keep the destroyed views reachable from the class; unbind
        // then clears the bound fields.
        viewPager = null;
        cutLineView = null;
        swipeLayout = null;
        ButterKnife.unbind(this);
    }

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

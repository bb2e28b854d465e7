/*
 * Builds the today tab. It fetches the category list into the shared static list and rebuilds the
 * pager so page 0 is the new-arrivals fragment and page i + 1 is category i. It also fills a grid
 * whose positions match those pages. initPager must run before reloadPager or a successful
 * loadTodayList, because it creates the adapter and the arrival fragment that every rebuild
 * reuses. Settings from Requests supply the hot-search text and the float ad, and search opens a
 * page named in the settings.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.valnotro.shoppingguide.model.db.Today_Classify;
import com.valnotro.shoppingguide.model.response.ResponseData;
import com.valnotro.shoppingguide.ui.fragment.IndexTodayCategoryFragment;
import com.valnotro.shoppingguide.ui.fragment.IndexTodayNewsArrivalFragment;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.TabPageView;
import com.valnotro.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;
import com.valnotro.shoppingguide.util.picload.PicLoadHelper;
import com.valnotro.shoppingguide.util.web.WebLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 今日推荐：热搜文字、分类列表与分页、分类弹出框、搜索和浮动广告。
 * 第 0 页为今日上新，第 i + 1 页为第 i 个分类。
 */
public class TodayNewsPresenter {

    /**
     * Request codes passed to WebLauncher for the search page and the float-ad link.
     */
    private static final int CODE_SEARCH = 20001;
    private static final int CODE_FLOAT_AD = 20002;

    /**
     * Static so other code can read the last loaded categories. It starts empty, so a pager built
     * before the request returns has only the arrival page.
     */
    public static List<Today_Classify> todayClassifyList = new ArrayList<>();

    private final TabPageView view;
    private BaseChildFragmentAdapter pagerAdapter;
    private IndexTodayNewsArrivalFragment arrivalFragment;
    /**
     * Tab titles in page order, kept for the classify grid; cleared and refilled on every rebuild.
     */
    private final List<String> titles = new ArrayList<>();

    public TodayNewsPresenter(TabPageView view) {
        this.view = view;
    }

    private Activity activity() {
        return view.getHostActivity();
    }

    public void loadTitle() {
        Requests.settings(activity()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> settings) {
                view.getHotSearchText().setText(settings.get("hot_search"));
            }
        }, Requests.printError());
    }

    /**
     * 加载分类列表，成功后重建分页并跳转到 PUSH 打开的分类；失败显示错误布局，可重新加载
     */
    public void loadTodayList() {
        // Hides the error layout from a previous failure before retrying. The reload button calls
        // this method again, so each retry starts from the same state.
        view.getErrorLayout().setVisibility(View.GONE);
        view.getErrorLayout().findViewById(R.id.btn_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTodayList();
            }
        });
        Requests.schedule(Requests.api().getTodayClassify(Requests.params(activity())))
                .subscribe(new Action1<ResponseData<List<Today_Classify>>>() {
                    @Override
                    public void call(ResponseData<List<Today_Classify>> response) {
                        // A non-zero status and a thrown error both end in the error layout,
                        // leaving the old list and pages untouched.
                        if (response.getStatus() != 0) {
                            view.getErrorLayout().setVisibility(View.VISIBLE);
                            return;
                        }
                        // The list is replaced before the pager rebuild reads it, and the jump to
                        // the pushed category runs after the rebuild so it sees the new pages.
                        todayClassifyList = response.getData();
                        reloadPager();
                        IndexTodayNewsFragment.jumpToPushedPage();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        view.getErrorLayout().setVisibility(View.VISIBLE);
                    }
                });
    }

    public void initPager() {
        // The arrival fragment is created once here and reused as page 0 on every rebuild.
        pagerAdapter = new BaseChildFragmentAdapter(view.getFragment().getChildFragmentManager(), activity());
        arrivalFragment = IndexTodayNewsArrivalFragment.newInstance("今日上新", view.getFragment());
        view.getPagerView().setAdapter(pagerAdapter);
        reloadPager();
    }

    /**
     * 按当前分类列表重建分页和标签
     */
    public void reloadPager() {
        titles.clear();
        List<BaseFragment> pages = new ArrayList<>();
        List<TabIndicator> indicators = new ArrayList<>();
        titles.add("今日上新");
        pages.add(arrivalFragment);
        // Example: categories A and B give titles for the arrival page, A and B, and pages for the
        // arrival list, category A and category B. A category's page is therefore its list index
        // plus one.
        for (Today_Classify classify : todayClassifyList) {
            titles.add(classify.getTitle());
            pages.add(IndexTodayCategoryFragment.newInstance(classify.getTitle(), classify.getCid()));
        }
        // One indicator per title, built from the same list so tabs and pages stay aligned.
        for (String title : titles) {
            TabIndicator indicator = new TabIndicator();
            indicator.setTitle(title);
            indicators.add(indicator);
        }
        pagerAdapter.setData(titles, pages);
        view.getTabLayout().setViewPager(view.getPagerView(), indicators);
    }

    /**
     * 弹出框的格子与分页顺序相同，格子位置即页码
     */
    public void fillClassifyGrid() {
        // A copy of titles is passed, so a later rebuild that clears titles does not change the
        // grid's items.
        view.getGridView().setAdapter(new ArrayAdapter<>(activity(), android.R.layout.simple_list_item_1,
                new ArrayList<>(titles)));
    }

    public void toSearch() {
        Requests.openPage(activity(), "page_search", CODE_SEARCH);
    }

    /**
     * 有广告图时显示可拖动的浮动广告，点击打开广告链接；没有时保持隐藏
     */
    public void loadFloatAd() {
        // Hidden first, so an ad from an earlier call stays off until the new settings name an
        // image; an empty or missing image keeps it hidden.
        view.getFloatView().setVisibility(View.GONE);
        Requests.settings(activity()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(final Map<String, String> settings) {
                if (TextUtils.isEmpty(settings.get("float_ad_image"))) {
                    return;
                }
                view.getFloatView().setVisibility(View.VISIBLE);
                PicLoadHelper.loadImage(activity(), settings.get("float_ad_image"), view.getFloatAdImage());
                view.getFloatView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured settings map means the click uses the link from the same
                        // response as the image.
                        WebLauncher.open(activity(), settings.get("float_ad_link"), CODE_FLOAT_AD);
                    }
                });
            }
        }, Requests.printError());
    }
}

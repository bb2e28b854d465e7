/*
 * Shows the personal-center tab of the index screen. It inflates its layout, binds its views,
 * wires eleven rows to one click handler and turns each click into a call on a PersonalPresenter.
 * Loading is gated by two flags, isVisibleToUser and isPrepared. initListeners sets isPrepared and
 * then calls loadData, so presenter.loadData runs only when the tab is visible and the rows are
 * already listening. The presenter is built with this fragment as its view and reaches the
 * version, logo and cache widgets through the overridden getters.
 */
package com.valnotro.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.PersonalPresenter;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.PersonalPresenterContract;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.ErrorPageView;

/**
 * 首页 - 个人中心
 */
public class IndexPersonalFragment extends BaseFragment implements View.OnClickListener, ErrorPageView {

    // 业务逻辑
    private PersonalPresenterContract presenter;
    // 订单
    @Bind(R.id.linear_to_myorder)
    LinearLayout linearToMyorder;
    @Bind(R.id.linear_to_mycar)
    LinearLayout linearToMycar;
    @Bind(R.id.linear_to_logistics)
    LinearLayout linearToLogistics;
    @Bind(R.id.linear_to_after_sale)
    LinearLayout linearToAfterSale;
    // 功能选项列表
    @Bind(R.id.linear_personal_foot)
    LinearLayout linearPersonalFoot;
    @Bind(R.id.linear_personal_suggestion)
    LinearLayout linearPersonalSuggestion;
    @Bind(R.id.linear_personal_service)
    LinearLayout linearPersonalService;
    @Bind(R.id.linear_personal_about_us)
    LinearLayout linearPersonalAboutUs;
    @Bind(R.id.linear_personal_clear_cache)
    LinearLayout linearPersonalClearCache;
    @Bind(R.id.linear_personal_share)
    LinearLayout linearPersonalShare;
    @Bind(R.id.linear_personal_update)
    LinearLayout linearPersonalUpdate;

    // 顶部 Logo Image
    @Bind(R.id.image_personal_top_logo)
    ImageView imagePersonalTopLogo;
    @Bind(R.id.tv_personal_cache_size)
    TextView tvPersonalCacheSize;
    @Bind(R.id.tv_personal_version_name_remind)
    TextView tvPersonalVersionNameRemind;
    @Bind(R.id.tv_personal_version_name)
    TextView tvPersonalVersionName;
    @Bind(R.id.tv_personal_version_name_notification)
    TextView tvPersonalVersionNameNotification;
    @Bind(R.id.linear_version_name)
    LinearLayout linearVersionName;


    // 创建当前 Fragment
    public static IndexPersonalFragment newInstance(String tabTag) {
        // The tab tag goes into the arguments bundle under the key "tag". Fragment arguments are
        // kept when the system re-creates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("tag", tabTag);
        IndexPersonalFragment indexPersonalFragment = new IndexPersonalFragment();
        indexPersonalFragment.setArguments(bundle);
        return indexPersonalFragment;
    }

    // 初始化事件
    @Override
    protected void initListeners() {
        // Only the eleven tappable rows get a listener. The logo, the text views and the
        // version-name row stay display-only.
        linearToMyorder.setOnClickListener(this);
        linearToMycar.setOnClickListener(this);
        linearToLogistics.setOnClickListener(this);
        linearToAfterSale.setOnClickListener(this);
        linearPersonalFoot.setOnClickListener(this);
        linearPersonalSuggestion.setOnClickListener(this);
        linearPersonalService.setOnClickListener(this);
        linearPersonalAboutUs.setOnClickListener(this);
        linearPersonalClearCache.setOnClickListener(this);
        linearPersonalShare.setOnClickListener(this);
        linearPersonalUpdate.setOnClickListener(this);
        // The flag is set after the listeners are attached. The presenter must already exist by
        // now, because loadData calls presenter.loadData once the tab is also visible.
        isPrepared = true;
        loadData();
    }

    // 初始化 Presenter
    @Override
    public void initPresenter() {
        // Passing this lets the presenter call back into the fragment's view getters and
        // getHostActivity.
        presenter = new PersonalPresenter(this);
    }

    // 返回 Activity
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    // 加载布局
    @Override
    protected void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        // The result is stored in contentView rather than returned.
        contentView = inflater.inflate(R.layout.fragment_index_personal, container, false);
    }

    // 加载数据
    @Override
    protected void loadData() {
        // 两个条件都满足时才加载
        if (isVisibleToUser && isPrepared) {
            // If either flag is false nothing happens, so a hidden or not yet prepared tab does no
            // load. For example, a visible tab with isPrepared still false skips the call, and the
            // later initListeners call repeats the check.
            presenter.loadData();
        }
    }

    // 初始化 ButterKnife View 注入
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the root that super returns, which fills every @Bind field before
        // initListeners touches them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // 解绑 ButterKnife View 注入
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound fields here drops the fragment's references to a destroyed view
        // hierarchy.
        ButterKnife.unbind(this);
    }

    // 点击监听
    @Override
    public void onClick(View v) {
        // Each id maps to one presenter call. The four trade rows pass 30002, 30001, 30003 and
        // 30004 to toTradePage, and the four list rows pass 20005 to 20008 to toPersonalItem.
        // Clear cache, share and update call their own methods, and any other id does nothing. For
        // example, tapping linear_to_mycar calls toTradePage(30001).
        switch (v.getId()) {
            case R.id.linear_to_myorder:
                presenter.toTradePage(30002);
                break;
            case R.id.linear_to_mycar:
                presenter.toTradePage(30001);
                break;
            case R.id.linear_to_logistics:
                presenter.toTradePage(30003);
                break;
            case R.id.linear_to_after_sale:
                presenter.toTradePage(30004);
                break;
            case R.id.linear_personal_foot:
                presenter.toPersonalItem(20005);
                break;
            case R.id.linear_personal_suggestion:
                presenter.toPersonalItem(20006);
                break;
            case R.id.linear_personal_service:
                presenter.toPersonalItem(20007);
                break;
            case R.id.linear_personal_about_us:
                presenter.toPersonalItem(20008);
                break;
            case R.id.linear_personal_clear_cache:
                presenter.clearCache();
                break;
            case R.id.linear_personal_share:
                presenter.share();
                break;
            case R.id.linear_personal_update:
                presenter.checkUpdate();
                break;
        }
    }

    /**
     * The views the presenter reaches: the version-name row, the top logo and the cache and
     * version texts.
     */
    @Override
    public LinearLayout getVersionNameLayout() {
        return linearVersionName;
    }

    @Override
    public ImageView getTopLogoImage() {
        return imagePersonalTopLogo;
    }

    @Override
    public TextView getCacheSizeText() {
        return tvPersonalCacheSize;
    }

    @Override
    public TextView getVersionNameText() {
        return tvPersonalVersionName;
    }

    @Override
    public TextView getVersionNotificationText() {
        return tvPersonalVersionNameNotification;
    }

    @Override
    public TextView getVersionRemindText() {
        return tvPersonalVersionNameRemind;
    }

    /////////////////////////// Back //////////////////////////////////////
    // 消息拦截
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        // Returns true for every key code except KEYCODE_BACK. KEYCODE_BACK gives false, and the
        // event argument is ignored.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

}

/*
 * Main screen with six bottom tabs that share one content frame. Each tab's fragment is created on
 * first selection and afterwards only hidden or shown, so its state survives switching; currentTab
 * records which one is showing. onCreate also records whether a category cid arrived in the launch
 * intent. Key presses are offered to the current tab before the activity handles them.
 */
package com.valnotro.shoppingguide.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.config.prefs.CidStorage;
import com.valnotro.shoppingguide.net.ApiClient;
import com.valnotro.shoppingguide.ui.fragment.every.EveryRushingFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexDdqFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexEditorSayFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexNineNineFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexPersonalFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.valnotro.shoppingguide.ui.widget.toast.ToastHelper;

/**
 * 主界面：底部六个标签，每个标签一个 Fragment，只显示选中的那个
 */
public class IndexActivity extends FragmentActivity implements View.OnClickListener {

    /** 由 PUSH 打开：启动 Intent 带有推送的分类 cid */
    public static boolean fromPush = false;

    /**
     * Order matters: a tab's index here is its slot in fragments, its case in createTab and its
     * case in onKeyDown.
     */
    private static final int[] TAB_IDS = {R.id.tab_index_today, R.id.tab_index_ddq, R.id.tab_index_every,
            R.id.tab_index_nine, R.id.tab_index_editor, R.id.tab_index_personal};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means nothing is shown yet, so the first selectTab hides nothing.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ToastHelper.init(this);
        String cid = getIntent().getStringExtra("cid");
        // An absent or empty cid leaves fromPush false and saves nothing.
        fromPush = !TextUtils.isEmpty(cid);
        if (fromPush) {
            CidStorage.saveCid(getApplicationContext(), cid);
        }
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Tab 0, the today page, is shown on start.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views whose id is not in TAB_IDS match nothing and are ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private Fragment createTab(int index) {
        // The tag is passed to the fragment; for index 2 it becomes "tab_2".
        String tag = "tab_" + index;
        switch (index) {
            case 0:
                return IndexTodayNewsFragment.newInstance(tag);
            case 1:
                return IndexDdqFragment.newInstance(tag);
            case 2:
                return EveryRushingFragment.newInstance(tag, ApiClient.baseUrl() + "every/banner.png");
            case 3:
                return IndexNineNineFragment.newInstance(tag);
            case 4:
                return IndexEditorSayFragment.newInstance(tag);
            // Any index from 5 up falls here and gives the personal page.
            default:
                return IndexPersonalFragment.newInstance(tag);
        }
    }

    /**
     * 切换标签：隐藏当前的 Fragment，显示（首次则创建）选中的
     */
    public void selectTab(int index) {
        // Reselecting the tab already shown does nothing, so no transaction runs.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // A null slot means the tab was never opened, so it is created and added; otherwise the
        // existing fragment is only shown.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.frame_index_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow runs the hide and show before returning, so the fragments are already switched
        // when currentTab changes.
        transaction.commitNow();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * 返回键先交给当前标签的处理方法，未处理时由 Activity 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tabs 2 and 3 have no handler and go straight to the activity. For the other tabs, a true
        // result stops the event there.
        boolean handled;
        switch (currentTab) {
            case 0:
                handled = IndexTodayNewsFragment.onKeyBack(keyCode, event);
                break;
            case 1:
                handled = IndexDdqFragment.isNotBackKey(keyCode, event);
                break;
            case 4:
                handled = IndexEditorSayFragment.dispatchKeyDown(keyCode, event);
                break;
            case 5:
                handled = IndexPersonalFragment.isNotBackKey(keyCode, event);
                break;
            default:
                handled = false;
        }
        return handled || super.onKeyDown(keyCode, event);
    }
}

/*
 * Backs the personal-centre screen. loadData shows the cache size and the installed version name,
 * and clearCache empties the cache directory and refreshes that display. share and checkUpdate
 * both read the server settings map before they act. The order and feature entries open pages
 * through Requests.openPage with a key built from their code. Settings failures go only to
 * Requests.printError, with no visible change.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valnotro.shoppingguide.presenter.fpresenter.contract.PersonalPresenterContract;
import com.valnotro.shoppingguide.ui.fragment.contract.ErrorPageView;
import com.valnotro.shoppingguide.ui.widget.toast.ToastHelper;
import com.valnotro.shoppingguide.util.web.WebLauncher;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

/**
 * 个人中心：缓存大小与清除、版本与更新、分享，以及各订单和功能页面
 */
public class PersonalPresenter implements PersonalPresenterContract {

    /**
     * Request code passed to WebLauncher.open together with the update page address.
     */
    private static final int CODE_UPDATE = 20009;

    private final ErrorPageView view;

    public PersonalPresenter(ErrorPageView view) {
        this.view = view;
    }

    /**
     * 显示缓存大小和版本名
     */
    @Override
    public void loadData() {
        view.getCacheSizeText().setText(formatSize(sizeOf(activity().getCacheDir())));
        view.getVersionNameText().setText(versionName());
    }

    @Override
    public void clearCache() {
        // Only the directory's contents are removed; the cache directory itself stays.
        File[] files = activity().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        loadData();
    }

    @Override
    public void share() {
        Requests.settings(activity()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> settings) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, settings.get("share_text"));
                activity().startActivity(Intent.createChooser(send, "分享"));
            }
        }, Requests.printError());
    }

    @Override
    public void checkUpdate() {
        Requests.settings(activity()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> settings) {
                String latest = settings.get("version_name");
                // Only a strictly newer server version opens the update page; an equal or older
                // one just shows the up-to-date toast.
                if (compareVersions(latest, versionName()) > 0) {
                    ToastHelper.show("发现新版本 " + latest);
                    WebLauncher.open(activity(), settings.get("version_url"), CODE_UPDATE);
                } else {
                    ToastHelper.show("已是最新版本");
                }
            }
        }, Requests.printError());
    }

    @Override
    public void toTradePage(int code) {
        // Both this and toPersonalItem build the same "page_<code>" key; code 3 gives "page_3".
        Requests.openPage(activity(), "page_" + code, code);
    }

    @Override
    public void toPersonalItem(int code) {
        Requests.openPage(activity(), "page_" + code, code);
    }

    private Activity activity() {
        return view.getHostActivity();
    }

    private String versionName() {
        try {
            return activity().getPackageManager().getPackageInfo(activity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty name.
            return "";
        }
    }

    /**
     * 按数字逐段比较版本名，如 1.2.10 比 1.2.9 新；缺少的段按 0
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // A segment that is not a plain integer, such as "2-beta", makes Integer.parseInt
            // throw NumberFormatException; "1.2" against "1.2.0" returns 0.
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 缓存大小：不足 1KB 用 B，不足 1MB 用 KB，其余用 MB，保留一位小数
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // Locale.US keeps the decimal point a dot on every device. 1536 bytes become "1.5KB",
            // 1023 stay "1023B", and 5242880 become "5.0MB".
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file and for a directory it cannot list, so such a
        // file counts as its own length; a directory is the sum of its children.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because a directory can only be deleted once it is
                // empty; the result of delete is ignored.
                delete(child);
            }
        }
        file.delete();
    }
}

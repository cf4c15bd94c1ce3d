/*
 * Builds the settings screen. At creation it shows the app version and the current cache size,
 * sets four switches from saved preferences, and writes each toggle straight back. Clicks on the
 * bound rows go through one onClick that switches on view id. calculateCacheSize finds the cache
 * total once, and it is formatted into cacheSize, which clearCache later reuses in its toast. The
 * clear-cache row decides what to do from its label text, and clearCache writes a fixed string
 * into that label so the two agree.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.CacheCleaner;
import com.torvenix.mtdz.android.util.DeviceUtils;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.StorageUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.SwitchView;
import com.tencent.bugly.beta.Beta;

import java.io.File;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.setup_message_push)
    SwitchView setup_message_push;
    @BindView(R.id.setup_version)
    TextView setup_version;
    @BindView(R.id.setup_clear_cache)
    TextView setup_clear_cache;
    @BindView(R.id.setup_gif_playback)
    SwitchView setup_gif_playback;
    @BindView(R.id.setup_videoauto_play)
    SwitchView setup_videoauto_play;
    @BindView(R.id.setup_collection_forward)
    SwitchView setup_collection_forward;
    /**
     * Taken from the application when the activity object is constructed, before onCreate. Only
     * the push switch reads and writes it directly; the other switches go through UserPrefs.
     */
    SharedPreferences preferences = JokeApplicationLike.getPreferences();
    /**
     * Set once in initSwitches. clearCache shows it as the amount removed, so it holds the size
     * measured when the screen was created.
     */
    private String cacheSize;

    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Must run before initTitle and initSwitches, which use the bound fields; before binding
        // they are null.
        ButterKnife.bind(this);
        initTitle();
        initSwitches();


    }

    private void initTitle() {
        setThemeVisibility(View.GONE);
        setTitleText("设置");
        setup_version.setText(DeviceUtils.getVersionName(this));
    }

    private void initSwitches() {
        // Walks every file under the cache directories before the screen shows. The formatted text
        // goes both to the label and to cacheSize.
        long cacheSizeLong = calculateCacheSize();
        cacheSize = Formatter.formatFileSize(activity, cacheSizeLong);
        setup_clear_cache.setText(cacheSize);


        //消息推送开关
        boolean pushEnabled = preferences.getBoolean("setting_switch", true);
        // setOpened is called only for true; a stored false leaves the switch in the state it
        // starts with. The key defaults to true, so a never-saved setting shows as on.
        if (pushEnabled) {
            setup_message_push.setOpened(pushEnabled);
        }
        // Each callback sets the switch state itself and then stores it. commit() writes
        // synchronously. The three switches below follow the same pattern through UserPrefs.
        setup_message_push.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                setup_message_push.setOpened(true);
                preferences.edit().putBoolean("setting_switch", true).commit();
            }

            @Override
            public void onClosed(View v) {
                setup_message_push.setOpened(false);
                preferences.edit().putBoolean("setting_switch", false).commit();
            }
        });

        //自动加载GIF
        setup_gif_playback.setOpened(UserPrefs.isGifAutoPlay());
        setup_gif_playback.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                setup_gif_playback.setOpened(true);
                UserPrefs.setGifAutoPlay(true);
            }

            @Override
            public void onClosed(View v) {
                setup_gif_playback.setOpened(false);
                UserPrefs.setGifAutoPlay(false);
            }
        });

        ///自动播放视频
        setup_videoauto_play.setOpened(UserPrefs.isVideoAutoPlay());
        setup_videoauto_play.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                setup_videoauto_play.setOpened(true);
                UserPrefs.setVideoAutoPlay(true);
            }

            @Override
            public void onClosed(View v) {
                setup_videoauto_play.setOpened(false);
                UserPrefs.setVideoAutoPlay(false);
            }
        });


        //收藏是否转发
        setup_collection_forward.setOpened(UserPrefs.isFavorRetrans());
        setup_collection_forward.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(View v) {
                setup_collection_forward.setOpened(true);
                UserPrefs.setFavorRetrans(true);
            }

            @Override
            public void onClosed(View v) {
                setup_collection_forward.setOpened(false);
                UserPrefs.setFavorRetrans(false);
            }
        });
    }

    @Override
    @OnClick({R.id.setup_relate_clear_cache, R.id.setup_relate_user_protocol, R.id.setup_relate_grade_rule, R.id.setup_relate_version, R.id.setup_relate_enjoy_good, R.id.setup_relate_tucao, R.id.about_we})
    public void onClick(View v) {
        // Every row listed in @OnClick lands here. Any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.setup_relate_clear_cache: //清空缓存
                String cacheStart = setup_clear_cache.getText().toString();
                // Compares against the exact text clearCache writes after clearing, so a second
                // tap shows the nothing-to-clear toast. Any other label text, including a freshly
                // formatted size, runs clearCache.
                if (cacheStart.equals("0.00 B")) {
                    Toast.makeText(this, "没有缓存可以清理了", Toast.LENGTH_SHORT).show();
                } else {
                    clearCache();
                }
                break;
            case R.id.setup_relate_user_protocol:   // 用户协议
                ActivityLauncher.openPublicWeb(this, "用户协议", new Bundle());
                break;
            case R.id.setup_relate_grade_rule: {
                // 等级规则
                if (LoginGuard.checkLoginState(this)) {
                    Bundle userIDArgs = new Bundle();
                    userIDArgs.putString("userID", AppConstants.getCurrentUserId());
                    ActivityLauncher.openPublicWeb(this, "等级规则", userIDArgs);
                }
            }
            break;
            case R.id.setup_relate_version:
                checkUpgrade();
                break;
            case R.id.setup_relate_enjoy_good:
                ToastUtils.showToast("赏个好评 点击事件");
                break;
            case R.id.setup_relate_tucao:
                Intent toFeedBackActivity = new Intent(this, FeedBackActivity.class);
                startActivity(toFeedBackActivity);
                break;
            case R.id.about_we://关于我们
                Intent toAboutWeActivity = new Intent(this, AboutWeActivity.class);
                startActivity(toAboutWeActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Calls Beta.checkUpgrade only when the network is available; otherwise it shows a centered
     * toast with the check_net_is_connect string.
     */
    public void checkUpgrade() {
        if (NetworkUtils.isNetworkAvailable()) {
            Beta.checkUpgrade();
        } else {
            ToastUtils.showCenterToast(getString(R.string.check_net_is_connect));
        }
    }

    private void clearCache() {
        // Clears in-memory images first, then three disk locations in order:
        // CacheCleaner.clean(this), the external cache dir (or its fallback), then the image cache
        // dir. Each directory is cleaned only if it is a directory.
        ImageLoader.clearMemoryCache();
        Context context = JokeApplicationLike.getContext();

        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the app's
        // internal cache dir is used instead, the same choice calculateCacheSize makes.
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir(); //  -> data/data/com...
        }
        File imageCacheDir = new File(StorageUtils.getImageCacheDir(this));

        CacheCleaner.clean(this);
        if (externalCacheDir != null && externalCacheDir.isDirectory()) {
            CacheCleaner.clean(externalCacheDir.getPath());
        }
        if (imageCacheDir != null && imageCacheDir.isDirectory()) {
            CacheCleaner.clean(imageCacheDir.getPath());
        }
        Toast.makeText(this, "已清除" + cacheSize + "缓存", Toast.LENGTH_SHORT).show();
        long newCacheSize = calculateCacheSize();
        String newCacheFormat = Formatter.formatFileSize(this, newCacheSize);
        // The label gets the fixed string that onClick tests for, not a newly measured value, so
        // the clear-cache row's empty check matches after a clear.
        setup_clear_cache.setText("0.00 B");
    }

    /**
     * Sums three places: the external cache dir (or the internal one as a fallback), the image
     * cache dir, and getCacheDir() unless it is that fallback. Missing directories add 0.
     */
    private long calculateCacheSize() {
        Context context = JokeApplicationLike.getContext();
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir(); //  -> data/data/com...
        }
        File imageCacheDir = new File(StorageUtils.getImageCacheDir(this));  // 图片缓存目录
        File internalCacheDir = getCacheDir();
        long cacheSize = 0;

        if (externalCacheDir != null && externalCacheDir.exists()) {
            cacheSize += getFolderSize(externalCacheDir);
        }
        if (imageCacheDir != null && imageCacheDir.exists()) {
            cacheSize += getFolderSize(imageCacheDir);
        }
        // Skipped when it equals externalCacheDir (the fallback case) so one directory is not
        // summed twice; File.equals compares paths. Example: external 3 MB, image 1 MB and
        // internal 2 MB give 6 MB. With no external storage the fallback and internal dir are the
        // same, so the total is 2 MB plus 1 MB, which is 3 MB.
        if (internalCacheDir != null && internalCacheDir.exists() && !internalCacheDir.equals(externalCacheDir)) {
            cacheSize += getFolderSize(internalCacheDir);
        }
        return cacheSize;
    }

    //取得文件夹大小（递归）
    public static long getFolderSize(File file) {

        // Recurses into subdirectories and adds only file lengths. For a folder holding a.txt of
        // 100 bytes and sub/b.txt of 50 bytes the result is 150. If listFiles returns null, the
        // loop throws and the catch returns the sum so far. A nested unreadable folder therefore
        // adds 0 and the walk continues.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

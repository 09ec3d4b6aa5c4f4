/*
 * Prepares media for the app. It downloads two zip archives, the preload animation resources and
 * the remind videos, and unpacks each into its own folder once its download succeeds. It also
 * copies a default remind video out of the assets on a background executor. The download URLs come
 * from system properties with built-in fallbacks. One lazily created instance serves all callers,
 * and load is the only public entry point.
 */
package com.nornelia.mate.app.configs;

import com.cmcm.alarmclock.FileCopyUtils;
import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.common.tool.FileManager;
import com.cmcm.common.utils.FileUtils;
import com.cmcm.common.utils.MultiAsyncHandler;
import com.cmcm.common.utils.SimpleDownloadUtils;

import java.io.File;

/**
 * 资源管理
 */
public class ResourceMgr {

    private static final String URL_PRE_LOAD_VIDEO_RESOURCE_ZIP = System.getProperty("mate.preload.resources.url", "https://downloads.example/resources/pre_load_resources.zip");
    private static final String URL_PRE_LOAD_REMIND_VIDEO_ZIP = System.getProperty("mate.preload.remind.url", "https://downloads.example/resources/pre_load_remind_video.zip");

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM runs class
     * initialisation once, so the instance is created lazily and exactly once without locking.
     */
    private static final class Holder {
        private static final ResourceMgr INSTANCE = new ResourceMgr();
    }

    public static ResourceMgr getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Download set-up runs on the calling thread, while the asset copy is handed to
     * MultiAsyncHandler, so load does not wait for the copy to finish.
     */
    public void load() {
        syncLoad();
        MultiAsyncHandler.execute(new Runnable() {
            @Override
            public void run() {
                asyncLoad();
            }
        });
    }

    private void syncLoad() {
        preLoadVideoResources();
        preLoadRemindVideo();
    }

    /**
     * 下载远程动画资源到本地， 进行预加载处理
     */
    private void preLoadVideoResources() {
        final File file = FileManager.getPreLoadResourcesZipFile();
        // A null target file means there is nowhere to store the zip, so no download is started.
        if (file == null) {
            return;
        }
        // Unpacking happens only after a successful download; on failure the error is logged and
        // the target folder is left as it is.
        SimpleDownloadUtils.ICallback callback = new SimpleDownloadUtils.ICallback() {
            @Override
            public void onFailed() {
                MLog.e("ResourceMgr --- load video resources error --");
            }

            @Override
            public void onSuccessful() {
                MLog.e("ResourceMgr --- load video resources successful --");
                checkAndUnZipResources(file, FileManager.getPreLoadDir());
            }
        };

        SimpleDownloadUtils.download(URL_PRE_LOAD_VIDEO_RESOURCE_ZIP, file.getAbsolutePath(), callback);
    }

    /**
     * 下载远程提醒视频到本地
     */
    private void preLoadRemindVideo() {
        final File file = FileManager.getRemindVideoZipFile();
        // Same as for the animation zip: without a target file nothing is downloaded, and the zip
        // is unpacked into the remind video folder only on success.
        if (file == null) {
            return;
        }
        MLog.e("ResourceMgr --- remind zip file --" + file.getAbsolutePath());
        SimpleDownloadUtils.ICallback callback = new SimpleDownloadUtils.ICallback() {
            @Override
            public void onFailed() {
                MLog.e("ResourceMgr --- remind video resources error --");
            }

            @Override
            public void onSuccessful() {
                MLog.e("ResourceMgr --- remind video resources successful --");
                MLog.e("ResourceMgr --- remind video folder --" + FileManager.getRemindVideoDir());
                checkAndUnZipResources(file, FileManager.getRemindVideoDir());
            }
        };

        SimpleDownloadUtils.download(URL_PRE_LOAD_REMIND_VIDEO_ZIP, file.getAbsolutePath(), callback);

    }

    /**
     * 解压资源到目标目录，已解压过则跳过
     * @param source 下载的zip文件
     * @param finalFolder 表示目标存储资源处
     */
    private static void checkAndUnZipResources(File source, File finalFolder) {
        // A null target folder, or a zip that does not exist on disk, leaves everything unchanged.
        if (finalFolder == null) {
            return;
        }

        if (source.exists()) {
            // Unpacking is skipped when the folder already holds at least as many entries as
            // getZipCount reports. For a zip of 12 entries, a folder with 12 or more entries is
            // skipped and one with 5 is unpacked. listFiles returns null when the folder is
            // missing or is not a directory, which also leads to unpacking.
            if (finalFolder.listFiles() != null &&
                    finalFolder.listFiles().length >= FileUtils.getZipCount(source.getAbsolutePath())) {
                MLog.e("ResourcesMgr --- already unzip resources ---");
            } else {
                FileUtils.unZipFiles(source.getAbsolutePath(), finalFolder.getAbsolutePath() + "/");
                MLog.e("ResourcesMgr --- unzip resources successful ---");
            }
        }
    }

    private void asyncLoad() {
        copyDefaultRemindVideo();
    }

    /**
     * 拷贝本地提醒视频
     */
    private static void copyDefaultRemindVideo() {
        // The copy targets default.mp4 inside the remind video folder, the same folder the remind
        // zip is unpacked into, and reads the asset of the same name.
        File remindVideoFile = new File(FileManager.getRemindVideoDir(), "default.mp4");
        FileCopyUtils.copyFileFromAssets(remindVideoFile.getName(), remindVideoFile.getAbsoluteFile());
    }
}

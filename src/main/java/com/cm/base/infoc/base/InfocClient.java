/*
 * Singleton that turns queued RecordEntry objects into serialized report data and then sends it,
 * caches it on disk, or both. enqueue puts entries on a ConsumerQueue whose listener calls
 * processRecord. processRecord loads the kfmt.dat formats on first use, stamps the session id, and
 * routes each record by type to sendUrgentData (direct upload, cached under "urgent" on failure),
 * reportBatch (cached under "batch" and flushed in bulk) or reportEncryptData (AES-GCM envelope,
 * cached under "encrypt" on failure). reportCacheData later uploads the urgent, encrypt and batch
 * caches in that order; onPause and the receiver's delayed task both call it. reportState gates
 * the send paths: CLOSED drops data, and SAVE_ONLY only writes caches.
 */
package com.cm.base.infoc.base;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.bean.RecordEntry;
import com.cm.base.infoc.bean.ReportConfig;
import com.cm.base.infoc.bean.ReportState;
import com.cm.base.infoc.net.PostHttpRunnable;
import com.cm.base.infoc.net.Uploader;
import com.cm.base.infoc.util.ContentValuesParser;
import com.cm.base.infoc.util.DataMap;
import com.cm.base.infoc.util.FileUtil;
import com.cm.base.infoc.util.Logger;
import com.cm.base.infoc.util.NetworkHelper;
import com.cm.base.infoc.util.ProcessHelper;
import com.cm.base.infoc.crypto.CryptoHolder;
import com.cm.base.infoc.crypto.EncryptedKey;
import com.cm.base.infoc.crypto.SessionKeyManager;
import com.cm.base.infoc.listener.BatchCallback;
import com.cm.base.infoc.listener.DataCallback;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class InfocClient {
    private static InfocClient instance;

    /**
     * processRecord polls this in a sleep loop while another thread may assign it, so volatile
     * makes that assignment visible to the polling thread.
     */
    public volatile Context context;    // 上下文
    /**
     * cacheReportTask is posted only when this is non-null; nothing in this class creates it.
     */
    public Handler handler;             // 用于延迟执行缓存上报
    private final ConsumerQueue<RecordEntry> reportQueue; // 上报队列

    /**
     * Formats parsed from kfmt.dat. This stays null until a record is processed with a context, or
     * if the asset can't be read, and record types 2 and 3 then skip their named extra table.
     */
    private DataMap<String, ReportConfig> formatMap;
    public boolean cacheEnabled = true; // 缓存上报开关, default true
    public boolean uptime2Enabled = false; // 附加uptime2开关, default false

    /**
     * batchCount and batchTime decide when reportBatch flushes. Both start at zero, so the first
     * batch record always flushes, because now minus zero exceeds ten minutes.
     */
    private int batchCount;
    private long batchTime;             // 上次批量上报的时间
    /**
     * Both check times start at zero, so the first reportCacheData call passes both of its time
     * checks.
     */
    private long activeCheckTime;       // 上次检查服务活跃时间
    private long urgentCheckTime;       // 上次检查发送缓存数据的时间
    /**
     * Set by cacheReportTask and cleared only in its completion callback, so the receiver and the
     * task skip work while a round is still in progress.
     */
    private boolean reporting = false; // 是否正在执行自动缓存上报

    public String activeTable;  // 服务活跃上报表名(动态)
    public String serviceTable; // 附带84上报的表名(动态)
    /**
     * Each record is stamped with the value current when the queue consumes it, not the value from
     * when it was enqueued.
     */
    public String sessionId = ContentValuesParser.generateSessionId(); // 会话id(动态)
    /**
     * Set only after formats load with a non-null context; until then each processed record tries
     * the load again.
     */
    private boolean datLoaded = false;

    /**
     * When true, onResume broadcasts a new id instead of assigning sessionId directly.
     */
    public boolean sendSessionByBroadcast; // 使用广播更新其他进程的sessionId
    /**
     * 上报开关状态: open, saveOnly, close
     */
    public ReportState reportState = ReportState.OPEN;

    private InfocClient() {
        ConsumerQueue.Builder<RecordEntry> builder = new ConsumerQueue.Builder<>();
        // Null entries are dropped; each other entry is handed to processRecord.
        builder.listener = new ConsumerQueue.Listener<RecordEntry>() {
            @Override
            public void onConsume(RecordEntry it) {
                if (it != null) {
                    processRecord(it);
                }
            }
        };
        reportQueue = new ConsumerQueue<>(builder);
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static InfocClient getInstance() {
        if (instance == null) {
            synchronized (InfocClient.class) {
                if (instance == null) {
                    instance = new InfocClient();
                }
            }
        }
        return instance;
    }

    /**
     * 数据打入队列
     *
     * @param data RecordEntry
     */
    public final void enqueue(RecordEntry data) {
        // Only queues the entry; serialization and sending happen later, when the queue's consumer
        // reaches it.
        reportQueue.add(data);
    }

    /**
     * 上报紧急、分析数据
     */
    private void sendUrgentData(final String tableName, byte[] data) {
        // When offline or in SAVE_ONLY, the bytes are written to the "urgent" cache and nothing is
        // sent. Otherwise, null serialization output is logged and dropped.
        if (reportState == ReportState.CLOSED) {
            Logger.info("上报被关闭");
            return;
        }
        // 1.直接上报
        if (!NetworkHelper.isNetworkAvailable(context) // 0a.无网络连接
                || reportState == ReportState.SAVE_ONLY) { // 0b.仅保存上报数据
            // 0c.保存数据
            FileUtil.saveData(context, "urgent", tableName, data);
            return;
        }
        if (data == null) {
            Logger.warn(tableName + " 埋点序列化为空，请检查传入数据和kfmt.dat中埋点对应字段是否一致");
            return;
        }
        final Uploader instance = Uploader.getInstance();
        DataCallback callback = new DataCallback() { // 5.添加回调
            @Override
            public void onFinished() { // 2a.上报数据成功
                Logger.info("上报数据成功：" + tableName);
            }

            @Override
            public void onData(byte[] data) { // 2b.上报数据失败
                Logger.info("上报数失败：" + tableName);
                // 3.保存数据
                FileUtil.saveData(context, "urgent", tableName, data);
            }
        }; // 5.添加回调
        // The request runs on Uploader's executor, so this method returns before it finishes. The
        // failure callback writes its bytes to the same "urgent" cache that reportCacheData
        // uploads first.
        instance.executor.execute(new PostHttpRunnable(instance, data, callback)); // 4.上报数据
    }

    /**
     * 保存批量数据
     */
    @SuppressWarnings("WeakerAccess")
    private void reportBatch(String tableName, byte[] data) {
        // Every record that isn't CLOSED is first written to the "batch" cache. The counter logic
        // runs only in OPEN with cacheEnabled, so in SAVE_ONLY or with caching off the data simply
        // stays on disk.
        if (reportState == ReportState.CLOSED) {
            Logger.info("上报被关闭");
            return;
        }
        // 保存数据
        FileUtil.saveData(context, "batch", tableName, data);
        if (reportState != ReportState.OPEN // 调试开关: open需要执行缓存上报, 其他直接return
                || !cacheEnabled) { // 关闭仅本地缓存上报, 直接return
            return;
        }
        // 如果缓存条数达到50 或 距离上次批量上报超过10分钟, 则批量上报并重置计数, 否则计数+1
        long now = System.currentTimeMillis();
        // After a flushing call the count is 1, and the 50th record after it sees 50 and flushes
        // again. A record that arrives more than 600,000 ms (10 min) after the last flush also
        // flushes. batchTime changes only on a flush.
        if (batchCount >= 50 || now - batchTime > 10 * 60 * 1000/*10min*/) {
            // No caller waits on this flush, so it passes a null callback.
            flushBatch(null);
            batchCount = 0;
            batchTime = now;
        }
        batchCount += 1;
    }

    /**
     * 批量缓存直传
     */
    private void flushBatch(BatchCallback callback) {
        // 如果允许上传,则批量上传, 没有则回调通知, 上报结束
        if (!NetworkHelper.isUploadAllowed(context)) { // 1a.不允许上传
            // The callback may be null, as it is from reportBatch. When uploading isn't allowed it
            // completes at once; otherwise Uploader receives the whole "batch" cache file together
            // with the callback.
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // 2.批量上报数据
        Uploader.getInstance().uploadBatch(FileUtil.getCacheFile(context, "batch"), callback);
    }

    /**
     * 检查缓存数据并上报
     */
    public final void reportCacheData(final BatchCallback callback) {
        // The callback must not be null: every early exit calls onComplete on it directly, and the
        // upload path passes it down the chain to flushBatch.
        if (context == null) {
            Logger.warn("reportCacheData error , context is null ");
            callback.onComplete();
            return;
        }
        // 1.缓存上报关闭 或者 上报开关被关闭
        if (!cacheEnabled || reportState == ReportState.CLOSED) {
            Logger.info("不符合缓存上报条件，不是服务进程，或者上报开关被关闭");
            callback.onComplete();
            return;
        }
        long now = System.currentTimeMillis();
        /* 2a.距离上次检查服务活跃时间相隔大于6h */
        // 检测服务活跃
        if (now - activeCheckTime > 21600000L) {
            // 获取活跃缓存信息
            long lastTime = ProcessHelper.getLong("sactive_report_time");
            // 21,600,000 ms is 6 h. A missing stored time (-1) completes and returns here, which
            // skips the upload check below and leaves activeCheckTime unchanged, so the next call
            // checks again.
            if (lastTime == -1) { // 2b.没有本地缓存时间
                callback.onComplete();
                return;
            }
            /* 2b.距离上次上报服务活跃时间相隔大于6h */
            if (now - lastTime > 21600000L) {
                // 保存当前时间
                ProcessHelper.putLong("sactive_report_time", now);
                // The record has no table and no values; processRecord supplies a fresh
                // ContentValues, and case 3 sends it through the fixed and active tables.
                RecordEntry record = new RecordEntry();
                record.type = 3; // 3.构建服务活跃数据
                enqueue(record); // 4.数据打入队列
                Logger.info("产生服务活跃数据");
            }
            // 5.保存当前时间
            activeCheckTime = now;
        }
        /* 6.上报开关为open, 距离上次检查缓存上报相隔大于10分钟, 网络可用 */
        if (reportState == ReportState.OPEN
                && now - urgentCheckTime > 600000
                && NetworkHelper.isNetworkAvailable(context)) {
            Logger.info("符合缓存上报条件");
            // The check time is set before the uploads start, so calls within the next 600,000 ms
            // fall through to completion even if this round fails.
            urgentCheckTime = now;

            final Uploader instance = Uploader.getInstance();

            // 7.上报紧急缓存
            instance.uploadBatch(FileUtil.getCacheFile(context, "urgent"), new BatchCallback() {
                @Override
                public void onComplete() {
                    // 8.上报加密缓存, 然后批量上报
                    instance.uploadBatch(FileUtil.getCacheFile(context, "encrypt"), new BatchCallback() {
                        @Override
                        public void onComplete() {
                            flushBatch(callback);
                        }
                    });
                }
            });
            return;
        }
        /* 缓存上报不符合条件 */
        Logger.info("不符合缓存上报条件，网络状态不用或者距离上次检查不到10分钟");
        callback.onComplete();
    }

    public final void scheduleJob() {
        // Needs context to be set. Below API 21 nothing is scheduled. Cancelling the same id first
        // leaves at most one pending job from this method.
        if (Build.VERSION.SDK_INT >= 21) {
            int JOBID = 345; // 任务id 全局唯一
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(JOBID); // 取消已有任务
            }

            JobInfo.Builder builder = new JobInfo.Builder(JOBID, new ComponentName(context, MyJobService.class));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // 任意网络连接

            //设置是否充电 true表示手机连接充电器时才能执行任务
            builder.setRequiresCharging(true);
            //设置手机是否空闲 true表示用户很久不使用手机才能执行
            builder.setRequiresDeviceIdle(true);

            // On API 24+ the job is one-shot, with minimum latency and deadline both 3,000,000 ms
            // (50 min); setOverrideDeadline lets it run at that deadline even if the charging and
            // idle requirements are not met. Older versions get a periodic job with the same
            // interval.
            if (Build.VERSION.SDK_INT >= 24) {
                // 设置任务最少延迟时间和最迟执行时间 (50min)
                builder.setMinimumLatency(50 * 60 * 1000);
                builder.setOverrideDeadline(50 * 60 * 1000);
            } else {
                //每50min 执行一次
                builder.setPeriodic(50 * 60 * 1000);
            }

            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
                Logger.info("=============执行JobScheduler==========jobId:" + JOBID);
            }
        }
    }

    // 广播接收器: 网络变化, 定时器, 本地环境变化
    public BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver only posts cacheReportTask with a delay: 20,000 ms after a connectivity
            // change and 60,000 ms after the timer action. The task re-checks reporting when it
            // fires, so a post queued while a round is still running does nothing.
            String action = intent.getAction();
            Logger.info("广播监听：" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (handler != null) {
                    Logger.info("网络状态发生变化");
                    if (!reporting) {
                        Logger.info("20秒后触发网络事件");
                        handler.postDelayed(cacheReportTask, 20000);
                    }
                }

            } else if (action.equals("com.cm.base.infoc" + ".kinfoc" + ".ActivityTimer")) {
                if (handler != null && !reporting) {
                    Logger.info(" 60秒后执行定时触发：" + System.currentTimeMillis());
                    handler.postDelayed(cacheReportTask, 60000);
                }
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                Logger.info("本地环境发生变化");
                // A locale change only refreshes DataParseHandler's public data; caches and timers
                // are untouched.
                DataParseHandler.getInstance().refreshPublicData();
            }
        }
    };
    private Runnable cacheReportTask = new Runnable() {
        @Override
        public void run() {
            // 如果缓存上报正在执行跳过
            if (!reporting) {
                long start = System.currentTimeMillis();
                Logger.info("自动线程缓存上报检查:" + start);
                // The flag is raised before reportCacheData starts and cleared only in its
                // callback, so it stays set until the urgent, encrypt and batch chain reports
                // completion. The elapsed time logged next covers only the time until
                // reportCacheData returns.
                reporting = true;
                reportCacheData(new BatchCallback() {
                    @Override
                    public void onComplete() {
                        Logger.info("完成自动上报");
                        reporting = false;
                    }
                });
                Logger.info("自动线程缓存上报检查所用时间:" + (System.currentTimeMillis() - start));
            }
        }
    };
    /**
     * Both times start at construction, so before any pause a resume is measured against the time
     * the client was created.
     */
    private long resumeTime = System.currentTimeMillis();
    private long pauseTime = System.currentTimeMillis();

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        Logger.info("setSessionid:" + sessionId);
    }

    public final void onResume(String appKey) {
        Logger.info("======== onResume name:" + appKey);
        resumeTime = System.currentTimeMillis();
        // A gap of more than 30,000 ms since the last pause starts a new session. For example, a
        // pause at 100,000 and a resume at 131,000 give 31,000 and a new id, while a resume at
        // 120,000 keeps the current one.
        if ((resumeTime - pauseTime) > 30000) {
            // The broadcast is limited to this app's package and carries a freshly generated id;
            // in that branch this method does not assign sessionId itself.
            if (sendSessionByBroadcast) {
                Intent intent = new Intent();
                intent.setAction("com.cm.base.infoc" + ",broadcast.update_sessionid");
                intent.setPackage(context.getPackageName());
                intent.putExtra("sessionid", ContentValuesParser.generateSessionId());
                context.sendBroadcast(intent);
            } else {
                setSessionId(ContentValuesParser.generateSessionId());
            }
        }
    }

    public final void onPause(String appKey) {
        Logger.info("======== onPause name:" + appKey);
        // 分析功能开启时 发送86
        pauseTime = System.currentTimeMillis();
        // The type 7 record with table "86" is later serialized by fixed id in processRecord and
        // stored through reportBatch.
        if (InfocSDK.isOpenAnalyses()) {
            ContentValues usage = new ContentValues();
            usage.put("resume_time", resumeTime);
            usage.put("pause_time", pauseTime);
            usage.put("activity_name", appKey);

            RecordEntry record = new RecordEntry();
            record.type = 7;
            record.values = usage;
            record.table = "86";
            getInstance().enqueue(record);
        }
        Logger.info("onPause 事件尝试检查缓存数据:" + appKey);
        // 自动缓存上报
        reportCacheData(new BatchCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public final void setReportState(ReportState state) {
        // state must not be null, because toString is called on it for the log.
        this.reportState = state;
        Logger.info("KinfocClient 开关状态：" + state.toString());
    }

    private void processRecord(RecordEntry it) {
        // Formats load only once a context exists. If the wait below ends with context still null,
        // the record is processed anyway and datLoaded stays false, so the next record tries
        // again.
        if (!datLoaded) {
            if (context == null) {
                // i counts down from 20, and the break happens when i reaches 0, giving up to 21
                // sleeps of 200 ms, about 4.2 s. An interrupt sets i to 0, so the loop exits after
                // that pass.
                int i = 20;
                // 等待context初始化
                while (context == null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Logger.error(e);
                        i = 0;
                    }
                    if (i-- <= 0) {
                        break;
                    }
                }
            }
            if (context != null) {
                KfmtLoader loader = new KfmtLoader(context);
                formatMap = loader.formats;
                Logger.info("加载.dat文件");
                DataParseHandler parseHandler = DataParseHandler.getInstance();
                parseHandler.formatCache = formatMap;
                parseHandler.refreshPublicData();
                datLoaded = true;
            } else Logger.error("KInfocClient loadDat error, context is null");
        }
        Logger.info("消费了：" + it.table);
        String table = it.table;
        ContentValues values = it.values;
        // Values can be null, as in the type 3 records built by reportCacheData. When they are
        // present, the fields added below change the entry's own ContentValues.
        if (values == null) values = new ContentValues();
        values.put("sessionid", sessionId);
        // 如果开启uptime2, 则附带上报uptime2
        if (uptime2Enabled) values.put("uptime2", System.currentTimeMillis() / 1000);
        DataParseHandler handler = DataParseHandler.getInstance();

        // Type 0 and unknown types send nothing. Types 1, 4 and 5 serialize by the record's table
        // name, while 6, 7 and 8 serialize by a fixed id but cache or send under the record's
        // table name.
        switch (it.type) {
            case 0:
                Logger.warn("数据类型错误");
                break;
            case 1: { // 序列化, 保存到硬盘数据
                byte[] data = handler.serializeByName(table, values);
                reportBatch(table, data);
                break;
            }
            case 2: { // 序列化, 直接上报
                // 如果开启uptime2, 则已附带, 否则在此附带
                if (!uptime2Enabled) values.put("uptime2", System.currentTimeMillis() / 1000);
                // The named extra table is sent only when its name is set and formats are loaded.
                // The same values, plus extra set to "0", then always go out under "84".
                if (!TextUtils.isEmpty(serviceTable) && formatMap != null) {
                    byte[] data = handler.serializeByName(serviceTable, values);
                    sendUrgentData(serviceTable, data);
                }
                values.put("extra", "0");
                byte[] data = handler.serializeById(84, values);
                sendUrgentData("84", data);
                break;
            }
            case 3: { // 服务活跃数据
                // 如果开启uptime2, 则已附带, 否则在此附带
                if (!uptime2Enabled) values.put("uptime2", System.currentTimeMillis() / 1000);
                // When analyses are off this returns before anything is serialized or sent.
                if (!InfocSDK.isOpenAnalyses()) { // 分析功能关闭
                    Logger.info("分析功能被关闭，不自动上报服务活跃");
                    return;
                }
                if (!TextUtils.isEmpty(activeTable) && formatMap != null) {
                    byte[] data = handler.serializeByName(activeTable, values);
                    sendUrgentData(activeTable, data);
                }
                values.put("extra", "0");
                byte[] data = handler.serializeById(83, values);
                sendUrgentData("83", data);
                break;
            }
            case 4: { // 序列化, 直接上报数据
                byte[] data = handler.serializeByName(table, values);
                sendUrgentData(table, data);
                break;
            }
            case 5: {
                // 序列化加密数据
                byte[] data = handler.serializeByName(table, values);
                // 上报加密数据
                reportEncryptData(table, data);
                break;
            }
            case 6: { // 批量上报
                // 序列化批量数据
                byte[] batchContent = handler.serializeById(85, values);
                reportBatch(table, batchContent);
                break;
            }
            case 7: { // 批量上报
                // 序列化批量数据
                byte[] batchContent = handler.serializeById(86, values);
                reportBatch(table, batchContent);
                break;
            }
            case 8: { // 直接上报
                byte[] batchContent = handler.serializeById(87, values);
                sendUrgentData(table, batchContent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 上传加密数据
     */
    private void reportEncryptData(final String tableName, byte[] encryptData) {
        if (reportState == ReportState.CLOSED) {
            Logger.info("上报被关闭");
            return;
        }
        // A new session key and, on API 21+, a fresh random 12-byte IV encrypt the serialized
        // bytes with AES-GCM. Any failure, including a stored CryptoHolder init error rethrown
        // here, is logged and the record is dropped.
        byte[] mByteData = null;
        try {
            CryptoHolder holder = CryptoHolder.Holder.getInstance();
            if (holder.initError != null) {
                throw holder.initError;
            }
            EncryptedKey sessionKey = holder.sessionKeys.createSessionKey();

            SecretKey key = sessionKey.secretKey;
            byte[] iv;
            byte[] cipherText;

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (Build.VERSION.SDK_INT > 20) { // LOLLIPOP 及以上
                iv = new byte[12];
                holder.random.nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
                cipherText = cipher.doFinal(encryptData);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key);
                cipherText = cipher.doFinal(encryptData);
                iv = cipher.getIV();
            }

            // The layout is an 8-byte header, then the encrypted key, the IV, and the ciphertext
            // with its tag. For example, a 256-byte key, a 12-byte IV and 100 input bytes give 116
            // ciphertext bytes (100 plus the 16-byte tag), so encryptedDataLength is 384 and the
            // message is 392 bytes.
            int encryptedDataLength = cipherText.length + iv.length + sessionKey.encryptedKey.length;
            int outPutLength = 8 + encryptedDataLength;
            byte[] encryptMessage = new byte[outPutLength];

            /**
             *  0x01 表示 session key modle
             */
            encryptMessage[0] = 0x01;
            /**
             *  密钥版本
             */
            SessionKeyManager.getVersion();
            encryptMessage[1] = 0x01;
            /**
             * rsa 加密key长度 2byte
             */
            encryptMessage[2] = (byte) (sessionKey.encryptedKey.length & 0xff);
            encryptMessage[3] = (byte) ((sessionKey.encryptedKey.length >> 8) & 0xff);
            /**
             * iv 长度 1byte
             */
            encryptMessage[4] = (byte) (iv.length & 0xff);
            /**
             * tag 长度 1byte
             */
            encryptMessage[5] = (byte) 16;
            /**
             * 加密数据长度 2byte
             */
            encryptMessage[6] = (byte) (encryptedDataLength & 0xff);
            encryptMessage[7] = (byte) ((encryptedDataLength >> 8) & 0xff);

            System.arraycopy(sessionKey.encryptedKey, 0, encryptMessage, 8, sessionKey.encryptedKey.length);
            System.arraycopy(iv, 0, encryptMessage, 8 + sessionKey.encryptedKey.length, iv.length);
            System.arraycopy(
                    cipherText, 0, encryptMessage, 8 + sessionKey.encryptedKey.length + iv.length, cipherText.length);

            mByteData = encryptMessage;
        } catch (Exception e) {
            Logger.error("reportEncryptData:加密数据失败，tableName：" + tableName + "errorMsg:" + e.getMessage());
            Logger.error(e);
        }

        // Handled like urgent data, except that the cache is "encrypt" and the send goes through
        // sendOverSocket, whose callback caches the bytes on failure.
        if (mByteData != null) {
            // 保存加密数据
            if (!NetworkHelper.isNetworkAvailable(context) // 0a.无网络连接
                    || reportState == ReportState.SAVE_ONLY) { // 0b.仅保存上报数据
                // 0c.保存数据
                FileUtil.saveData(context, "encrypt", tableName, mByteData);
            } else {
                // 1.上报数据, 失败时保存
                Uploader.getInstance().sendOverSocket(mByteData, new EncryptReportCallback(this, tableName));
            }
        }

    }
}

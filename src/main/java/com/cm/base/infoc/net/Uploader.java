/*
 * Singleton that sends report bytes to the server set in InfocSDK. sendOverSocket writes raw bytes
 * to the host on port 6508 from a pool thread and reads a length-prefixed reply, while postHttp
 * posts bytes to an HTTP or HTTPS URL on the caller's thread. Both parse the reply with
 * UploadResponse, treat result 1 as success, and call onFinished on success or onData with the
 * original bytes on failure. uploadBatch walks a directory of cached report files, sending each
 * file over the socket when the path contains "encrypt" and otherwise merging up to 65536 bytes,
 * gzipping and posting them once. Batch runs are serialized by a shared lock.
 */
package com.cm.base.infoc.net;

import android.text.TextUtils;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.util.FileUtil;
import com.cm.base.infoc.util.Logger;
import com.cm.base.infoc.listener.BatchCallback;
import com.cm.base.infoc.listener.DataCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class Uploader {
    /**
     * Created on the first getInstance call.
     */
    private static Uploader instance;

    /**
     * The outer check skips locking once built; the inner check stops two threads that both saw
     * null from creating two instances.
     */
    public static Uploader getInstance() {
        if (instance == null) {
            synchronized (Uploader.class) {
                if (instance == null) {
                    instance = new Uploader();
                }
            }
        }
        return instance;
    }

    /**
     * Core 2, max 6, 60 s keep-alive; because the LinkedBlockingQueue is unbounded it never fills,
     * so the pool stays at its 2 core threads and at most two tasks run at once.
     */
    public ThreadPoolExecutor executor; // 实际上报操作的线程池
    /**
     * Held for a whole uploadBatch run, so only one directory is processed at a time even with two
     * pool threads.
     */
    private final Object lock = new Object();
    /**
     * Read once at construction; PostHttpRunnable and uploadBatch append endpoint paths to it.
     */
    String serverUrl;
    private String host;

    private Uploader() {
        serverUrl = InfocSDK.getServerUrl();

        // With no server URL, construction stops here and host and executor stay null.
        if (TextUtils.isEmpty(serverUrl)) {
            Logger.error("请设置服务器地址");
            return;
        }
        host = InfocSDK.getServerUrl().split("://")[1];
        executor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

    }

    /**
     * 加密上报数据
     * 
     * @param data
     *            数据
     * @param callback
     *            回调
     */
    public final void sendOverSocket(final byte[] data, final DataCallback callback) {

        // Returns at once; the outcome arrives only through the callback on a pool thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                Socket socket = null;
                OutputStream out = null;
                InputStream input = null;
                try {
                    // Plain TCP connection on fixed port 6508; the 60 s timeout bounds each
                    // blocking read.
                    socket = new Socket(host, 6508);
                    socket.setSoTimeout(60000);
                    out = socket.getOutputStream();
                    out.write(data);
                    out.flush();

                    input = socket.getInputStream();

                    // Reply framing is one length byte then the body; masking with 0xff reads the
                    // byte unsigned, so -56 becomes 200 and the body holds 0 to 255 bytes.
                    byte header[] = new byte[1];
                    input.read(header);
                    byte body[] = new byte[header[0] & 0xff];
                    input.read(body);

                    // Body is decoded as UTF-8 and must parse with result 1 to count as success.
                    String result = new String(body, Charset.forName("UTF-8"));

                    Logger.debug("result： " + String.valueOf(result));
                    UploadResponse response = UploadResponse.parse(result);
                    if (response != null && response.result == 1) {
                        success = true;
                    }

                } catch (Exception e) {
                    // Any failure, including connect errors and read timeouts, leaves success
                    // false.
                    Logger.logException(e);
                } finally {
                    // Runs whether or not the exchange succeeded, releasing streams and socket
                    // before the callback fires.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                // On failure the caller gets the original bytes back, so it can keep or retry
                // them.
                if (callback != null) {
                    if (success) {
                        callback.onFinished();
                    } else {
                        callback.onData(data);
                    }
                }
            }
        });

    }

    /**
     * 上报数据
     * 
     * @param urlStr
     *            网址
     * @param data
     *            数据
     * @return true 表示上传成功，失败则返回false
     */
    static boolean postHttp(String urlStr, byte[] data, DataCallback callback) {
        // Null data returns false without invoking the callback.
        if (data == null) {
            return false;
        }

        boolean success = false;

        try {
            HttpURLConnection conn;
            // The scheme only picks the HTTPS cast; setup after this is shared by both kinds.
            if (urlStr.startsWith("https:")) {
                conn = (HttpsURLConnection) new URL(urlStr).openConnection();
            } else {
                conn = (HttpURLConnection) new URL(urlStr).openConnection();
            }
            conn.setRequestMethod("POST");
            // Connect and read each time out after 60 s, which throws and counts as failure.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            conn.connect();

            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.flush();
            out.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            String result = "";
            int index = 0;
            // Reads at most five lines: index reaches 5 after the fifth and the check stops the
            // loop. Each line is re-terminated with CRLF so UploadResponse.parse can split on it.
            while ((line = br.readLine()) != null) {
                result += line;
                result += "\r\n";
                if (++index > 4) {
                    break;
                }
            }

            br.close();
            conn.disconnect();
            // An empty body parses to null and counts as failure.
            UploadResponse response = UploadResponse.parse(result);
            if (response != null && response.result == 1) {
                success = true;
                Logger.debug("result： " + String.valueOf(result));
            } else {
                Logger.warn("result： " + String.valueOf(result));
            }

        } catch (Exception e) {
            Logger.logException(e);
        }

        // The callback runs synchronously on the calling thread, before the same result is
        // returned.
        if (callback != null) {
            if (success) {
                callback.onFinished();
            } else {
                callback.onData(data);
            }
        }

        return success;
    }

    /**
     * 批量上报
     * 
     * @param dir
     *            文件根目录
     * @param callback
     *            回调函数接口
     */
    public final void uploadBatch(final File dir, BatchCallback callback) {
        // Queued on the pool, then blocks on the lock, so batch calls for different directories
        // run one after another.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug("等待批量上报：" + dir.getAbsolutePath());

                synchronized (lock) {
                    Logger.debug("正在进行批量上报：" + dir.getAbsolutePath());

                    boolean success = false;
                    File[] files = dir.listFiles();
                    // A missing directory or non-directory gives null from listFiles and is
                    // treated as empty; the callback still gets onComplete.
                    if (files == null || files.length == 0) {
                        Logger.debug("数据为空，无需上报");
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    
                    // Mode is chosen by "encrypt" appearing anywhere in the absolute path.
                    boolean encrypt = dir.getAbsolutePath().contains("encrypt");// 判断是加密还是非加密目录

                    // Limits passed to FileUtil.isExpired; expired files are deleted, not sent.
                    int expireDay = InfocSDK.getExpireDay();
                    int expireCount = InfocSDK.getExpireCount();

                    List<File> list = new ArrayList<File>();

                    // The merged plain-mode payload is capped at 65536 bytes before compression.
                    ByteBuffer buffer = ByteBuffer.allocate(65536);
                    int total = 0;

                    int remainingSize = 65536; // 剩余空间

                    for (File file : files) {
                        // Only plain mode lowers remainingSize, so this stops the loop only when
                        // the buffer is exactly full.
                        if (remainingSize <= 0) {// 已经达到最大容量限制，不再追加
                            Logger.debug("数据已经达到32K，不再追加");
                            break;
                        }
                        // 首先判断是不是文件
                        if (!file.isFile()) {
                            Logger.debug("!ich.isFile()");
                            continue;
                        } else {
                            // 判断是否过期
                            if (FileUtil.isExpired(file, expireDay, expireCount)) {
                                Logger.debug(" 文件已过期: " + file.getName() + "   ,delete :" + file.delete());
                                continue;
                            }
                        }

                        byte[] data = null;
                        try {
                            data = FileUtil.readFile(file);
                        } catch (IOException e) {
                            Logger.logException(e);
                        }

                        // Unreadable or empty files are skipped and left on disk.
                        if (data == null || data.length == 0) {
                            Logger.debug(file.getName() + "文件数据为空");
                            continue;
                        }

                        // Each encrypted file is sent alone over the socket; success deletes it
                        // and failure marks it via FileUtil.markFailed. Sends are asynchronous, so
                        // the loop does not wait for outcomes, only pauses 1 s between them.
                        if (encrypt) {// 加密数据逐条单独发送
                            final File ich = file;
                            sendOverSocket(data, new DataCallback() {
                                @Override
                                public void onFinished() {
                                    boolean delete = ich.delete();
                                    Logger.debug("上报缓存加密数据：" + ich.getName() + "成功，删除：" + delete);
                                }

                                @Override
                                public void onData(byte[] data) {
                                    FileUtil.markFailed(ich);
                                    Logger.debug("上报缓存加密数据：" + ich.getName() + "失败");
                                }
                            });
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Logger.logException(e);
                            }
                            continue;
                        } else {// 非加密数据合并后一次上传
                            // A file is merged only if it fits whole; e.g. with 1000 bytes left, a
                            // 1200-byte file ends the loop, leaving it and later files for a later
                            // run.
                            if (data.length <= remainingSize) {
                                remainingSize -= data.length;
                                buffer.put(data);
                                total += data.length;
                                list.add(file);
                            } else {
                                Logger.debug("数据已经达到32K，不再追加");
                                break;
                            }
                        }
                    }

                    ((Buffer) buffer).rewind();

                    // Encrypt mode pauses 2 s, then reports completion without waiting for the
                    // socket sends' results.
                    if (encrypt) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            Logger.logException(e);
                        }

                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }

                    // Total stays 0 when every file was skipped or expired.
                    if (total == 0) {
                        Logger.debug("批量上报数据为空，无需上报");
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    // Copies exactly the written bytes, not the whole 65536-byte buffer.
                    byte[] bytes = new byte[total];
                    buffer.get(bytes);

                    // 执行压缩
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        GZIPOutputStream gzip = new GZIPOutputStream(baos);
                        gzip.write(bytes);
                        gzip.close();
                        byte[] bins = baos.toByteArray();

                        if (bins == null) {
                            Logger.debug("获取数据为null");
                            success = false;
                        } else {
                            Logger.debug("批量上报数据条数：" + list.size() + "  原始数据大小：" + bytes.length
                                    + "  压缩后数据大小：" + bins.length);
                            // Null callback: the outcome is handled below instead of through
                            // onFinished or onData.
                            success = postHttp(serverUrl + "/bulk/v2/", bins, null);
                        }

                        // All or nothing: success deletes every merged file, failure marks every
                        // one.
                        if (success) {// 成功则删除对应的文件
                            Logger.debug("批量上报成功");
                            for (File file : list) {
                                if (!file.delete()) {
                                    Logger.debug("删除数据失败" + file.getName());
                                }
                            }
                        } else {
                            Logger.debug("批量上报失败");
                            for (File file : list) {
                                FileUtil.markFailed(file);
                            }
                        }

                        baos.close();
                    } catch (IOException e) {
                        // A compression error skips both deletion and marking, leaving the files
                        // as they were.
                        Logger.logException(e);
                    }

                    // The pause happens while still holding the lock, delaying the next batch by
                    // one second.
                    try {// 上报完休息一秒
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                    }

                    // Each path through the task that returns normally ends with onComplete,
                    // whether data was sent or not.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });
    }
}

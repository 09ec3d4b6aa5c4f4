/*
 * Reads the kfmt.dat asset line by line into a map of ReportConfig entries. Each entry is keyed
 * and labelled by the text before the line's first colon, and its key field holds the whole line.
 * InfocClient builds one when it first processes a record with a context and shares the result
 * with DataParseHandler.
 */
package com.cm.base.infoc.base;

import android.content.Context;
import android.text.TextUtils;

import com.cm.base.infoc.bean.ReportConfig;
import com.cm.base.infoc.util.DataMap;
import com.cm.base.infoc.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @DES 加载KFmt格式
 */

public final class KfmtLoader {

    /**
     * Null when the asset cannot be opened or read; an IOException in the middle of reading
     * discards the entries already parsed.
     */
    DataMap<String, ReportConfig> formats;

    public KfmtLoader(Context context) {
        InputStream inputStream = null;
        BufferedReader streamReader = null;

        try {
            inputStream = context.getAssets().open("kfmt.dat");
            streamReader = new BufferedReader(new InputStreamReader(inputStream));
            parseFormats(streamReader);
        } catch (IOException ignore) {
            formats = null;
        } finally {
            try {
                if (streamReader != null) streamReader.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    private void parseFormats(BufferedReader streamReader) throws IOException {
        formats = new DataMap<>();
        String line;
        String key;

        while ((line = streamReader.readLine()) != null) {
            // Empty lines and lines without a colon are skipped with a warning. For example,
            // "a:b:c" gives the label "a" and the key "a:b:c".
            if (TextUtils.isEmpty(line) || !line.contains(":")) {
                Logger.warn("kfmt.dat 文件可能被篡改，请检查");
                continue;
            }
            key = line.substring(0, line.indexOf(":"));

            ReportConfig config = new ReportConfig();
            config.label = key;
            config.key = line;

            formats.put(key, config);
        }
    }
}

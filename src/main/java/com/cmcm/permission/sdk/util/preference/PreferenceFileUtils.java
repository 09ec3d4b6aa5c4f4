/*
 * Stores key/value pairs as one JSON object in preference.txt under the app files directory. init
 * must run first, because it sets the directory path that every later read and write uses. Each
 * get and put holds this instance's lock and reloads the whole file into mPreferenceMap. put then
 * writes the full map back, so the map only caches the file.
 */
package com.cmcm.permission.sdk.util.preference;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PreferenceFileUtils {

    private final String FILE_NAME = "preference.txt";

    private String mFilePath = "";
    private Map<String,Object> mPreferenceMap = new HashMap<>();

    /**
     * Creates the file empty when it is absent. A failure is only printed, and later reads then
     * find no file and see no entries.
     */
    public void init(Context context) {
        mFilePath = context.getFilesDir().getAbsolutePath();
        File file = new File(mFilePath, FILE_NAME);
        try {
            if ( ! file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the map first so keys no longer in the file don't linger. Empty or unparsable content
     * leaves the map empty.
     */
    private void initData() {
        mPreferenceMap.clear();
        String content = getFileContent();
        if(TextUtils.isEmpty(content)) {
            return;
        } else {
            try {
                JSONObject contentJSON = new JSONObject(content);
                Iterator contentIterable = contentJSON.keys();
                while (contentIterable.hasNext()) {
                    Object o = contentIterable.next();
                    Object value = contentJSON.get(o.toString());
                    mPreferenceMap.put(o.toString(),value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines are joined without separators. That does no harm to the single-line JSON that
     * saveFileContent writes.
     */
    private String getFileContent() {
        File file = new File(mFilePath, FILE_NAME);
        if (! file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        StringBuffer sbf = new StringBuffer();
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempStr;
            while ((tempStr = reader.readLine()) != null) {
                sbf.append(tempStr);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return sbf.toString();
    }

    /**
     * FileWriter truncates, so the file is replaced by the current map. Errors while building or
     * writing are only printed.
     */
    private void saveFileContent() {
        try {
            JSONObject jsonObject = new JSONObject();
            for(String key:mPreferenceMap.keySet()){
                jsonObject.put(key,mPreferenceMap.get(key));
            }
            File file = new File(mFilePath, FILE_NAME);
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(jsonObject.toString());
            bw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object get(String key){
        synchronized (this){
            initData();
            return mPreferenceMap.get(key);
        }
    }

    //设置key对应的value
    public void put(String key, Object value){
        // Reload, change and save under one lock, so two puts on this instance cannot drop each
        // other's key. Putting an existing key overwrites its value.
        synchronized (this) {
           initData();
           mPreferenceMap.put(key,value);
           saveFileContent();
        }
    }
}

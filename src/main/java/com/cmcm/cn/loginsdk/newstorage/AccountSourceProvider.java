/*
 * Exposes a "userinfo" table through a ContentProvider. A "user" URI targets the whole table and
 * "user/<id>" targets the row whose accountId is that id. Query, update and delete pass straight
 * to DataBaseOperation; the per-id forms add an accountId condition to the caller's selection.
 * Insert stamps the row and may look up an access token from the cloud on a background thread
 * before the row is written. The DataBaseOperation built in onCreate is shared by every operation,
 * including the background callbacks.
 */
package com.cmcm.cn.loginsdk.newstorage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.login.cloud.CloudDataProcess;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmcm.cn.loginsdk.util.Utils;
import com.cmcm.cn.loginsdk.util.security.CyptoUtils;

public class AccountSourceProvider extends ContentProvider {
    public static final String AUTORITY = "com.cleanmaster.mguard_cn.accountshare";
    public static final String TABLE_USER_NAME = "user";
    /**
     * The "#" wildcard only matches a numeric path segment, so a non-numeric id falls through to
     * no match.
     */
    public static final String TABLE_USER_NAMES = TABLE_USER_NAME+"/#";
    private static final int AUTORITY_CODE_ALONE = 1;
    private static final int AUTORITY_CODE_ALL = 2;
    /**
     * Static and filled once by the static block, so all provider instances share the same routing
     * table.
     */
    private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Stays null until onCreate runs, so every data method depends on onCreate having run first.
     */
    private DataBaseOperation dataBaseOperation = null;

    static  {
           mUriMatcher.addURI(AUTORITY,
                   TABLE_USER_NAMES,AUTORITY_CODE_ALONE);
        mUriMatcher.addURI(AUTORITY, TABLE_USER_NAME, AUTORITY_CODE_ALL);
    }

    @Override
    public boolean onCreate() {
        dataBaseOperation = new DataBaseOperation(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        switch (mUriMatcher.match(uri)) {
            case AUTORITY_CODE_ALL:
                return dataBaseOperation.query(
                        "userinfo", projection,
                        selection, selectionArgs, null, null, sortOrder);
            case AUTORITY_CODE_ALONE:

                // parseId reads the last path segment. For example, "user/5" with selection
                // "login=1" becomes "login=1 and accountId=5".
                String where = "accountId"
                        + "=" + ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(selection)) {
                    where = selection + " and " + where;
                }
                return dataBaseOperation.query(
                        "userinfo", projection, where,
                        selectionArgs, null, null, sortOrder);

        }

        // An unmatched URI yields a null cursor here rather than an exception, unlike getType.
        return null;
    }

    @Override
    public String getType(Uri uri) {

        switch (mUriMatcher.match(uri)) {
            case AUTORITY_CODE_ALL:

                return "vnd.android.cursor.item/user";
            case AUTORITY_CODE_ALONE:
                return "vnd.android.cursor.dir/user";
        }
        // Unlike query, insert, delete and update, which return null or 0 for unknown URIs, this
        // method throws.
        throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        switch (mUriMatcher.match(uri)) {
            case AUTORITY_CODE_ALL:

                // A null values or missing context still returns the URI, even though nothing is
                // stored.
                if(values==null||getContext()==null){
                    return uri;
                }

                // Both stamps go into values before the async step, so whichever path finally
                // writes the row includes them.
                setAccountFlag(values);
                values.put("userflag", getContext().getPackageName());

                // True means the write was handed to a background thread, so the returned URI
                // comes back before the row exists. False means scheduling threw, and the row is
                // inserted here synchronously instead.
                boolean gettingToken = getAccountAccessToken(values);
                if(gettingToken){
                    return uri;
                }else{
                    dataBaseOperation.insert("userinfo",null,values);
                }

                return uri;
            case AUTORITY_CODE_ALONE:
                // do nothing
                return null;
        }


        return null;
    }

    /**
     * Marks the incoming account with login "1" only when the proxy reports no logged-in account
     * yet.
     */
    private void setAccountFlag(ContentValues values) {
        if (AccountUserProxy.getAccountUserProxy(getContext())
                .getLoginAccount() == null) {
            if (values != null) {
                values.put("login", "1");
            }
        }
    }

    /**
     * Returns true as soon as the task is queued, not when it finishes. Every branch inside the
     * task ends in exactly one insert: directly, after a token arrives, or on error.
     */
    private boolean getAccountAccessToken(final ContentValues values) {
        try {

           ThreadUtils.getThread().execute(new Runnable() {
                @Override
                public void run() {
                    String accestoken = values!=null?(String)values.get("accestoken"):"";
                    // A cloud lookup happens only when no "accestoken" value was supplied and
                    // Utils.isCMApp holds. The stored "token" value is decoded before it is sent.
                    if (TextUtils.isEmpty(accestoken) && Utils.isCMApp(getContext())) {
                        new CloudDataProcess(getContext())
                                .procressToken(CyptoUtils.decode(values.getAsString("token")),
                                    new AccessTokenObtentionCallback() {

                                        @Override
                                        public void onObtention(String token) {
                                            setAccessToken(token, values);
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            // On a failed lookup the row is still inserted, just
                                            // without an access token.
                                            dataBaseOperation.insert("userinfo",null,values);
                                        }
                                    });
                    } else {
                        dataBaseOperation.insert("userinfo",null,values);
                    }
                }
            });
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * An empty token leaves "accestoken" unset. The row is inserted either way, and a non-empty
     * token is stored encoded.
     */
    private void setAccessToken(String token, ContentValues values) {

            if (!TextUtils.isEmpty(token) ) {

                values.put("accestoken", CyptoUtils.encode(token));
            }
            dataBaseOperation.insert("userinfo",null,values);


    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        switch (mUriMatcher.match(uri)) {
            case AUTORITY_CODE_ALL:
                return dataBaseOperation.delete("userinfo", selection,
                        selectionArgs);
            // Same accountId condition building as in query, so a caller's selection narrows the
            // per-id delete further.
            case AUTORITY_CODE_ALONE:
                String where = "accountId"
                        + "=" + ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(selection)) {
                    where = selection + " and " + where;
                }
                return dataBaseOperation.delete("userinfo", where,
                        selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        // Stays 0 and is returned only for URIs that match neither pattern.
        int count = 0;
        switch (mUriMatcher.match(uri)) {
            case AUTORITY_CODE_ALL:
                return dataBaseOperation.update(
                        "userinfo", values, selection,
                        selectionArgs);
            // The accountId condition is appended as in query and delete. selectionArgs still bind
            // only the caller's placeholders.
            case AUTORITY_CODE_ALONE:
                String where = "accountId"
                        + "=" + ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(selection)) {
                    where = selection + " and " + where;
                }
                return dataBaseOperation.update(
                        "userinfo", values, where,
                        selectionArgs);
        }
        return count;
    }

}

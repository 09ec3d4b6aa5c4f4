package com.cmcm.cn.loginsdk.cmcc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a China Mobile token check: a header (ids, time, version) and a body (the token).
 */
public class TokenValidateParameter {
    private HeaderBean header;
    private BodyBean body;

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null header or body leaves its key out, because JSONObject.put with a null value
            // removes the name.
            json.put("header", header != null ? header.toJson() : null);
            json.put("body", body != null ? body.toJson() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every header field is sent as text, systemtime included.
     */
    public static class HeaderBean {
        private String version;
        private String msgid;
        private String systemtime;
        private String strictcheck;
        private String appid;
        private String apptype;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setSystemtime(String systemtime) {
            this.systemtime = systemtime;
        }

        public void setStrictcheck(String strictcheck) {
            this.strictcheck = strictcheck;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setApptype(String apptype) {
            this.apptype = apptype;
        }

        /**
         * Fields never set are left out of the header, since put with null adds nothing.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject().put("version", version).put("msgid", msgid)
                    .put("systemtime", systemtime).put("strictcheck", strictcheck)
                    .put("appid", appid).put("apptype", apptype);
        }
    }

    public static class BodyBean {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("token", token);
        }
    }
}

package com.lorritor.module;

import org.json.JSONObject;

/**
 * Face-verification SDK stand-in: one answer of the verification service, kept as its JSON text;
 * ret_code "000000" is success.
 */
public class BaseResponse {
    public String ret_code;
    public String ret_msg;
    public String idsafe_order_id;
    private transient String json;

    /**
     * Text that is not valid JSON leaves ret_code null, so isSuccess gives false, while toJson
     * still returns the text as given.
     */
    public BaseResponse(String json) {
        this.json = json;
        try {
            JSONObject o = new JSONObject(json);
            ret_code = o.optString("ret_code", null);
            ret_msg = o.optString("ret_msg", null);
            idsafe_order_id = o.optString("idsafe_order_id", null);
        } catch (Exception e) {
            ret_code = null;
        }
    }

    public String toJson() {
        return json;
    }

    public boolean isSuccess() {
        return "000000".equals(ret_code);
    }

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String getIdsafeOrderId() {
        return idsafe_order_id;
    }
}

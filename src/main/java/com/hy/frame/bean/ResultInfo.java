package com.hy.frame.bean;

/**
 * Outcome of one request. requestCode is the R.string id of the URL, resultcode the server's code,
 * errorCode a transport or parse failure.
 */
public class ResultInfo {
    private int requestCode;
    private int resultcode;
    private int errorCode;
    private String msg = "";
    private Object obj;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}

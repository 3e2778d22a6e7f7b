/*
 * Generic envelope for a reply: a numeric code, a short message, a detailed message and a payload
 * of type T. It implements Serializable, but the payload is only serializable if the T instance
 * is.
 */
package com.tortator.initiation.model.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    protected int code;
    protected String msg;
    protected String msgDetail;
    protected T result;

    /**
     * The no-argument constructor leaves code at 0 and the other fields null, for setters or a
     * deserializer to fill.
     */
    public BaseResponse() {
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getMsgDetail() {
        return this.msgDetail;
    }

    public T getResult() {
        return this.result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + this.code + ", msg='" + this.msg + '\'' + ", msgDetail='" + this.msgDetail + '\'' + ", result=" + this.result + '}';
    }

    public BaseResponse(int code, String msg, String msgDetail, T result) {
        this.code = code;
        this.msg = msg;
        this.msgDetail = msgDetail;
        this.result = result;
    }
}

package com.zenroza.workcloud.volley.bean;

/**
 * The envelope of every server reply: code 0 is success, any other code an error with its message.
 */
public class Meta {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

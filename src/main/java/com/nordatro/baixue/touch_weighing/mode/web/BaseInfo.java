/*
 * Holds a main-host reply envelope: two string codes and a data payload kept as unparsed text.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

/**
 * Main host reply {return_code, result_code, data}; data is kept as JSON text.
 */
public class BaseInfo {
    /**
     * These field names match the reply keys return_code and result_code exactly. Renaming them
     * breaks any mapping that works by field name.
     */
    private String return_code;
    private String result_code;
    private String data;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * A message envelope for the service connection with four string fields: function, device type,
 * target device number and content.
 */
package com.nordatro.baixue.touch_weighing.mode;

//服务消息实体
public class WebSocketMsgDTO {

    private String fn;//功能
    private String mode;//设备类型
    private String target_id;//目标设备号
    /**
     * The content is one string, so any structured payload has to be serialized into it before it
     * is set.
     */
    private String msg;//内容

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

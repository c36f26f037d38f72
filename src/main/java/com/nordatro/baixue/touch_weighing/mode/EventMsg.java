/*
 * An event message made of a type string and a parameter string; both start null and the class
 * gives neither value any meaning.
 */
package com.nordatro.baixue.touch_weighing.mode;

//事件消息
public class EventMsg {
    private String msgVariety;//消息类型
    private String msgValue;//消息参数

    public String getMsgVariety() {
        return msgVariety;
    }

    public void setMsgVariety(String msgVariety) {
        this.msgVariety = msgVariety;
    }

    public String getMsgValue() {
        return msgValue;
    }

    public void setMsgValue(String msgValue) {
        this.msgValue = msgValue;
    }

}

// Stand-in for the hezi marketing SDK's HzSDKBean (outside service, not rebuilt): the user and event of a trigger.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKBean {
    private String userName;
    private String mobile;
    private String event;
    private HzSDKListener listener;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setHzSDKListener(HzSDKListener listener) {
        this.listener = listener;
    }
}

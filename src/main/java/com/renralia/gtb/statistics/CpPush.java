/*
 * Sends a push-click record holding the given URL straight to Statistics. trig needs no instance.
 */
package com.renralia.gtb.statistics;

import com.renralia.gtb.statistics.param.PushParam;

/**
 * 推送点击
 *
 */
public class CpPush {

    private String push_url;

    public static void trig(String push_url) {
    	PushParam p_param = new PushParam();
    	p_param.push_url = push_url;
        Statistics.getInstance().Record(p_param);
    }
    
    private PushParam build(){
    	PushParam p_param = new PushParam();
    	p_param.push_url = this.push_url;
    	return p_param;
    }

}

/*
 * Turns a Throwable into an ExceptionParam and hands it to Statistics for recording. summit is the
 * entry point. build fills the record with the printed stack trace, the exception's toString, a
 * clock-adjusted timestamp and user fields from CpConfig.
 */
package com.renralia.gtb.statistics;

import com.renralia.gtb.statistics.config.CpConfig;
import com.renralia.gtb.statistics.param.ExceptionParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 程序异常
 */
public class CpError {
    
    public static void summit(Throwable e){//上传程序错误
    	ExceptionParam e_param = build(e);
    	Statistics.getInstance().Record(e_param);
    }
    
    /**
     * The stack trace is printed into an in-memory stream and decoded with the platform default
     * charset. If that fails, the trace and type stay unset, but the record is still returned with
     * its time and user fields.
     */
    private static ExceptionParam build(Throwable e){
    	ExceptionParam e_param = new ExceptionParam();
    	
        PrintStream ps = null;
        ByteArrayOutputStream baos = null;
        
        try{
        	baos = new ByteArrayOutputStream();
            ps = new PrintStream(baos);
            e.printStackTrace(ps);
            byte[] info = baos.toByteArray();
            
            e_param.stack_trace = new String(info);

            e_param.exception_type = e.toString();

        }catch(Exception ex){
        	;
        }finally{
        	
	    		try {
	    			if(ps != null){
	    				ps.close();
	    			}
	    			if(baos != null){
	    				baos.close();
	    			}
	    		} catch (Exception e1) {}
        }
        
        // Milliseconds since the epoch shifted by CpConfig.time_deviation, sent as a decimal
        // string.
        e_param.event_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
    	e_param.userid = formalValue(CpConfig.userid);
        e_param.vipruid = formalValue(CpConfig.vipruid);
        e_param.user_group = formalValue(CpConfig.user_group);
        
        return e_param;
    }
   
    /**
     * Maps null or empty strings to null, so blank config values are sent as absent.
     */
    private static String formalValue(String v)
    {
        if(v == null || v.length() <=0) return null;
        return v;
    }
    
}

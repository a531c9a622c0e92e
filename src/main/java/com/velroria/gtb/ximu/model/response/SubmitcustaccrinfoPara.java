package com.velroria.gtb.ximu.model.response;

import com.velroria.gtb.ximu.BaseXmParam;

public class SubmitcustaccrinfoPara extends BaseXmParam {

    public String is_validate = "YES";          //	STRING	是否验证码校验	y
    public String action_cmd = "submitcustaccrinfo";
    public String model = "CIF";
    public String out_user_code;    //	STRING(32)	外部用户号(商户用户)	y
    public String out_user_id; // STRING(18)	外部用户证件号(商户用户)	y
    public String third_flag = "THIRD_FLAG_APP";    //    STRING【THIRD_FLAG_APP,THIRD_FLAG_WEB】	THIRD_FLAG_APP:APP来源,THIRD_FLAG_WEB:WEB来源	y

   //贷前审贷（申请）--信贷状态SIGNIN时：
    public String cust_tel;  // STRING(20)	用户手机号	is_validate非NO 的时候，该字段必填
    public String phone_verify_code;           //	STRING	对用户手机验证码校验码	is_validate非NO 的时候，该字段必填
    public String phone_code_times;             //INT(5)	发送验证码次数	is_validate非YES 的时候，该字段有值
    public String phone_code_is_first_pass;     //INT(5)	是否首次就通过	is_validate非YES 的时候，该字段有值
    public String phone_code_pass_to_1st_send_time; //	INT(5)	1次发送到通过次数之间的时间间隔	如果是1次通过，优先传is_first_pass，如果不是1次通过，才传该值
    public String phone_code_send_to_pass_times;        //INT(5)	发送至通过发送的次数	如果是1次通过，优先传is_first_pass，如果不是1次通过，才传该值
    public String phone_code_fill_to_send_time;     // INT(5)	填写个人信息至发送验证码时间间隔


}

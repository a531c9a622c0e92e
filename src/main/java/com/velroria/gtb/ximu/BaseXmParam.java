package com.velroria.gtb.ximu;

/**
 * Base of the Ximu requests that go through RequestUtil.xmForwardPost (the *Para classes in
 * ximu.model.response). Their public fields are serialised to JSON and forwarded as the
 * requestMap of a CreditForwardPara, so this class declares no fields of its own: a field here
 * with the same name as one in a subclass (model, action_cmd, xm_list_code, ...) would make Gson
 * refuse the class ("declares multiple JSON fields").
 */
public class BaseXmParam {
}

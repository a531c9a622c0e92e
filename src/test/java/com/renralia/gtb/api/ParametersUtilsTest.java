/*
 * Checks that ParametersUtils turns a LoginParam into a request map, with set fields in and null
 * or unset ones out, and into a URL with an encoded query.
 */
package com.renralia.gtb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velroria.gtb.model.request.session.LoginParam;

import org.junit.Test;

import java.util.Map;

/** Request parameters come from a param's public fields, inherited ones included, nulls left out. */
public class ParametersUtilsTest {

    @Test
    public void mapAndQueryStringFromPublicFields() {
        LoginParam param = new LoginParam();
        param.mobile = "13800000000";
        param.password = "a b&c";
        param.token = "t1";
        param.intranetIP = null;
        ParametersUtils utils = new ParametersUtils(param);
        Map<String, String> map = utils.getReqMap();
        assertEquals("13800000000", map.get("mobile"));
        assertEquals("t1", map.get("token"));
        // requestTime is never set here, yet the map must hold "1" for it.
        assertEquals("1", map.get("requestTime"));
        assertFalse(map.containsKey("intranetIP"));
        assertFalse(map.containsKey("vipId"));
        String url = utils.getReqURL("http://h/p");
        assertEquals(true, url.startsWith("http://h/p?"));
        // Form encoding turns the space into "+" and "&" into %26; the "&" on both sides means
        // password is neither the first nor the last pair.
        assertEquals(true, url.contains("&password=a+b%26c&"));
    }
}

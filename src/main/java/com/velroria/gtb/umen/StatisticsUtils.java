/*
 * Collects a statistics event's attributes into one string map: a masked account and city for
 * users with an 11-character phone number, then device network address, brand, app version code
 * and a timestamp. Caller-supplied data is merged last.
 */
package com.velroria.gtb.umen;

import android.content.Context;
import android.os.Build;

import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.statistics.util.Utils;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {

    /**
     * Hour, minute and second are not zero-padded, so 9:05:03 formats as "9:5:3".
     */
    private static SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd H:m:s");

    /**
     * @param data 添加到统计事件中的数据
     */
    public static void umenStart(Context context, String eventId, Map<String, String> data) {

        if (context == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();

        StringBuffer sb = new StringBuffer();

        String phone = UserEntityKeeper.readAccessToken().getMobile();
        // Only an 11-character number is masked: "13812345678" keeps "138" and "5678" and becomes
        // "1385678".
        if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
            // masked account: first 3 and last 4 digits of the phone number
            map.put("account", sb.append(phone.substring(0, 3)).append(phone.substring(7, phone.length())).toString());
            // The city is added only together with a masked account.
            if (LocationHelper.getInstance().getUserLocationInfo() != null && !StringUtils.isEmpty(LocationHelper.getInstance().getUserLocationInfo().cityName)) {
                map.put("area", LocationHelper.getInstance().getUserLocationInfo().cityName);
            }
        }

        map.put("network", String.valueOf(DeviceUtils.getLocalIpAddress(context)));
        map.put("mobileBrand", Build.BRAND);
        map.put("version", String.valueOf(Utils.getVersionCode()));
        map.put("actionTime", (mFormatter.format(new Date(System.currentTimeMillis()))));

        // Caller entries are written last, so a key such as "version" replaces the default value.
        if (data != null) {
            for (Map.Entry<String, String> m : data.entrySet()) {
                map.put(m.getKey(), m.getValue());
            }
        }
    }
}

/*
 * Tracks one order's delivery as a list of Logistics nodes with status text and times, plus a
 * logistics name and phone.
 */
package com.velroria.gtb.model.entity.order;

import java.util.List;

public class LogisticsEntity {

    public String order_no;
    public String addOrderTime;
    public List<Logistics> logistics;
    public String logisticsPhone;
    public String logisticsName;

    /**
     * Non-static inner class, so every instance needs an enclosing LogisticsEntity.
     */
    public class Logistics {

        public String nodeStatu;
        public String node;
        public String nodeTime;
    }
}

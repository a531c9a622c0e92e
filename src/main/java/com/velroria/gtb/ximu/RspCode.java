package com.velroria.gtb.ximu;

/**
 * The rspCode values of a Ximu early-repayment query (PrevrepayqueryEntity.rspCode) and the text
 * shown for each.
 */
public enum RspCode {

    /** 提前还款查询成功 */
    PREVREPAYQUERY_SUCCESS("提前还款查询成功"),
    /** 喜木提单号为空 */
    PREVREPAYQUERY_XM_LIST_CODE_NULL("喜木提单号为空"),
    /** 非可以提前还款客户 */
    PREVREPAYQUERY_NOT_IS_PREVREPAYMENTS("非可以提前还款客户"),
    /** 已逾期，不可提前还款 */
    PREVREPAYQUERY_IS_OVERDUE("已逾期，不可提前还款"),
    /** 提前还款查询失败 */
    PREVREPAYQUERY_API_FAIL("提前还款查询失败");

    private final String msg;

    RspCode(String msg) {
        this.msg = msg;
    }

    /**
     * The text for rspCode. A code not listed here is returned as it is; null gives "".
     */
    public static String find(String rspCode) {
        if (rspCode == null) {
            return "";
        }
        for (RspCode code : values()) {
            if (code.name().equals(rspCode)) {
                return code.msg;
            }
        }
        return rspCode;
    }
}

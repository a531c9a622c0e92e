package com.velroria.gtb.ximu.model.entity;

public class PrevrepayqueryEntity {
    /**
     * 返回信息提示编码
     * PREVREPAYQUERY_SUCCESS 提前还款查询成功
     * PREVREPAYQUERY_XM_LIST_CODE_NULL 喜木提单号为空
     * PREVREPAYQUERY_NOT_IS_PREVREPAYMENTS 非可以提前还款客户
     * PREVREPAYQUERY_IS_OVERDUE 已逾期，不可提前还款
     * PREVREPAYQUERY_API_FAIL 提前还款查询失败
     */
    public String rspCode;
}

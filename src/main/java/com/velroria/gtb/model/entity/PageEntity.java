/*
 * Plain holder of four int paging counters; each defaults to zero until assigned.
 */
package com.velroria.gtb.model.entity;

public class PageEntity {

    /**
     * 一页显示多少条数据
     */
    public int pageSize;

    /**
     * 当前页
     */
    public int currentPage;

    /**
     * 总页数
     */
    public int totalPage;

    /**
     * 当前页数
     */
    public int currentPageSize;


}

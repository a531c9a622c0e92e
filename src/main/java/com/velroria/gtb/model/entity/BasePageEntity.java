/*
 * Wraps a single PageEntity so paged results share the same paging counters.
 */
package com.velroria.gtb.model.entity;

/**
 * 分页基础实体类
 */
public class BasePageEntity {

    public PageEntity page;
}

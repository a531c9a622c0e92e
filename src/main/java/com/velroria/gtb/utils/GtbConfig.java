package com.velroria.gtb.utils;

/**
 * app配置项
 */
public class GtbConfig
{
}

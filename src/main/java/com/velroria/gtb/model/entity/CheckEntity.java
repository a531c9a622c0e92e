package com.velroria.gtb.model.entity;

import java.io.Serializable;

/**
 * 此实体类主要是检查升级要需要的字段保存的实体类
 */
public class CheckEntity implements Serializable {
    public String url;//app.url	链接地址
    /**
     * Compare against 0, 1 and 2; the value 2 means the update is forced.
     */
    public int update;//app.update	1	0 ：不更新；1：应用更新；2：强制更新
    public int version;//app.version	1	发布新版本号
    public String feature;//app.feature	1	新版本特性
    public String name;//app.nme	新版本
    public String channel;//渠道
}

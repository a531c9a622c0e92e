/*
 * Typed BaseXmResult whose payload is a UrlEntity carrying one URL.
 */
package com.velroria.gtb.ximu.model.result;

import com.velroria.gtb.ximu.BaseXmResult;
import com.velroria.gtb.ximu.model.entity.UrlEntity;

public class XmUrlResult extends BaseXmResult<UrlEntity>{
}

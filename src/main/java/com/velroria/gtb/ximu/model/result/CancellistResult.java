/*
 * Typed BaseXmResult whose payload is a CancellistEntity.
 */
package com.velroria.gtb.ximu.model.result;

import com.velroria.gtb.ximu.BaseXmResult;
import com.velroria.gtb.ximu.model.entity.CancellistEntity;

public class CancellistResult extends BaseXmResult<CancellistEntity> {
}

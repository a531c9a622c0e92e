/*
 * Typed BaseXmResult whose payload is a PrevrepayEntity with long amounts.
 */
package com.velroria.gtb.ximu.model.result;

import com.velroria.gtb.ximu.BaseXmResult;
import com.velroria.gtb.ximu.model.entity.PrevrepayEntity;

public class PrevrepayResult extends BaseXmResult<PrevrepayEntity> {
}

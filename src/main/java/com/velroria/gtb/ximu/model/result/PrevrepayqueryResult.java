/*
 * Typed BaseXmResult whose payload is a PrevrepayqueryEntity, whose rspCode reports the query
 * outcome.
 */
package com.velroria.gtb.ximu.model.result;

import com.velroria.gtb.ximu.BaseXmResult;
import com.velroria.gtb.ximu.model.entity.PrevrepayqueryEntity;

public class PrevrepayqueryResult extends BaseXmResult<PrevrepayqueryEntity> {
}

/*
 * Adds no fields; it carries only what it inherits from BaseParam.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

public class GetRamkParam extends BaseParam{
}

package com.velroria.gtb.ximu.model.result;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.ximu.model.entity.PrevrepayLocalEntity;

public class PrevrepayLocalResult extends BaseResult<PrevrepayLocalEntity>{

    /**
     * {"code":"0","msg":"prepay data is null","data":null}
     * code 0 为 调用nms失败 1：数据保存成功  9999 提示语
     *
     */
}

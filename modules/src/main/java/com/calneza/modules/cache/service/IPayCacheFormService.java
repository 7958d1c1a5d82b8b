package com.calneza.modules.cache.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.cache.domain.PayCacheForm;

/**
 * <p>
 * 缓存记录 服务类
 * </p>
 */
public interface IPayCacheFormService extends IService<PayCacheForm> {

    /**
     * 根据日期清理缓存记录
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @return 删除条数
     */
    int clearDataByDate(String beginTime, String endTime);
}

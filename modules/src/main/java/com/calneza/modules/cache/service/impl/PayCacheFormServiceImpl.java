/*
 * Passes date-range cleanup of cache records straight to the mapper; all other CRUD comes from the
 * inherited MyBatis-Plus ServiceImpl.
 */
package com.calneza.modules.cache.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.cache.domain.PayCacheForm;
import com.calneza.modules.cache.mapper.PayCacheFormMapper;
import com.calneza.modules.cache.service.IPayCacheFormService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 缓存记录 服务实现类
 * </p>
 */
@Service
public class PayCacheFormServiceImpl extends ServiceImpl<PayCacheFormMapper, PayCacheForm> implements IPayCacheFormService {

    /**
     * Both time strings go through unparsed and unchecked, and the mapper's deleted-row count is
     * returned unchanged.
     */
    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        return baseMapper.clearDataByDate(beginTime, endTime);
    }
}

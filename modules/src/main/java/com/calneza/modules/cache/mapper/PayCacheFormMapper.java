package com.calneza.modules.cache.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.cache.domain.PayCacheForm;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 缓存记录 Mapper 接口
 * </p>
 */
@Component
public interface PayCacheFormMapper extends BaseMapper<PayCacheForm> {

    /**
     * 删除创建时间在两个时间之间的缓存记录
     */
    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);
}

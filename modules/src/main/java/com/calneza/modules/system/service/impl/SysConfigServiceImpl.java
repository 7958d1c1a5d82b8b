/*
 * Serves parameter-config lookups through the "config" cache in front of the mapper. Reads are
 * cached per key. An update by id evicts the entry named by the entity's configKey, and a removal
 * by ids clears the whole cache.
 */
package com.calneza.modules.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.system.domain.SysConfig;
import com.calneza.modules.system.mapper.SysConfigMapper;
import com.calneza.modules.system.service.ISysConfigService;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 参数配置 服务层实现
 *
 */
@Service
public class SysConfigServiceImpl extends ServiceImpl<SysConfigMapper, SysConfig> implements ISysConfigService {
    /**
     * 修改参数配置信息
     *
     * @param entity 参数配置信息
     * @return 结果
     */
    @Override
    @CacheEvict(value = "config", key = "#p0.configKey")
    public boolean updateById(SysConfig entity) {
        return super.updateById(entity);
    }

    /**
     * Clears every entry because the given ids do not name the config keys whose cached values
     * they back.
     */
    @Override
    @CacheEvict(value = "config", allEntries = true)
    public boolean removeByIds(Collection<? extends Serializable> idList) {
        return super.removeByIds(idList);
    }

    /**
     * 根据键名查询参数配置信息
     *
     * @param configKey 参数key
     * @return 参数键值
     */
    @Override
    @Cacheable(value = "config", key = "#p0", unless = "#result == null ")
    public String selectConfigByKey(String configKey) {
        // Only rows whose status is "0" are matched for the requested key.
        QueryWrapper<SysConfig> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_key", configKey).eq("status", "0");
        SysConfig config = baseMapper.selectOne(queryWrapper);
        if (StringUtils.isNotNull(config)) {
            return config.getConfigValue();
        }
        // Null stands for both a missing key and a key whose status is not "0". The unless clause
        // keeps null out of the cache, so a key added later is found on the next call.
        return null;
    }

}

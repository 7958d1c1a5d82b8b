package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.system.domain.SysConfig;

/**
 * 参数配置 服务层
 * 
 */
public interface ISysConfigService extends IService<SysConfig>
{

    /**
     * 查询参数配置信息
     * 
     * @param configKey 参数配置key
     * @return 参数配置信息
     */
    String selectConfigByKey(String configKey);
}

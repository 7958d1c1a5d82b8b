package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysConfig;

import org.springframework.stereotype.Component;

/**
 * 参数配置 数据层
 * 
 */
@Component
public interface SysConfigMapper extends BaseMapper<SysConfig>
{
}

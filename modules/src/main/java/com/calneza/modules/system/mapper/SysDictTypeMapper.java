package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysDictType;

import org.springframework.stereotype.Component;

/**
 * 字典类型表 数据层
 * 
 */
@Component
public interface SysDictTypeMapper extends BaseMapper<SysDictType>
{
}

package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysDictData;

import org.springframework.stereotype.Service;

/**
 * 字典表 数据层
 * 
 */
@Service
public interface SysDictDataMapper extends BaseMapper<SysDictData>
{
}

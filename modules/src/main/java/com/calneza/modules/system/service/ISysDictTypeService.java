package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.system.domain.SysDictType;

/**
 * 字典 业务层
 * 
 */
public interface ISysDictTypeService extends IService<SysDictType>
{
}

package com.calneza.modules.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.system.domain.SysDictType;
import com.calneza.modules.system.mapper.SysDictTypeMapper;
import com.calneza.modules.system.service.ISysDictTypeService;

import org.springframework.stereotype.Service;

/**
 * 字典 业务层处理
 * 
 */
@Service
public class SysDictTypeServiceImpl extends ServiceImpl<SysDictTypeMapper, SysDictType> implements ISysDictTypeService {

}

package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysUser;

import org.springframework.stereotype.Component;

/**
 * 用户表 数据层
 * 
 */
@Component
public interface SysUserMapper extends BaseMapper<SysUser>
{

}

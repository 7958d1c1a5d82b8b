package com.calneza.modules.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.system.domain.SysRoleMenu;
import com.calneza.modules.system.mapper.SysRoleMenuMapper;
import com.calneza.modules.system.service.ISysRoleMenuService;

import org.springframework.stereotype.Service;

/**
 * 角色菜单 服务层实现
 * 
 */
@Service
public class SysRoleMenuServiceImpl extends ServiceImpl<SysRoleMenuMapper, SysRoleMenu> implements ISysRoleMenuService {

}

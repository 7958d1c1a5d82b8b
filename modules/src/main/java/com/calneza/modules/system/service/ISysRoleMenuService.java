package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.system.domain.SysRoleMenu;

/**
 * 角色与菜单关联表 服务层
 * 
 */
public interface ISysRoleMenuService extends IService<SysRoleMenu>
{

}

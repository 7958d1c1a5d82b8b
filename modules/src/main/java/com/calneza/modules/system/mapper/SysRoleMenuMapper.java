package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysRoleMenu;

import org.springframework.stereotype.Component;

/**
 * 角色与菜单关联表 数据层
 * 
 */
@Component
public interface SysRoleMenuMapper extends BaseMapper<SysRoleMenu>
{
    /**
     * 通过角色ID删除角色和菜单关联
     * 
     * @param roleId 角色ID
     */
    public int deleteSysRoleMenuByRoleId(Long roleId);
}

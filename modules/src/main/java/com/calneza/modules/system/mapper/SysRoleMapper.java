package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysRole;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 角色表 数据层
 * 
 */

@Component
public interface SysRoleMapper extends BaseMapper<SysRole>
{
    /**
     * 根据用户ID查询角色
     * 
     * @param userId 用户ID
     * @return 角色列表
     */
    public List<SysRole> selectRolePermissionByUserId(Long userId);

    /**
     * 根据用户ID查询角色
     *
     * @param userId 用户id
     * @return 角色列表
     */
    public List<Integer> selectRoleListByUserId(Long userId);
    /**
     * 通过用户名查询角色
     * 
     * @param userName 用户名
     * @return 角色列表
     */
    public List<SysRole> selectRolesByUserName(String userName);
}

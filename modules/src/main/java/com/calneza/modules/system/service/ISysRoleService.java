package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.system.domain.SysRole;

import java.util.List;
import java.util.Set;

/**
 * 角色业务层
 * 
 */
public interface ISysRoleService extends IService<SysRole>
{
    /**
     * 根据用户ID查询权限
     * 
     * @param userId 用户ID
     * @return 权限列表
     */
    Set<String> selectRolePermissionByUserId(Long userId);

    /**
     * 根据用户ID查询角色
     *
     * @param userId 用户id
     * @return 角色列表
     */
    List<Integer> selectRoleListByUserId(Long userId);
    /**
     * 校验角色名称是否唯一
     * 
     * @return 结果
     */
    String checkRoleNameUnique(SysRole role);

    /**
     * 校验角色权限是否唯一
     * 
     * @return 结果
     */
    String checkRoleKeyUnique(SysRole role);

    /**
     * 校验角色是否允许操作
     * 
     */
    void checkRoleAllowed(SysRole role);
    /**
     * 通过角色ID查询角色使用数量
     *
     * @param roleId 角色ID
     * @return 结果
     */
    int countUserRoleByRoleId(Long roleId);

    /**
     * 修改保存角色信息
     * 
     * @param role 角色信息
     * @return 结果
     */
    public int updateRole(SysRole role) ;

    /**
     * 新增保存角色菜单信息
     *
     * @param role 角色对象
     */
    int insertRoleMenu(SysRole role);
    /**
     * 新增角色信息
     * 
     * @param role 角色信息
     * @return 结果
     */
    int insertRole(SysRole role);
}

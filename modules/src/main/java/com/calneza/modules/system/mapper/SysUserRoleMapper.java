package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysUserRole;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 用户与角色关联表 数据层
 * 
 */
@Component
public interface SysUserRoleMapper extends BaseMapper<SysUserRole>
{
    /**
     * 批量新增用户角色信息
     *
     * @param userRoleList 用户角色列表
     * @return 结果
     */
    public int batchUserRole(List<SysUserRole> userRoleList) ;
}

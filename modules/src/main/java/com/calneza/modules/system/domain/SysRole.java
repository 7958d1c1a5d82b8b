/*
 * Maps a row of the sys_role table; menuIds is not a column and only carries the chosen menu ids
 * in memory. Role id 1 is the super-admin role for both isAdmin forms.
 */
package com.calneza.modules.system.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.CommonEntity;
import lombok.Data;

/**
 * 角色表 sys_role
 */
@Data
@TableName("sys_role")
public class SysRole extends CommonEntity {

    /**
     * 角色ID
     */
    @TableId(type = IdType.AUTO)
    private Long roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色权限字符串
     */
    private String roleKey;

    /**
     * 显示顺序
     */
    private Integer roleSort;

    /**
     * 角色状态（0正常 1停用）
     */
    private String status;

    /**
     * 备注
     */
    private String remark;

    /**
     * 菜单组
     */
    @TableField(exist = false)
    private Long[] menuIds;

    /**
     * 是否超级管理员角色
     */
    public boolean isAdmin() {
        // Delegates to the static form so callers holding only an id apply the same rule.
        return isAdmin(this.roleId);
    }

    public static boolean isAdmin(Long roleId) {
        // The null check runs first because comparing with 1L unboxes the Long; a role not yet
        // saved has no id and is never admin.
        return roleId != null && 1L == roleId;
    }
}

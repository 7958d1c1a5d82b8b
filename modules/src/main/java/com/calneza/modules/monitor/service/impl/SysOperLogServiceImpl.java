/*
 * Operation log service: MyBatis-Plus CRUD comes from ServiceImpl, and clearing the log is passed
 * to the mapper's own statement.
 */
package com.calneza.modules.monitor.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.monitor.domain.SysOperLog;
import com.calneza.modules.monitor.mapper.SysOperLogMapper;
import com.calneza.modules.monitor.service.ISysOperLogService;

import org.springframework.stereotype.Service;

/**
 * 操作日志 服务层处理
 */
@Service
public class SysOperLogServiceImpl extends ServiceImpl<SysOperLogMapper, SysOperLog> implements ISysOperLogService{

    @Override
    public void cleanOperLog() {
        // Uses baseMapper, the SysOperLogMapper that ServiceImpl injects.
        baseMapper.cleanOperLog();
    }
}

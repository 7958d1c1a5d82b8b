/*
 * Login log service: ServiceImpl supplies MyBatis-Plus CRUD through the injected baseMapper, and
 * only log clearing is added here.
 */
package com.calneza.modules.monitor.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.monitor.domain.SysLogininfor;
import com.calneza.modules.monitor.mapper.SysLogininforMapper;
import com.calneza.modules.monitor.service.ISysLogininforService;

import org.springframework.stereotype.Service;

/**
 * 系统访问日志情况信息 服务层处理
 * 
 */
@Service
public class SysLogininforServiceImpl extends ServiceImpl<SysLogininforMapper, SysLogininfor> implements ISysLogininforService{
	@Override
	public void cleanLogininfor(){
		// The mapper's affected-row count is discarded, so callers never see it.
		baseMapper.cleanLogininfor();
	}
}

package com.calneza.modules.monitor.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.monitor.domain.SysLogininfor;

/**
 * 系统访问日志情况信息 服务层
 * 
 */
public interface ISysLogininforService extends IService<SysLogininfor> {

	/**
	 * 清空系统登录日志
	 */
	public void cleanLogininfor();
}

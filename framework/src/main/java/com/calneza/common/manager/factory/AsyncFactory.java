/*
 * Builds TimerTask objects to hand to AsyncManager.me().execute. recordLogininfor captures request
 * data at call time, and its task writes a log line and a SysLogininfor row; recordOper's task
 * saves a prepared SysOperLog. Services are looked up through SpringUtils when each task runs, and
 * failures are caught inside the task.
 */
package com.calneza.common.manager.factory;

import java.util.TimerTask;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.common.utils.spring.SpringUtils;
import com.calneza.modules.monitor.domain.SysLogininfor;
import com.calneza.modules.monitor.domain.SysOperLog;
import com.calneza.modules.monitor.service.ISysLogininforService;
import com.calneza.modules.monitor.service.ISysOperLogService;

import eu.bitwalker.useragentutils.UserAgent;

/**
 * 异步工厂（产生任务用）
 * 请求里的 IP、User-Agent 在请求线程上取好，写库放到 AsyncManager 的线程里
 */
public class AsyncFactory
{
    private static final Logger log = LoggerFactory.getLogger(AsyncFactory.class);

    /**
     * A named logger, so login lines can be routed to their own appender by the logging
     * configuration.
     */
    private static final Logger sys_user_logger = LoggerFactory.getLogger("sys-user");

    /** 登录成功的状态值（SysLoginService 传入 "Success" 或 "Error"） */
    private static final String LOGIN_SUCCESS = "Success";

    /**
     * 记录登陆信息
     *
     * @param username 用户名
     * @param status 状态（Success 成功，其余为失败）
     * @param message 消息
     * @param args 列表
     * @return 任务task
     */
    public static TimerTask recordLogininfor(final String username, final String status, final String message,
            final Object... args)
    {
        // Must run on the request thread; only the final locals below are used inside the task.
        HttpServletRequest request = ServletUtils.getRequest();
        String userAgentHeader = request.getHeader("User-Agent");
        // A missing header is parsed as an empty string rather than passed on as null.
        final UserAgent userAgent = UserAgent.parseUserAgentString(userAgentHeader == null ? "" : userAgentHeader);
        final String ip = IpUtils.getIpAddr(request);
        return new TimerTask()
        {
            @Override
            public void run()
            {
                StringBuilder s = new StringBuilder();
                s.append("[").append(ip).append("]");
                s.append("[").append(username).append("]");
                s.append("[").append(status).append("]");
                s.append("[").append(message).append("]");
                // Example: username "admin", status "Error", message "bad password" and one arg
                // "x" give "[ip][admin][Error][bad password][x]".
                for (Object arg : args)
                {
                    s.append("[").append(arg).append("]");
                }
                // 打印信息到日志
                sys_user_logger.info(s.toString());
                // 封装对象
                SysLogininfor logininfor = new SysLogininfor();
                logininfor.setUserName(username);
                logininfor.setIpaddr(ip);
                logininfor.setBrowser(userAgent.getBrowser().getName());
                logininfor.setOs(userAgent.getOperatingSystem().getName());
                logininfor.setMsg(message);
                // 日志状态：0 成功，1 失败
                logininfor.setStatus(LOGIN_SUCCESS.equals(status) ? "0" : "1");
                logininfor.setLoginTime(DateUtils.getNowDate());
                // 插入数据（线程池里的异常不会被看到，记到日志）
                try
                {
                    // The bean is fetched when the task runs, not when it is built, so the Spring
                    // context must be up by then.
                    SpringUtils.getBean(ISysLogininforService.class).save(logininfor);
                }
                catch (Exception e)
                {
                    log.error("记录登录日志异常", e);
                }
            }
        };
    }

    /**
     * 操作日志记录
     *
     * @param operLog 操作日志信息
     * @return 任务task
     */
    public static TimerTask recordOper(final SysOperLog operLog)
    {
        // The operLog instance itself is captured, so changes made to it before the delayed task
        // runs are what gets saved.
        return new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    SpringUtils.getBean(ISysOperLogService.class).save(operLog);
                }
                catch (Exception e)
                {
                    log.error("记录操作日志异常", e);
                }
            }
        };
    }
}

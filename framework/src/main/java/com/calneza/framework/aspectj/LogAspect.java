/*
 * Records one operation-log row for each call to a method annotated with @Log. Normal returns and
 * thrown exceptions both go through handleLog. It builds a SysOperLog from the current HTTP
 * request, the logged-in principal, the annotation's fields, the filtered request parameters and
 * the serialized return value. The row is then handed to AsyncManager for the database write. Any
 * failure while building the row is caught and only written to the local logger, so logging never
 * changes what the annotated method returned or threw.
 */
package com.calneza.framework.aspectj;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.web.multipart.MultipartFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessStatus;
import com.calneza.common.manager.AsyncManager;
import com.calneza.common.manager.factory.AsyncFactory;
import com.calneza.common.security.LoginUser;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.modules.monitor.domain.SysOperLog;

/**
 * 操作日志记录处理
 * 标注了 @Log 的接口执行后（正常返回或抛出异常）写一条 sys_oper_log
 */
@Aspect
@Component
public class LogAspect
{
    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    /** 参数、返回值最多保存的长度 */
    private static final int MAX_LENGTH = 2000;

    /** 不写进日志的参数（密码） */
    private static final String[] EXCLUDE_PROPERTIES = { "password", "oldPassword", "newPassword" };

    /**
     * 处理完请求后执行
     *
     * @param joinPoint 切点
     */
    @AfterReturning(pointcut = "@annotation(controllerLog)", returning = "jsonResult")
    public void doAfterReturning(JoinPoint joinPoint, Log controllerLog, Object jsonResult)
    {
        // The pointcut binds the annotation instance to controllerLog by parameter name and the
        // returned object to jsonResult; passing a null exception keeps the status at SUCCESS.
        handleLog(joinPoint, controllerLog, null, jsonResult);
    }

    /**
     * 拦截异常操作
     *
     * @param joinPoint 切点
     * @param e 异常
     */
    @AfterThrowing(value = "@annotation(controllerLog)", throwing = "e")
    public void doAfterThrowing(JoinPoint joinPoint, Log controllerLog, Exception e)
    {
        // Only throwables of type Exception match this advice, because of the parameter type.
        // After-throwing advice cannot swallow the exception, so it still reaches the caller once
        // recorded.
        handleLog(joinPoint, controllerLog, e, null);
    }

    protected void handleLog(final JoinPoint joinPoint, Log controllerLog, final Exception e, Object jsonResult)
    {
        try
        {
            HttpServletRequest request = ServletUtils.getRequest();

            // *========数据库日志=========*//
            SysOperLog operLog = new SysOperLog();
            // SUCCESS is the default; it is overwritten with FAIL below when an exception was
            // passed in.
            operLog.setStatus(BusinessStatus.SUCCESS.ordinal());
            // 请求的地址
            operLog.setOperIp(IpUtils.getIpAddr(request));
            operLog.setOperUrl(request.getRequestURI());
            // 操作人（已登录时）
            Authentication authentication = SecurityUtils.getAuthentication();
            // Anonymous requests such as /login have no LoginUser principal, so operName stays
            // unset for them.
            if (authentication != null && authentication.getPrincipal() instanceof LoginUser)
            {
                operLog.setOperName(((LoginUser) authentication.getPrincipal()).getUsername());
            }
            if (e != null)
            {
                operLog.setStatus(BusinessStatus.FAIL.ordinal());
                // The message is cut to MAX_LENGTH characters, e.g. a 2500-character message keeps
                // only its first 2000.
                operLog.setErrorMsg(StringUtils.substring(e.getMessage(), 0, MAX_LENGTH));
            }
            // 设置方法名称
            String className = joinPoint.getTarget().getClass().getName();
            String methodName = joinPoint.getSignature().getName();
            // The class name comes from the target object behind the join point, giving the fully
            // qualified controller class followed by the method name and "()".
            operLog.setMethod(className + "." + methodName + "()");
            // 设置请求方式
            operLog.setRequestMethod(request.getMethod());
            // 设置action动作、标题、操作人类别
            operLog.setBusinessType(controllerLog.businessType().ordinal());
            operLog.setTitle(controllerLog.title());
            operLog.setOperatorType(controllerLog.operatorType().ordinal());
            // 请求参数
            operLog.setOperParam(StringUtils.substring(getRequestParams(joinPoint, request), 0, MAX_LENGTH));
            // 返回参数
            if (jsonResult != null)
            {
                // Serialized without the password filter. A null result, as on the exception path,
                // leaves jsonResult unset.
                operLog.setJsonResult(StringUtils.substring(JSON.toJSONString(jsonResult), 0, MAX_LENGTH));
            }
            operLog.setOperTime(DateUtils.getNowDate());
            // 保存数据库
            AsyncManager.me().execute(AsyncFactory.recordOper(operLog));
        }
        catch (Exception exp)
        {
            // 记录本地异常日志
            log.error("==前置通知异常==");
            // Passing exp after the single {} placeholder makes SLF4J print its stack trace as
            // well.
            log.error("异常信息:{}", exp.getMessage(), exp);
        }
    }

    /**
     * 请求参数：有查询或表单参数时记它们，否则记方法参数（如 @RequestBody 的对象），都去掉密码
     */
    private String getRequestParams(JoinPoint joinPoint, HttpServletRequest request)
    {
        // The filter is built without a target class, so the exclusions apply to every class it
        // meets.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        for (String property : EXCLUDE_PROPERTIES)
        {
            filter.getExcludes().add(property);
        }
        Map<String, String[]> paramsMap = request.getParameterMap();
        // Query-string or form parameters take priority. When any are present, method arguments
        // such as a @RequestBody object are not serialized at all.
        if (!paramsMap.isEmpty())
        {
            return JSON.toJSONString(paramsMap, filter);
        }
        StringBuilder params = new StringBuilder();
        // Each kept argument is serialized and followed by a space, and the trailing space is
        // trimmed at the end. For example, arguments (body, request, null) yield just the body's
        // JSON, and no kept arguments yield an empty string.
        for (Object arg : joinPoint.getArgs())
        {
            if (arg != null && !isFilterObject(arg))
            {
                params.append(JSON.toJSONString(arg, filter)).append(" ");
            }
        }
        return params.toString().trim();
    }

    /**
     * 判断是否需要过滤的对象（请求、响应、上传文件、校验结果不记）
     */
    private boolean isFilterObject(final Object arg)
    {
        // These arguments describe the servlet exchange, an upload or binding state rather than
        // submitted values.
        return arg instanceof MultipartFile || arg instanceof HttpServletRequest || arg instanceof HttpServletResponse
                || arg instanceof BindingResult;
    }
}

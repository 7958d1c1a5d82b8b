package com.calneza.modules.job.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 定时任务（quartz）
 * 管理后台不保存任务，只把任务连同操作方法名发到 quartz.manage.queue，由定时任务服务按它调度
 */
@Data
public class SysJob implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized jobs readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 任务ID
     */
    private Long jobId;

    /**
     * 任务名称
     */
    private String jobName;

    /**
     * 任务组名
     */
    private String jobGroup;

    /**
     * 调用目标字符串
     */
    private String invokeTarget;

    /**
     * cron执行表达式
     */
    private String cronExpression;

    /**
     * cron计划策略（1立即执行 2执行一次 3放弃执行）
     */
    private String misfirePolicy;

    /**
     * 是否并发执行（0允许 1禁止）
     */
    private String concurrent;

    /**
     * 任务状态（0正常 1暂停）
     */
    private String status;
}

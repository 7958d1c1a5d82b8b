/*
 * Defines the thread pool, registered as bean mqTaskExecutor, for Spring's async processing;
 * enabling async here lets annotated methods run on pooled threads.
 */
package com.calneza.common.config;

import java.util.concurrent.Executor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 异步线程池配置
 * @EnableAsync标注这个类,表示这个类引入了异步处理功能
 */
@Configuration //说明这是一个配置类
@EnableAsync
public class AsyncConfiguration {

    @Bean("mqTaskExecutor") //将Executor管理为Spring Bean，以便它可以被注入到其他地方使用，异步回调使用
    public Executor asyncExecutor() {
        //表示这里使用  ThreadPoolTaskExecutor 作为异步任务的线程池。
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(60); //设置核心线程数为 60。
        executor.setMaxPoolSize(200); //设置最大线程数为 200
        // Once 60 core threads are busy, new tasks queue; only after 500 are queued does the pool
        // grow toward 200 threads.
        executor.setQueueCapacity(500); //设置任务队列容量为 500
        executor.setKeepAliveSeconds(60); //设置线程空闲时间为 60 秒
        executor.setThreadNamePrefix("MqAsync-"); // 设置线程名前缀为 "MqAsync-"
        executor.initialize(); //线程池初始化完成
        return executor;
    }
}

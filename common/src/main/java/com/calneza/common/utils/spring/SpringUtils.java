package com.calneza.common.utils.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

/**
 * spring工具类 方便在非spring管理环境中获取bean
 */
@Component
public final class SpringUtils implements BeanFactoryPostProcessor
{
    /** Spring应用上下文环境 */
    private static ConfigurableListableBeanFactory beanFactory;

    /**
     * A BeanFactoryPostProcessor runs before ordinary beans are instantiated, so the static
     * lookups below already work while those beans are being created.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException
    {
        // Until this assignment runs, both getBean methods throw NullPointerException.
        SpringUtils.beanFactory = beanFactory;
    }

    /**
     * 获取对象
     *
     * @param name bean 名称
     * @return Object 一个以所给名字注册的bean的实例
     * @throws BeansException 没有该名称的 bean
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) throws BeansException
    {
        // The cast is unchecked. A wrong T surfaces as ClassCastException at the caller's
        // assignment.
        return (T) beanFactory.getBean(name);
    }

    /**
     * 获取类型为requiredType的对象
     *
     * @param clz bean 类型
     * @return 该类型的 bean
     * @throws BeansException 没有该类型的 bean
     */
    public static <T> T getBean(Class<T> clz) throws BeansException
    {
        return beanFactory.getBean(clz);
    }
}

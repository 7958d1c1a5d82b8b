/*
 * Runtime field annotation that ExcelUtil reads by reflection: name becomes the header text, a
 * non-empty prompt becomes a comment on that header, and cellType decides whether numeric values
 * are written as numbers.
 */
package com.calneza.common.aspect.lang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义导出Excel数据注解
 * 只有标注了该注解的字段才会导出
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Excel
{
    /**
     * 导出到Excel中的名字（列标题）
     */
    public String name() default "";

    /**
     * 提示信息（列标题上的批注）
     */
    public String prompt() default "";

    /**
     * 单元格类型
     */
    public ColumnType cellType() default ColumnType.STRING;

    /**
     * 单元格类型：数字或文本
     */
    public enum ColumnType
    {
        NUMERIC, STRING
    }
}

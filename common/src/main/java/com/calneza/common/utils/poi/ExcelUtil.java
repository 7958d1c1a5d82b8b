/*
 * Writes a list of objects to a single-sheet .xlsx file on disk and returns its generated name in
 * an R success message. It first collects the @Excel fields by reflection, which fixes the column
 * order, then writes a styled header row, adding comments for prompts, and one data row per
 * element, converting each value by its runtime type. The file is placed by getAbsoluteFile, which
 * reads the Spring Environment through SpringUtils, so exporting needs a running application
 * context. Any failure inside the try is logged and rethrown as a CustomException with a fixed
 * message.
 */
package com.calneza.common.utils.poi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

import com.calneza.common.aspect.lang.annotation.Excel;
import com.calneza.common.aspect.lang.annotation.Excel.ColumnType;
import com.calneza.common.exception.CustomException;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.spring.SpringUtils;

/**
 * Excel相关处理
 * 导出实体中标注了 @Excel 的字段（按声明顺序，父类字段在前），写成 .xlsx 放到下载目录（设置 cen.profile，
 * 默认 ${java.io.tmpdir}/calneza），返回的 R 中 msg 为文件名，前端再用 /common/download?fileName= 取文件
 */
public class ExcelUtil<T>
{
    private static final Logger log = LoggerFactory.getLogger(ExcelUtil.class);

    /** 下载目录的设置项 */
    private static final String PROFILE_KEY = "cen.profile";

    /**
     * 实体对象
     */
    public Class<T> clazz;

    /**
     * clazz decides which fields become columns; list elements are read through those same Field
     * objects, so an element that is not clazz or a subclass makes field.get throw and the export
     * fail.
     */
    public ExcelUtil(Class<T> clazz)
    {
        this.clazz = clazz;
    }

    /**
     * 对list数据源将其里面的数据导入到excel表单
     *
     * @param list 导出数据集合
     * @param sheetName 工作表的名称
     * @return 结果（msg 为生成的文件名）
     */
    public R exportExcel(List<T> list, String sheetName)
    {
        // Field lookup and file naming run before the try, so an exception here is not turned into
        // CustomException.
        List<Field> fields = getExcelFields();
        String filename = encodingFilename(sheetName);
        // The workbook and the file stream are both closed on exit, in reverse order, whether
        // writing succeeds or not; a failure after the stream opens can leave an empty or partial
        // file.
        try (Workbook wb = new XSSFWorkbook();
             OutputStream out = new FileOutputStream(getAbsoluteFile(filename)))
        {
            Sheet sheet = wb.createSheet(sheetName);
            CellStyle headerStyle = createHeaderStyle(wb);
            // All header comments are created from this one drawing of the sheet.
            Drawing<?> drawing = sheet.createDrawingPatriarch();

            // 标题行
            Row header = sheet.createRow(0);
            // Column index equals position in fields, so header cells and data cells line up
            // because both loops walk the same list.
            for (int column = 0; column < fields.size(); column++)
            {
                Excel attr = fields.get(column).getAnnotation(Excel.class);
                Cell cell = header.createCell(column);
                cell.setCellValue(attr.name());
                cell.setCellStyle(headerStyle);
                // Width is in 1/256ths of a character, so 20 * 256 makes every column 20
                // characters wide.
                sheet.setColumnWidth(column, 20 * 256);
                if (!attr.prompt().isEmpty())
                {
                    // 标题上的批注
                    ClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
                    // The comment box spans from this column to two columns right and from row 0
                    // to row 3; for column 1 it covers columns 1 to 3.
                    anchor.setCol1(column);
                    anchor.setCol2(column + 2);
                    anchor.setRow1(0);
                    anchor.setRow2(3);
                    Comment comment = drawing.createCellComment(anchor);
                    comment.setString(new XSSFRichTextString(attr.prompt()));
                    cell.setCellComment(comment);
                }
            }

            // 数据行
            int rowNum = 1;
            for (T vo : list)
            {
                // Data starts at row 1, below the header, and rowNum++ gives each element the next
                // row, so an empty list yields a sheet with only the header.
                Row row = sheet.createRow(rowNum++);
                for (int column = 0; column < fields.size(); column++)
                {
                    Field field = fields.get(column);
                    Excel attr = field.getAnnotation(Excel.class);
                    setCellValue(row.createCell(column), field.get(vo), attr.cellType());
                }
            }
            // The workbook is built in memory and nothing reaches the file until this write.
            wb.write(out);
            // The success message carries the bare file name, not the full path.
            return R.success(filename);
        }
        catch (Exception e)
        {
            log.error("导出Excel异常{}", e.getMessage(), e);
            // The original exception is only logged; the caller gets a fixed message in a
            // CustomException without a code, which the shared handler returns as a 500 error.
            throw new CustomException("导出Excel失败，请联系网站管理员！");
        }
    }

    /**
     * 写单元格：数字类型的列写数字，其余写文本，日期为 yyyy-MM-dd HH:mm:ss
     */
    private void setCellValue(Cell cell, Object value, ColumnType cellType)
    {
        // Null becomes an empty text cell, not a blank cell, in every column type.
        if (value == null)
        {
            cell.setCellValue("");
        }
        else if (ColumnType.NUMERIC == cellType && value instanceof Number)
        {
            // Numbers are written as numbers only in NUMERIC columns; in a STRING column an
            // Integer 5 falls through to toString and appears as the text "5".
            cell.setCellValue(((Number) value).doubleValue());
        }
        else if (value instanceof Date)
        {
            // Dates are always text, even in a NUMERIC column, formatted in the JVM's default time
            // zone.
            cell.setCellValue(DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS, (Date) value));
        }
        else if (value instanceof BigDecimal)
        {
            // toPlainString avoids scientific notation, so a BigDecimal of 1E+3 is written as
            // 1000.
            cell.setCellValue(((BigDecimal) value).toPlainString());
        }
        else
        {
            cell.setCellValue(value.toString());
        }
    }

    /**
     * 标题行样式：加粗、灰底、居中
     */
    private CellStyle createHeaderStyle(Workbook wb)
    {
        // Creates a new style and font on each call; exportExcel calls it once per workbook and
        // reuses the style on every header cell.
        CellStyle style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBold(true);
        style.setFont(font);
        return style;
    }

    /**
     * 得到所有标注了 @Excel 的字段，父类的在前
     */
    private List<Field> getExcelFields()
    {
        LinkedList<Class<?>> classes = new LinkedList<>();
        // Walks from clazz up to, but not including, Object and inserts each class at the front,
        // so for B extends A the list becomes [A, B].
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
        {
            classes.addFirst(c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : classes)
        {
            // getDeclaredFields includes private fields but does not guarantee any particular
            // order.
            for (Field field : c.getDeclaredFields())
            {
                if (field.isAnnotationPresent(Excel.class))
                {
                    // setAccessible lets exportExcel read private fields with field.get.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * 编码文件名：uuid_工作表名.xlsx，不会重名
     */
    private String encodingFilename(String filename)
    {
        // The random UUID prefix keeps exports with the same sheet name from overwriting each
        // other.
        return UUID.randomUUID().toString() + "_" + filename + ".xlsx";
    }

    /**
     * 获取下载目录里的文件，目录不存在时创建
     *
     * @param filename 文件名称
     * @return 文件
     */
    public static File getAbsoluteFile(String filename)
    {
        // The property is read on each call, so the folder is resolved again for every export.
        String profile = SpringUtils.getBean(Environment.class).getProperty(PROFILE_KEY,
                System.getProperty("java.io.tmpdir") + File.separator + "calneza");
        File desc = new File(profile, filename);
        // mkdirs creates the whole missing chain of folders; if it cannot, the error surfaces when
        // the file stream is opened.
        if (!desc.getParentFile().exists())
        {
            desc.getParentFile().mkdirs();
        }
        return desc;
    }
}

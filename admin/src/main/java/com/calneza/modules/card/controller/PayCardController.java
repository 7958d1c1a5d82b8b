/*
 * Exposes admin endpoints to list, add, edit, toggle and delete PayCard denomination rows, each
 * guarded by its own card:list permission and delegating straight to the MyBatis-Plus service; the
 * write endpoints return the service's boolean result through toAjax.
 */
package com.calneza.modules.card.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.card.service.IPayCardService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/card")
public class PayCardController extends BaseController
{

    @Autowired
    private IPayCardService cardService;

    @GetMapping("/list")
    @PreAuthorize(value = "@ss.hasPermi('card:list:list')")
    public TableDataInfo list(PayCard card){
        startPage();
        // The wrapper built from the card turns its non-null fields into equality filters, and
        // rows are sorted by amount ascending; startPage is called right before this query.
        return getDataTable(cardService.list(new QueryWrapper<>(card).orderByAsc("amount")));
    }

    /**
     * 修改面额状态
     * */
    @PutMapping("/changeStatus")
    @PreAuthorize(value = "@ss.hasPermi('card:list:changeStatus')")
    public R changeStatus(@RequestBody PayCard card){
        // Only the id and status are copied, so with MyBatis-Plus's default of skipping null
        // fields, any other values sent in the body are not written.
        PayCard change = new PayCard();
        change.setCardId(card.getCardId());
        change.setStatus(card.getStatus());
        return toAjax(cardService.updateById(change));
    }

    /**
     * 修改面额
     * */
    @PostMapping("/edit")
    @PreAuthorize(value = "@ss.hasPermi('card:list:edit')")
    public R edit(@RequestBody PayCard card){
        // Unlike changeStatus, every non-null field in the body is written.
        return toAjax(cardService.updateById(card));
    }

    /**
     * 新增面额
     * */
    @PostMapping("/add")
    @PreAuthorize(value = "@ss.hasPermi('card:list:add')")
    public R add(@RequestBody PayCard card){
        return toAjax(cardService.save(card));
    }

    /**
     * 删除面额
     * */
    @GetMapping(value = "/del/{id}")
    @PreAuthorize(value = "@ss.hasPermi('card:list:del')")
    public R del(@PathVariable("id") Long cardId){
        // Deletion is reached through a GET request with the id in the path.
        return toAjax(cardService.removeById(cardId));
    }

}

/*
 * Carries the merchant withdrawal page header figures: the withdrawal, success and error counts
 * and a withdrawn-amount total.
 */
package com.calneza.modules.withdraw.domain.vo;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class MerchantPageStatement {

    private Long withdrawTotal;

    private Long sucTotal;

    private Long errTotal;

    private BigDecimal amountTotal;

}

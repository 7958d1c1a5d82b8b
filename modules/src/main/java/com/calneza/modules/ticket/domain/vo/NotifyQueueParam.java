/*
 * Lombok @Data bean carrying a ticket number, timestamp, merchant order id and query URL.
 */
package com.calneza.modules.ticket.domain.vo;

import lombok.Data;

import java.util.Date;

@Data
public class NotifyQueueParam {

    private String ticketNo;

    private Date timeStamp;

    private String merchantOrderId;

    private String queryUrl;
}

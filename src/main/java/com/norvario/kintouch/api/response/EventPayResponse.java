/*
 * Single-item response whose payload is one EventPayResultModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.EventPayResultModel;

public class EventPayResponse extends BaseDataResponse<EventPayResultModel> {
}

/*
 * Single-item response whose payload is one EventModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.EventModel;

public class EventInfoResponse extends BaseDataResponse<EventModel> {

}

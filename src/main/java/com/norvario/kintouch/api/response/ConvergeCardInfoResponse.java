/*
 * Single-item response whose payload is one ConvergeCardModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ConvergeCardModel;

public class ConvergeCardInfoResponse extends BaseDataResponse<ConvergeCardModel> {}

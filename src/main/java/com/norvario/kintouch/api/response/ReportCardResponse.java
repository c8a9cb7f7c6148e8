/*
 * Fixes BaseDataResponse's data value to one ReportCardModel, the single form of
 * ReportCardsResponse.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ReportCardModel;

public class ReportCardResponse extends BaseDataResponse<ReportCardModel> {}

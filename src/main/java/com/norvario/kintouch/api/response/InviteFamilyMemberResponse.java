/*
 * Single-item response whose payload is one InviteFamilyMemberModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.InviteFamilyMemberModel;

public class InviteFamilyMemberResponse extends BaseDataResponse<InviteFamilyMemberModel> {}

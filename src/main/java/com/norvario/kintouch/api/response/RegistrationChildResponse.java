/*
 * Fixes BaseDataResponse's single data value to a RegistrationChildModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.RegistrationChildModel;

public class RegistrationChildResponse extends BaseDataResponse<RegistrationChildModel> {}

/*
 * Fixes BaseDataResponse's data value to a UserModel; SignInModel wraps its user in one of these.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.UserModel;

public class UserResponse extends BaseDataResponse<UserModel> {}

/*
 * Response for a created message, carrying a MessageModel payload plus a separate _meta object.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.CreatedMessageMetaModel;
import com.norvario.kintouch.api.models.MessageModel;

public class CreateMessageResponse extends BaseDataResponse<MessageModel> {
    private CreatedMessageMetaModel _meta;

    public CreatedMessageMetaModel getMeta() {
        return _meta;
    }

    @Override
    public boolean isValid() {
        // Valid only when the base payload check passes and _meta is present and itself valid.
        return super.isValid() && _meta != null && _meta.isValid();
    }
}

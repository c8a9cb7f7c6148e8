/*
 * Single-item response whose payload is one ForumTopicModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ForumTopicModel;

public class ForumTopicResponse extends BaseDataResponse<ForumTopicModel> {}

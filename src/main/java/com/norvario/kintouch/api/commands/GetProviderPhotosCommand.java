/*
 * Fetches a page of a student's portfolio photos for one provider and passes the validated
 * response, tagged with the provider model, to the caller's callback. Builder is an inner class
 * bound to a command created in newBuilder, so each setter writes straight into that command and
 * build returns the same object rather than a copy. On start, execute sends the asynchronous API
 * request; both response paths skip the callback when canceled and always end by calling finish.
 */
package com.norvario.kintouch.api.commands;

import com.norvario.kintouch.App;
import com.norvario.kintouch.api.event.error.InvalidDataErrorEvent;
import com.norvario.kintouch.api.event.error.RetrofitErrorEvent;
import com.norvario.kintouch.api.models.ProviderModel;
import com.norvario.kintouch.api.response.PortfolioPhotosResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetProviderPhotosCommand extends Command<PortfolioPhotosResponse> {

    private String studentId;
    private Integer limit;
    private Integer offset;
    private String providerId;
    private ProviderModel provider;

    /**
     * Setters called after build still change the returned command, since builder and command
     * share one instance.
     */
    public class Builder {

        public Builder(String studentId, String providerId) {
            GetProviderPhotosCommand.this.providerId = providerId;
            GetProviderPhotosCommand.this.studentId = studentId;
        }

        public Builder setLimit(Integer limit) {
            GetProviderPhotosCommand.this.limit = limit;
            return this;
        }

        public Builder setOffset(Integer offset) {
            GetProviderPhotosCommand.this.offset = offset;
            return this;
        }

        public Builder setProvider(ProviderModel provider) {
            GetProviderPhotosCommand.this.provider = provider;
            return this;
        }

        public Builder setResultCallback(CommandCallBack<PortfolioPhotosResponse> callBack) {
            GetProviderPhotosCommand.this.callback = callBack;
            return this;
        }

        public GetProviderPhotosCommand build() {
            return GetProviderPhotosCommand.this;
        }
    }

    /**
     * Each call creates a new command, so commands from separate builders share no state.
     */
    public static Builder newBuilder(String studentId, String providerId) {
        return (new GetProviderPhotosCommand()).new Builder(studentId, providerId);
    }

    private GetProviderPhotosCommand() {
        super();
    }

    @Override
    protected void execute() {
        getStudentPhotos();
    }

    private void getStudentPhotos() {
        App.getInstance().getApiService().getStudentPhotos(studentId, limit, offset, providerId, new Callback<PortfolioPhotosResponse>() {
            @Override
            public void success(PortfolioPhotosResponse photosResponse, Response response) {
                // A canceled command drops the result but still reaches finish below, so isStarted
                // turns false.
                if (!canceled) {
                    if (callback != null) {
                        // An invalid body is reported as InvalidDataErrorEvent, and the provider
                        // is attached only to a valid one.
                        if (photosResponse.isValid()) {
                            photosResponse.setProvider(provider);
                            callback.success(photosResponse);
                        } else {
                            callback.failure(new InvalidDataErrorEvent());
                        }

                    }
                }
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!canceled) {
                    if (callback != null) {
                        callback.failure(new RetrofitErrorEvent(error));
                    }
                }
                finish();
            }
        });
    }
}

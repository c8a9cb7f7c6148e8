/*
 * Error event wrapping a Retrofit failure: getMessage passes the wrapped error's own message
 * through, so the error given to either constructor must be non-null before getMessage is called.
 */
package com.norvario.kintouch.api.event.error;

import retrofit.RetrofitError;

public class RetrofitErrorEvent extends ErrorEvent {

    private RetrofitError retrofitError;

    public RetrofitErrorEvent(RetrofitError retrofitError) {
        this.retrofitError = retrofitError;
    }

    public RetrofitErrorEvent(boolean unimportantError, RetrofitError retrofitError) {
        super(unimportantError);
        this.retrofitError = retrofitError;
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }

    @Override
    public String getMessage() {
        return retrofitError.getMessage();
    }
}

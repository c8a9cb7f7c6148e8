/*
 * Error event whose message is the invalid_data string resource, fetched through the App singleton
 * each time getMessage runs, so that instance must exist by then.
 */
package com.norvario.kintouch.api.event.error;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;

public class InvalidDataErrorEvent extends ErrorEvent {

    public InvalidDataErrorEvent() {
        super();
    }

    public InvalidDataErrorEvent(boolean unimportantError) {
        super(unimportantError);
    }

    @Override
    public String getMessage() {
        return App.getInstance().getString(R.string.invalid_data);
    }
}

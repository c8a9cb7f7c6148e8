/*
 * Shared base for list responses: data holds the items, meta the list metadata, and code, message
 * and error the server status. The Parcel constructor and writeToParcel are a pair that must stay
 * in step, writing the list then meta and reading them back in that order. isValid accepts the
 * list only when it exists and every item validates.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.BaseModel;
import com.norvario.kintouch.api.models.ListMetaModel;

import java.io.Serializable;
import java.util.List;

public abstract class BaseListDataResponse<T extends BaseModel> extends BaseModel implements Parcelable, Serializable {

    protected List<T> data;
    private ListMetaModel meta;
    private String code;
    private String message;
    private String error;

    public BaseListDataResponse() {}

    protected BaseListDataResponse(Parcel in) {
        // Reads must follow writeToParcel's order, list first and then meta; the runtime
        // subclass's class loader resolves the item classes.
        this.data = in.readArrayList(getClass().getClassLoader());
        this.meta = in.readParcelable(ListMetaModel.class.getClassLoader());
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public ListMetaModel getMeta() {
        return meta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code, message and error are not written, so after unparcelling hasError returns false
        // and getErrorMessage returns the fallback string.
        dest.writeList(this.data);
        dest.writeParcelable(this.meta, flags);
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(error);
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        // An empty or null message yields the localized internal-server-error string instead.
        if (!TextUtils.isEmpty(message))
            return message;
        else
            return App.getInstance().getString(R.string.internal_server_error);
    }

    @Override
    public boolean isValid() {
        // A null list fails; an empty list passes because the loop never runs; one invalid item
        // among many fails the whole response.
        if (data != null) {
            for (T dataItem : data) {
                if (!dataItem.isValid()) {
                    return false;
                }
            }
        } else
            return false;

        return true;
    }
}

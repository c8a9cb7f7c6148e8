/*
 * Lists the invoice detail entries nested in ApplicationModel, using the base envelope; CREATOR
 * restores them from a Parcel through the protected constructor.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ApplicationModel;

public class InvoiceDetailResponse extends BaseListDataResponse<ApplicationModel.Invoice.Detail> {

    public static final Creator<InvoiceDetailResponse> CREATOR = new Creator<InvoiceDetailResponse>() {
        @Override
        public InvoiceDetailResponse createFromParcel(Parcel source) {
            return new InvoiceDetailResponse(source);
        }

        @Override
        public InvoiceDetailResponse[] newArray(int size) {
            return new InvoiceDetailResponse[size];
        }
    };

    /**
     * The only constructor, so code outside the package and subclasses obtains instances through
     * CREATOR.
     */
    protected InvoiceDetailResponse(Parcel in) {
        super(in);
    }
}

// Stand-in for the PayUmoney SDK, which no registry serves: an error result. The stand-in payment
// screen never sends one; the app only reads it.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.entity.TransactionResponse;

public class ResultModel implements Parcelable {

    public static class PayuError {
        private final TransactionResponse transactionResponse;

        PayuError(TransactionResponse transactionResponse) {
            this.transactionResponse = transactionResponse;
        }

        public TransactionResponse getTransactionResponse() {
            return transactionResponse;
        }
    }

    private final PayuError error;

    private ResultModel(PayuError error) {
        this.error = error;
    }

    public PayuError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(error == null ? null : error.transactionResponse, flags);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        @SuppressWarnings("deprecation")
        public ResultModel createFromParcel(Parcel in) {
            TransactionResponse r = in.readParcelable(TransactionResponse.class.getClassLoader());
            return new ResultModel(r == null ? null : new PayuError(r));
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}

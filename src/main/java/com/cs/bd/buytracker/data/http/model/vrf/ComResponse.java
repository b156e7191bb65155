/*
 * Gson model of a status/msg reply, where a status of exactly 1 counts as success.
 */
package com.cs.bd.buytracker.data.http.model.vrf;

import com.google.gson.annotations.SerializedName;

public class ComResponse {

    @SerializedName("status")
    private int status = 1;
    @SerializedName("msg")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the text without its closing brackets; toString appends "]}", giving for example
     * "{ComResponse[status:1 message:null]}".
     */
    public StringBuilder getStringBuild() {
        StringBuilder stringBuilder = new StringBuilder("{ComResponse[status:")
                .append(status)
                .append(" message:")
                .append(message);
        return stringBuilder;
    }

    public boolean isSuccess() {
        return 1 == status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return getStringBuild().append("]}").toString();
    }
}

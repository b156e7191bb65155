/*
 * Parcelable event record holding a type, a timestamp string and up to 20 attribute strings. It is
 * built once through Builder and moved across process or component boundaries by Parcel.
 */
package com.cs.bd.buytracker.data.http.model.vrf;

import androidx.core.util.Preconditions;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {

    public static class Builder {
        /**
         * Set to null by build, after which attributes and eventTime fail in check.
         */
        private Event event;

        public Builder(String type) {
            event = new Event(type);
        }

        private void check() {
            // checkNotNull throws a NullPointerException carrying this message.
            Preconditions.checkNotNull(event,
                    "Can not call other method after calling method build");
        }

        public Builder attributes(String[] attributes) {
            check();
            // Accepts null or 0 to 20 entries; 21 or more throws.
            if (attributes == null || attributes.length <= 20) {
                event.attributes = attributes;
            } else {
                throw new IllegalArgumentException("attributes长度不能超过20");
            }
            return this;
        }

        /**
         * Doesn't call check, so a second call returns null instead of throwing.
         */
        public Event build() {
            Event reEvent = event;
            event = null;
            return reEvent;
        }

        public Builder eventTime(long time) {
            check();
            event.eventTime = String.valueOf(time);
            return this;
        }
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {

        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    private String[] attributes;
    private String eventTime;

    {
        // Runs in both constructors. A built Event therefore defaults to its creation time in
        // milliseconds unless eventTime is called, and the Parcel constructor overwrites it with
        // the stored value.
        eventTime = String.valueOf(System.currentTimeMillis());
    }
    private String type;

    public Event(Parcel source) {
        // Read order must match writeToParcel: type, then eventTime, then attributes.
        type = source.readString();
        eventTime = source.readString();
        attributes = source.createStringArray();
    }

    private Event(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getAttributes() {
        return attributes;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(eventTime);
        dest.writeStringArray(attributes);
    }
}

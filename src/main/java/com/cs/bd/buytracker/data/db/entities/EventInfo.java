/*
 * Holds one EVENT_INFO row and converts to and from the network Event model. The Event constructor
 * parses the event's string time and joins its attribute array with "|"; toEvent splits the stored
 * string back into an array. A null or empty attribute array is stored as null.
 */
package com.cs.bd.buytracker.data.db.entities;

import com.cs.bd.buytracker.data.http.model.vrf.Event;

public class EventInfo {

    private Long id;

    private String type;

    private Long eventTime;

    private String attributes;

    /**
     * Only the no-argument and Event constructors keep this default; the five-argument constructor
     * used when reading rows can set it to null.
     */
    private Boolean isDelayed = false;

    private static final String ATTRIBUTE_SEPARATOR = "|";

    public EventInfo(Long id, String type, Long eventTime, String attributes, Boolean isDelayed) {
        this.id = id;
        this.type = type;
        this.eventTime = eventTime;
        this.attributes = attributes;
        this.isDelayed = isDelayed;
    }

    public EventInfo() {
    }

    public EventInfo(Event event) {
        this.type = event.getType();
        // Long.parseLong throws NumberFormatException for a null or non-numeric time, so such an
        // event cannot be converted; "42" becomes 42L.
        this.eventTime = Long.parseLong(event.getEventTime());
        this.attributes = attributesArray2Str(event.getAttributes());
    }

    /**
     * Example: ["a","b","c"] becomes "a|b|c" and ["x"] becomes "x"; elements are not escaped, so
     * an element that contains "|" comes back as several elements when split.
     */
    public static String attributesArray2Str(String[] attrs) {
        if (attrs == null || attrs.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int length = attrs.length;
        for (int i = 0; i < length; i++) {
            sb.append(attrs[i]);
            if (i != length - 1) {
                sb.append(ATTRIBUTE_SEPARATOR);
            }
        }
        return sb.toString();
    }

    public String getAttributes() {
        return this.attributes;
    }

    public String[] getAttributesArray() {
        // split takes a regex, so the separator is escaped to match a literal "|"; "a|b" gives
        // ["a","b"], and trailing empty parts are dropped, so "a|" gives ["a"].
        return attributes == null ? null : attributes.split("\\" + ATTRIBUTE_SEPARATOR);
    }

    public Long getEventTime() {
        return this.eventTime;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIsDelayed() {
        return this.isDelayed;
    }

    public String getType() {
        return this.type;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDelayed(Boolean isDelayed) {
        this.isDelayed = isDelayed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Event toEvent() {
        // Only type, time and attributes are carried into the Event; id and isDelayed are not.
        return new Event.Builder(type)
                .eventTime(eventTime)
                .attributes(getAttributesArray())
                .build();
    }
}

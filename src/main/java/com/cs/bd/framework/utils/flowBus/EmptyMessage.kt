/*
 * Marker object sent as the value of events that carry no payload.
 */
package com.cs.bd.framework.utils.flowBus

object EmptyMessage

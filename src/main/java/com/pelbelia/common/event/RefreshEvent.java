/*
 * Field-less marker event; only its type is delivered, with no data.
 */
package com.pelbelia.common.event;

public class RefreshEvent {
    public RefreshEvent() {
    }

}

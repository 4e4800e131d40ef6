/*
 * Event with no data, so its type alone is the whole message.
 */
package com.pelbelia.main.event;

public class RefrshEvent {
   public RefrshEvent(){};
}

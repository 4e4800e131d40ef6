/*
 * Event object carrying one role id string, set at construction.
 */
package com.pelbelia.main.event;

public class AiHelperChangeEvent {
    public String roleId;

    public AiHelperChangeEvent(String roleId) {
        this.roleId = roleId;
    }
}

/*
 * Event object carrying one task id string, set at construction.
 */
package com.pelbelia.main.event;

public class AiPaintingStartPollingEvent {
    public String taskId;

    public AiPaintingStartPollingEvent(String taskId) {
        this.taskId = taskId;
    }
}

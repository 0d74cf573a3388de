/*
 * Empty marker class; its type alone is the message.
 */
package com.zalbero.hailuo.event;

public class DeletePlanEvent {
}

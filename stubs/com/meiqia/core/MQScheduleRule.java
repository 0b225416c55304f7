/*
 * Stand-in for Meiqia's scheduling rules (com.meiqia, the Meiqia customer-service SDK, not served
 * here): how a conversation is routed to an agent group.
 */
package com.meiqia.core;

public enum MQScheduleRule {
    REDIRECT_GROUP
}

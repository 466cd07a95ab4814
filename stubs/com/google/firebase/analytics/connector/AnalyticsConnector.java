// Stand-in for Firebase's analytics connector interface.
package com.google.firebase.analytics.connector;

/**
 * Declares no methods, unlike Firebase's connector.
 */
public interface AnalyticsConnector {
}

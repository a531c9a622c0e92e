/*
 * Stand-in for the Pgyer SDK's AppBean, which is not served: the app only declares a field of
 * this type, so the class is empty.
 */
package com.pgyersdk.javabean;

public class AppBean {
}

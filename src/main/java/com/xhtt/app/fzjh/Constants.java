/*
 * Holds PAY_BASE, a mutable pay-server URL that the tests reassign.
 */
package com.xhtt.app.fzjh;

public class Constants {

    public static String PAY_BASE = "YOUR_PAY_BASE";
}

/*
 * Exposes one public static string constant that other classes read directly.
 */
package com.obdezo.tv.commons.helper;

public class DeveloperKey {

    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}

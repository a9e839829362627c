/*
 * Integer identifiers for XML resources: the app widget provider configurations for each widget
 * size, plus the preferences and releases resources.
 */
package my.talnodor;

public final class XmlResIds {
    public static final int appwidget_provider1x1 = 2130968576;
    public static final int appwidget_provider3x3 = 2130968577;
    public static final int appwidget_provider4x1 = 2130968578;
    public static final int appwidget_provider4x2 = 2130968579;
    public static final int appwidget_provider4x3 = 2130968580;
    public static final int appwidget_provider4x4 = 2130968581;
    public static final int preferences = 2130968582;
    public static final int releases = 2130968583;
}

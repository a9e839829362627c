/*
 * Widget size provider that inherits all of TalnodorAppWidgetProvider unchanged.
 */
package my.talnodor.appwidget;

public class TalnodorAppWidgetProvider4x3 extends TalnodorAppWidgetProvider {

}

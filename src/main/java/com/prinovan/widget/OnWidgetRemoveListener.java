package com.prinovan.widget;

/**
 * Takes no arguments, so implementations must remember which widget they belong to.
 */
public interface OnWidgetRemoveListener
{
	public void onWidgetRemoveListener();/* called when the widget is removed */
}

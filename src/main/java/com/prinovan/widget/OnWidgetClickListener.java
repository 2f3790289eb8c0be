/*
 * Single-method callback interface that hands a View to whoever implements it.
 */
package com.prinovan.widget;

import android.view.View;

public interface OnWidgetClickListener
{
    public void onWidgetClickListener(View v);
}

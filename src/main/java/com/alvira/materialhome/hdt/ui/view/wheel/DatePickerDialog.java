/*
 * Holds only a listener interface whose onOKClick gets five strings: y, M, d, h, m.
 */
package com.alvira.materialhome.hdt.ui.view.wheel;

/**
 * The booking-time dialog's callback.
 */
public class DatePickerDialog {
    public interface DatePickerListener {
        void onOKClick(String y, String M, String d, String h, String m);
    }
}

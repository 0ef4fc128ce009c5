/*
 * Shows a dialog whose only content is a ColorWheel that starts at the given color. The wheel gets
 * a ColorDialogListener built around this dialog, not the caller's listener, so picks reach the
 * caller through that wrapper.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A color picker dialog. Its View is a {@link ColorWheel}.
 */
public final class ColorPickerDialog extends Dialog {
    private int color;
    ColorListener listener;

    public ColorPickerDialog(final Context context, final ColorListener listener, final int color) {
        super(context);
        this.listener = listener;
        this.color = color;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper holds this dialog, so it can reach the package-visible listener field that
        // the constructor stored.
        ColorDialogListener colorListener = new ColorDialogListener(this);
        setContentView(new ColorWheel(getContext(), colorListener, color));
        setTitle("Select a Color");

    }
}

package com.jaldetec.opengraphcalculator_free.view;

/**
 * Connects the ColorPickerDialog's ColorWheel and the
 * ColorPickerDialog so they can communicate.
 * 
 */
final class ColorDialogListener implements ColorListener{
	
	private ColorPickerDialog dialog;
	
	ColorDialogListener(ColorPickerDialog aDialog){
		dialog = aDialog;
	}

	@Override
	public final void onColorPicked(int aColor) {
		// The color is forwarded to the caller's listener before the dialog closes.
		dialog.listener.onColorPicked(aColor);
		dialog.dismiss();
	}
	

}

/*
 * Gives the barcode library's capture screen its own activity class, adding nothing.
 */
package com.norvario.kintouch.ui.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {
}

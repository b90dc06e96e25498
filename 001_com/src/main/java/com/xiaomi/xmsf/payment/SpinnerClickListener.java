/*
 * Dialog click listener that sets the clicked index as the DenominationSpinner's selection and
 * then closes the dialog, so dialog rows must match spinner positions.
 */
package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;

class SpinnerClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final DenominationSpinner spinner;

    SpinnerClickListener( DenominationSpinner owner )
    {
        spinner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        spinner.setSelection( which );
        dialog.dismiss();
    }
}

/*
 * Click listener for the one-key lock gadget; each click shows the one-key locker using the
 * gadget's context.
 */
package com.android.launcher2.gadget;

import android.view.View;

class OneKeyLockClickListener implements View.OnClickListener {
	
   final OneKeyLockGadget gadget; 
   
   OneKeyLockClickListener(OneKeyLockGadget oneKeyLockGadget) {
	   this.gadget = oneKeyLockGadget;
   }
   
   @Override
   public void onClick(View view) {
	   Utils.showOneKeyLocker(gadget.getContext());
   }
        
}

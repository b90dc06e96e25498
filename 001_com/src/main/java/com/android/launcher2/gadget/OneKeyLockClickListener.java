package com.android.launcher2.gadget;

import android.view.View;

class OneKeyLockClickListener implements View.OnClickListener {
	
   final OneKeyLockGadget gadget; 
   
   OneKeyLockClickListener(OneKeyLockGadget gadget1) {
	   this.gadget = gadget1;
   }
   
   /**
    * Any click shows the one-key locker using the gadget's context.
    */
   @Override
   public void onClick(View view) {
	   Utils.showOneKeyLocker(gadget.getContext());
   }
        
}

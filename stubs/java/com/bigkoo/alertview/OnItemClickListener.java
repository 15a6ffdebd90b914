// Stand-in for Bigkoo AlertView 1.0 (com.bigkoo.alertview), which no registry here serves: told
// which button was pressed (AlertView.CANCELPOSITION for cancel, else the button's index).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}

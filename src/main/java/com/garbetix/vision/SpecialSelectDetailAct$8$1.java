/*
 * Option-dialog handler bound to one comment. Choosing the first entry (which is 0) deletes that
 * comment through the owning listener's activity; any other choice does nothing.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

import com.garbetix.vision.model.Comment;

class SpecialSelectDetailAct$8$1 implements DialogInterface.OnClickListener {
    final SpecialSelectDetailAct$8 listener;
    final Comment comment;

    SpecialSelectDetailAct$8$1(SpecialSelectDetailAct$8 listener, Comment comment) {
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.listener.activity.deleteComment(this.comment);
                break;
            default:
                break;
        }
    }
}

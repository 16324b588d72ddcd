/*
 * Builds a Dialog that shows the small_progress_bar layout over a transparent window, and returns
 * it unshown, so the caller must call show and dismiss.
 */
package com.obdezo.tv.notification

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import com.obdezo.tv.R

class ProgressDialogshow {
    companion object {
        fun progressDialog(context: Context): Dialog {
            val dialog = Dialog(context)
            val inflate = LayoutInflater.from(context).inflate(R.layout.small_progress_bar, null)
            with(dialog) {
                setContentView(inflate)
                // With cancelling off, neither the back key nor a touch outside the dialog closes
                // it.
                setCancelable(false)
            }
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog!!
        }
    }
}

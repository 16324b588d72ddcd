/*
 * Turns edits of an EditText into an RxJava stream: an attached listener pushes the whole text
 * after each change into a hot subject.
 */
package com.obdezo.tv.shareddata

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxSearchObs {
    fun fromView(searchView: EditText): Observable<String> {

        val subject = PublishSubject.create<String>()

        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is skipped; each emission is the full text, not the changed
                // part.
                s?.let { subject.onNext(it.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        return subject
    }
}

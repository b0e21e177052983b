/*
 * Button listeners for the rooted-device dialog. Each forwards any click to the fragment's view
 * model, which continues sign-up either with or without the database.
 */
package events

import android.content.DialogInterface
import com.brivara.android.screens.signup.view.SignUpEnterPasswordFragment

/** The rooted-device dialog's "yes": signs up and stores the credentials. */
class RootedDialogPositiveListener(private val fragment: SignUpEnterPasswordFragment, private val type: Int) :
    DialogInterface.OnClickListener {
    /**
     * Reads viewModel at click time, so the fragment must still hold it when the button is
     * pressed.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) = fragment.viewModel.continueWithDB()
}

/** The rooted-device dialog's "no": signs up without storing the credentials. */
class RootedDialogNegativeListener(private val fragment: SignUpEnterPasswordFragment, private val type: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = fragment.viewModel.continueWithoutDB()
}

package unnamed

import android.widget.CompoundButton

/** Runs its action when a civility is checked (not when the other one is unchecked). */
class CivilityCheckedListener(private val onChecked: () -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) onChecked()
    }
}

class OffersCheckedListener(private val onChecked: (Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = onChecked(isChecked)
}

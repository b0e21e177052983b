package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import n4.h_2;

public class ChipCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedChangeListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The group is notified before the chip's own listener, so that listener runs after the
        // group has handled the change.
        h_2.a_2<Chip> groupListener = chip.r;
        if (groupListener != null) {
            // The cast assumes the stored listener is always n4.a_2; any other type throws
            // ClassCastException.
            n4.a_2 checkedListener = (n4.a_2) (Object) groupListener;
            if (isChecked) {
                if (checkedListener.a.a(chip)) {
                    checkedListener.a.d();
                }
            } else {
                n4.b_2 group = checkedListener.a;
                if (group.e(chip, group.e)) {
                    checkedListener.a.d();
                }
            }
        }
        if (chip.q != null) {
            chip.q.onCheckedChanged(buttonView, isChecked);
        }
    }
}

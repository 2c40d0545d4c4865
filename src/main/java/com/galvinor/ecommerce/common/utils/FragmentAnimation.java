/*
 * Maps each fragment transition style to four animation resource IDs: enter, exit, pop enter and
 * pop exit. Callers read them through the four accessors. NONE uses the two-argument constructor
 * with zeros, so its pop values keep the int default of zero too. ENTER_FROM_RIGHT exits to the
 * left on a forward move but to the right on a pop.
 */
package com.galvinor.ecommerce.common.utils;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;

import com.galvinor.ecommerce.R;

public enum FragmentAnimation {
    NONE(0, 0),
    FADE(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out),
    ENTER_FROM_RIGHT(R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_right, R.anim.exit_to_right),
    ENTER_FROM_BOTTOM(R.anim.enter_from_bottom, R.anim.exit_to_bottom,
            R.anim.enter_from_bottom, R.anim.exit_to_bottom),
    ENTER_FROM_UP(R.anim.enter_from_up, R.anim.exit_to_up,
            R.anim.enter_from_up, R.anim.exit_to_up);

    private final int mEnter;
    private final int mExit;
    /**
     * Not final because the two-argument constructor never assigns these two fields.
     */
    private int mPopEnter;
    private int mPopExit;

    FragmentAnimation(@AnimRes @AnimatorRes int enter, @AnimRes @AnimatorRes int exit) {
        mEnter = enter;
        mExit = exit;
    }

    /**
     * Each argument may be either an anim or an animator resource, as the paired annotations
     * allow.
     */
    FragmentAnimation(@AnimRes @AnimatorRes int enter, @AnimRes @AnimatorRes int exit,
                      @AnimRes @AnimatorRes int popEnter, @AnimRes @AnimatorRes int popExit) {
        mEnter = enter;
        mExit = exit;
        mPopEnter = popEnter;
        mPopExit = popExit;
    }

    public int enter() {
        return mEnter;
    }

    public int exit() {
        return mExit;
    }

    public int popEnter() {
        return mPopEnter;
    }

    public int popExit() {
        return mPopExit;
    }
}

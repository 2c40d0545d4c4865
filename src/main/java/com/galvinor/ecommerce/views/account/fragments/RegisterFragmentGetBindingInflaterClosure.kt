/*
 * Turns the register_fragment layout into a RegisterFragmentBinding. The object is itself a
 * function value of shape (LayoutInflater, ViewGroup?, Boolean), so it can be passed wherever such
 * an inflater function is expected. Control runs straight through invoke: it inflates the layout
 * detached, attaches it to the container only on request, resolves 29 child views by ID one after
 * another, then passes the root and all 29 views to the binding constructor. No state is kept
 * between calls, so each call yields a fresh view tree. The first ID that cannot be found ends the
 * call with a NullPointerException, and no binding is built.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.RegisterFragmentBinding
import com.galvinor.ecommerce.views.account.widgets.PasswordConfirmationWidget
import com.galvinor.ecommerce.views.common.widgets.EditTextWidget
import com.galvinor.ecommerce.views.common.widgets.SpinnerButtonWidget
import com.galvinor.ecommerce.views.common.widgets.ToolbarWidget
import com.google.android.material.progressindicator.LinearProgressIndicator

// Inflates the register layout; every required child view must be present.
internal object RegisterFragmentGetBindingInflaterClosure :
    (LayoutInflater, ViewGroup?, Boolean) -> RegisterFragmentBinding {

    /**
     * The returned binding holds the views of the tree inflated in this call, so they belong to
     * whoever keeps the binding. With attachToParent false, a null container is accepted and the
     * root comes back unattached.
     */
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): RegisterFragmentBinding {
        // attachToRoot is passed as false so that inflate returns the layout's own root rather
        // than the container, and the cast at the end depends on that. With a non-null container
        // the root still gets layout params generated from it, even though it is not added here.
        val root = inflater.inflate(R.layout.register_fragment, container, false)
        // Attaching is done by hand after inflation and before any lookup, so if a lookup below
        // throws, a root added here stays in the container.
        if (attachToParent) {
            // With attachToParent true and a null container, the !! throws a NullPointerException
            // before any view is looked up.
            container!!.addView(root)
        }

        // findChildViewById searches the children of root and their subtrees and returns null when
        // no view carries the ID; the Elvis branch turns that null into the failure. Lookups run
        // in alphabetical order of ID name, so if both civility_layout and toolbar were absent,
        // the message would name civility_layout.
        val civility_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.civility_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.civility_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // The return never completes, because let always throws. Its explicit type arguments only
        // let the expression type-check as the method's result, so the compiler treats the branch
        // as an early exit.
        val civility_radio_group = ViewBindings.findChildViewById<RadioGroup>(root, R.id.civility_radio_group)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.civility_radio_group)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // The message joins the fixed prefix with getResourceName, which yields the full
        // package:type/entry form, so a missing view here is reported by a name ending in
        // id/congratulations_text_view rather than a bare integer.
        val congratulations_text_view = ViewBindings.findChildViewById<TextView>(root, R.id.congratulations_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.congratulations_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // The type argument is an unchecked cast: a view that exists under this ID but is not an
        // EditTextWidget fails with a ClassCastException, not with the missing-view message.
        val email_edit_text_widget = ViewBindings.findChildViewById<EditTextWidget>(root, R.id.email_edit_text_widget)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.email_edit_text_widget)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val email_hint_text_view = ViewBindings.findChildViewById<TextView>(root, R.id.email_hint_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.email_hint_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val email_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.email_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.email_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val female_radio_button = ViewBindings.findChildViewById<RadioButton>(root, R.id.female_radio_button)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.female_radio_button)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // LottieAnimationView comes from the Lottie library; like every lookup here, it only has
        // to exist somewhere below root, at any nesting depth.
        val finished_image_view = ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.finished_image_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.finished_image_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val finished_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.finished_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.finished_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // The first-name, last-name, phone and zip widgets share the EditTextWidget type with the
        // email widget, so the compiler cannot catch one of them being passed in another's slot of
        // the constructor call.
        val first_name_edit_text_widget =
            ViewBindings.findChildViewById<EditTextWidget>(root, R.id.first_name_edit_text_widget)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.first_name_edit_text_widget)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val first_name_hint_text_view = ViewBindings.findChildViewById<TextView>(root, R.id.first_name_hint_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.first_name_hint_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val last_name_edit_text_widget =
            ViewBindings.findChildViewById<EditTextWidget>(root, R.id.last_name_edit_text_widget)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.last_name_edit_text_widget)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val last_name_hint_text_view = ViewBindings.findChildViewById<TextView>(root, R.id.last_name_hint_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.last_name_hint_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // male_radio_button is looked up long after female_radio_button only because of the
        // alphabetical order; nothing here checks that either button sits inside
        // civility_radio_group.
        val male_radio_button = ViewBindings.findChildViewById<RadioButton>(root, R.id.male_radio_button)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.male_radio_button)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val name_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.name_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.name_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // SpinnerButtonWidget is fetched like any other view; this object only collects references
        // and does no setup on the widgets it finds.
        val next_step_button = ViewBindings.findChildViewById<SpinnerButtonWidget>(root, R.id.next_step_button)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.next_step_button)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val offers_check_box = ViewBindings.findChildViewById<CheckBox>(root, R.id.offers_check_box)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.offers_check_box)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val offers_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.offers_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.offers_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val offers_text_view = ViewBindings.findChildViewById<TextView>(root, R.id.offers_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.offers_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val password_widget =
            ViewBindings.findChildViewById<PasswordConfirmationWidget>(root, R.id.password_widget)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.password_widget)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val phone_number_edit_text_widget =
            ViewBindings.findChildViewById<EditTextWidget>(root, R.id.phone_number_edit_text_widget)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.phone_number_edit_text_widget)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val phone_number_hint_text_view =
            ViewBindings.findChildViewById<TextView>(root, R.id.phone_number_hint_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.phone_number_hint_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val phone_number_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.phone_number_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.phone_number_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // Each lookup is independent of the others. Removing a view from the layout only needs its
        // lookup and its constructor argument removed. Reordering lookups changes which missing ID
        // is reported first but not the resulting binding.
        val progress_indicator = ViewBindings.findChildViewById<LinearProgressIndicator>(root, R.id.progress_indicator)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.progress_indicator)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val question_title_text_view =
            ViewBindings.findChildViewById<TextView>(root, R.id.question_title_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.question_title_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val toolbar = ViewBindings.findChildViewById<ToolbarWidget>(root, R.id.toolbar)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.toolbar)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val zip_code_edit_text_widget =
            ViewBindings.findChildViewById<EditTextWidget>(root, R.id.zip_code_edit_text_widget)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.zip_code_edit_text_widget)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        val zip_code_hint_text_view =
            ViewBindings.findChildViewById<TextView>(root, R.id.zip_code_hint_text_view)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.zip_code_hint_text_view)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // This is the last of the 29 lookups, so reaching the next statement means every required
        // ID resolved.
        val zip_code_layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.zip_code_layout)
                ?: return NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.zip_code_layout)
                    )
                ).let<NullPointerException, RegisterFragmentBinding> { throw it }

        // The root is cast without a check: a layout whose top element is not a ConstraintLayout
        // fails here with a ClassCastException, after all lookups have passed. Arguments are
        // positional and must follow the constructor's parameter order, so swapping two neighbours
        // of one type, such as two TextViews, would still compile but bind the wrong views.
        return RegisterFragmentBinding(
            root as ConstraintLayout,
            civility_layout,
            civility_radio_group,
            congratulations_text_view,
            email_edit_text_widget,
            email_hint_text_view,
            email_layout,
            female_radio_button,
            finished_image_view,
            finished_layout,
            first_name_edit_text_widget,
            first_name_hint_text_view,
            last_name_edit_text_widget,
            last_name_hint_text_view,
            male_radio_button,
            name_layout,
            next_step_button,
            offers_check_box,
            offers_layout,
            offers_text_view,
            password_widget,
            phone_number_edit_text_widget,
            phone_number_hint_text_view,
            phone_number_layout,
            progress_indicator,
            question_title_text_view,
            toolbar,
            zip_code_edit_text_widget,
            zip_code_hint_text_view,
            zip_code_layout
        )
    }
}

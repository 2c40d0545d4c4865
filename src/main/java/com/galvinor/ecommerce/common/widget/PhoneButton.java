/*
 * Custom view that reads a phone number, a text color and two visibility flags from its XML
 * attributes. It shows the number inside a formatted support message. A click dials the number. It
 * also reports a CALL_RAD event when the number equals the rad_phone_number string. The analytics
 * tracker is resolved through Koin when the field initializer runs.
 */
package com.galvinor.ecommerce.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.core.analytics.events.CommonEvent;
import com.galvinor.ecommerce.databinding.PhoneButtonBinding;

import org.koin.java.KoinJavaComponent;

import kotlin.jvm.functions.Function3;

import unnamed.AnalyticsTracker;
import unnamed.PhoneUtils;

/**
 * A button that dials the phone number set in its attributes.
 */
public class PhoneButton extends BindingView<PhoneButtonBinding>
        implements View.OnClickListener {

    /**
     * Stays null when the attribute is absent; onClick then does nothing.
     */
    public String phoneNumber;
    public final AnalyticsTracker analytics =
            (AnalyticsTracker) KoinJavaComponent.inject(AnalyticsTracker.class).getValue();

    public PhoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        super.initFromAttributes(context, attrs);
        setOnClickListener(this);

        // The indices 0 to 3 below must follow the attribute order of the PhoneButton styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhoneButton, 0, 0);
        phoneNumber = a.getString(2);
        boolean canDisplayLabel = a.getBoolean(0, true);
        boolean canDisplayPhone = a.getBoolean(1, true);
        // An unset color falls back to -1, which as an ARGB int is 0xFFFFFFFF.
        int textColor = a.getColor(3, -1);

        getViewBinding().phoneText.setText(
                context.getString(R.string.support_phone_not_surcharged_message,
                        phoneNumber));

        getViewBinding().phoneText.setTextColor(textColor);

        getViewBinding().surchargeLabel.setVisibility(canDisplayLabel ? VISIBLE : GONE);
        getViewBinding().phoneText.setVisibility(canDisplayPhone ? VISIBLE : GONE);

        // Recycling releases the TypedArray, so every read from it must come before this call.
        a.recycle();
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, PhoneButtonBinding> getBindingInflater() {
        // Supplies the generated binding's three-argument inflate as the factory that BindingView
        // uses to create the view binding.
        return PhoneButtonBinding::inflate;
    }

    @Override
    public final void onClick(View v) {
        if (phoneNumber != null) {
            PhoneUtils.dial(getContext(), phoneNumber);

            // The event is sent only for this one number, and every other argument is null.
            if (phoneNumber.equals(getContext().getString(R.string.rad_phone_number))) {
                analytics.trackEvent(
                        null,
                        CommonEvent.CALL_RAD,
                        null,
                        null
                );

            }
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

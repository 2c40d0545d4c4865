package com.galvinor.ecommerce.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.core.analytics.events.CommonEvent;

import org.koin.java.KoinJavaComponent;

import unnamed.AnalyticsTracker;
import unnamed.BaseBindingView;
import unnamed.PhoneButtonBinding;
import unnamed.PhoneUtils;
import unnamed.Styleables;
import unnamed.ViewBindingInflater;

/**
 * A button that dials the phone number set in its attributes.
 */
public class PhoneButton extends BaseBindingView<PhoneButtonBinding, Object>
        implements View.OnClickListener {

    public String phoneNumber;
    public final AnalyticsTracker analytics =
            (AnalyticsTracker) KoinJavaComponent.inject(AnalyticsTracker.class).getValue();

    public PhoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PHONE_BUTTON_ATTRS, 0, 0);
        phoneNumber = a.getString(2);
        boolean canDisplayLabel = a.getBoolean(0, true);
        boolean canDisplayPhone = a.getBoolean(1, true);
        int textColor = a.getColor(3, -1);

        getViewBinding().phoneText.setText(
                context.getString(R.string.support_phone_not_surcharged_message,
                        phoneNumber));

        getViewBinding().phoneText.setTextColor(textColor);

        getViewBinding().surchargeLabel.setVisibility(canDisplayLabel ? VISIBLE : GONE);
        getViewBinding().phoneText.setVisibility(canDisplayPhone ? VISIBLE : GONE);

        a.recycle();
    }

    @Override
    public ViewBindingInflater<LayoutInflater, ViewGroup, Boolean, PhoneButtonBinding> getBindingInflater() {
        return PhoneButtonBinding::inflate;
    }

    @Override
    public final void onClick(View v) {
        if (phoneNumber != null) {
            PhoneUtils.dial(getContext(), phoneNumber);

            if (phoneNumber.equals(getContext().getString(R.string.rad_phone_number))) {
                analytics.track(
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

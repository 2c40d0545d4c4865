package com.galvinor.ecommerce.views.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.galvinor.ecommerce.common.widget.LoaderWidget;

import androidx.viewbinding.ViewBindings;

import com.galvinor.ecommerce.databinding.LoadingButtonWidgetBinding;

import kotlin.UninitializedPropertyAccessException;

public class LoadingButton extends LinearLayout {
    public LoadingButtonWidgetBinding binding;

    public LoadingButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.loading_button_widget, this);
        int i = R.id.mLoaderWidget;
        LoaderWidget loaderWidget = (LoaderWidget) ViewBindings.findChildViewById(this, R.id.mLoaderWidget);
        if (loaderWidget != null) {
            i = R.id.mSubtitle;
            FontTextView subtitleView = (FontTextView) ViewBindings.findChildViewById(this, R.id.mSubtitle);
            if (subtitleView != null) {
                i = R.id.mTitle;
                FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(this, R.id.mTitle);
                if (titleView != null) {
                    this.binding = new LoadingButtonWidgetBinding(this, loaderWidget, subtitleView, titleView);
                    TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.LoadingButton);
                    String titleText = attributes.getString(3);
                    String subtitleText = attributes.getString(2);
                    int titleColor = attributes.getColor(1, -1);
                    int subtitleColor = attributes.getColor(0, -1);
                    boolean showTitle = attributes.getBoolean(5, true);
                    boolean showSubtitle = attributes.getBoolean(4, false);
                    ((FontTextView) this.binding.mTitle).setVisibility(showTitle ? 0 : 8);
                    ((FontTextView) this.binding.mSubtitle).setVisibility(showSubtitle ? 0 : 8);
                    ((FontTextView) this.binding.mTitle).setText(titleText);
                    ((FontTextView) this.binding.mSubtitle).setText(subtitleText);
                    setTitleColor(titleColor);
                    setSubtitleColor(subtitleColor);
                    attributes.recycle();
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public void setTitle(String str) {
        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeIn.setDuration(200L);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((FontTextView) LoadingButton.this.binding.mTitle).setText(str);
                ((FontTextView) LoadingButton.this.binding.mTitle).startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ((FontTextView) this.binding.mTitle).startAnimation(fadeOut);
    }

    public void setTitleWithoutAnimation(String str) {
        ((FontTextView) this.binding.mTitle).setText(str);
    }

    public void setSubtitle(String str) {
        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeIn.setDuration(200L);
        ((FontTextView) this.binding.mSubtitle).setText(str);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationDrawable animationDrawable = ((LoaderWidget) LoadingButton.this.binding.mLoaderWidget).animation;
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    ((LoaderWidget) LoadingButton.this.binding.mLoaderWidget).setVisibility(8);
                    ((FontTextView) LoadingButton.this.binding.mSubtitle).startAnimation(fadeIn);
                    ((FontTextView) LoadingButton.this.binding.mSubtitle).setVisibility(0);
                    return;
                }
                throw new UninitializedPropertyAccessException("frameAnimation");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ((LoaderWidget) this.binding.mLoaderWidget).startAnimation(fadeOut);
    }

    public void setSubtitleColor(int i) {
        ((FontTextView) this.binding.mSubtitle).setTextColor(i);
    }

    public void setTitleColor(int i) {
        ((FontTextView) this.binding.mTitle).setTextColor(i);
    }

    public final void showLoader() {
        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeIn.setDuration(200L);
        LoadingButtonWidgetBinding currentBinding = this.binding;
        if (currentBinding != null) {
            FontTextView subtitleView = (FontTextView) currentBinding.mSubtitle;
            if (subtitleView != null && subtitleView.getVisibility() == 0) {
                // Fade the subtitle out first, then bring the loader in
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LoadingButtonWidgetBinding listenerBinding = LoadingButton.this.binding;
                        if (listenerBinding != null) {
                            ((FontTextView) listenerBinding.mSubtitle).setVisibility(8);
                            ((LoaderWidget) LoadingButton.this.binding.mLoaderWidget).startAnimation(fadeIn);
                            ((LoaderWidget) LoadingButton.this.binding.mLoaderWidget).setVisibility(0);
                            AnimationDrawable animationDrawable = ((LoaderWidget) LoadingButton.this.binding.mLoaderWidget).animation;
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            } else {
                                throw new UninitializedPropertyAccessException("frameAnimation");
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                fadeOut.setDuration(200L);
                fadeOut.setAnimationListener(animationListener);
                ((FontTextView) this.binding.mSubtitle).startAnimation(fadeOut);
                return;
            }
        }
        LoadingButtonWidgetBinding loaderBinding = this.binding;
        if (loaderBinding != null) {
            ((LoaderWidget) loaderBinding.mLoaderWidget).startAnimation(fadeIn);
            ((LoaderWidget) this.binding.mLoaderWidget).setVisibility(0);
            AnimationDrawable animationDrawable = ((LoaderWidget) this.binding.mLoaderWidget).animation;
            if (animationDrawable != null) {
                animationDrawable.start();
            } else {
                throw new UninitializedPropertyAccessException("frameAnimation");
            }
        }
    }

    public final void hideLoader() {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((LoaderWidget) LoadingButton.this.binding.mLoaderWidget).setVisibility(8);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ((LoaderWidget) this.binding.mLoaderWidget).startAnimation(fadeOut);
    }
}

/*
 * Composite button view that shows a title, an optional subtitle and a frame-animated loader,
 * switching between subtitle and loader with 200 ms fades. The constructor inflates the layout,
 * binds the three child views and applies styled attributes. setTitle, setSubtitle, showLoader and
 * hideLoader then start fade-out animations whose end callbacks swap text or visibility. The
 * loader's AnimationDrawable must already be set when the setSubtitle and showLoader paths reach
 * it, or they throw UninitializedPropertyAccessException. Every method works through the shared
 * binding field, which is assigned only after all three child views are found.
 */
package com.galvinor.ecommerce.views.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
    /**
     * Assigned once in the constructor; holds the root, loader, subtitle and title views that
     * every method reads.
     */
    public LoadingButtonWidgetBinding binding;

    public LoadingButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as parent attaches the layout's children directly to the button, so
        // they are looked up on this view.
        LayoutInflater.from(context).inflate(R.layout.loading_button_widget, this);
        // i tracks the id currently being looked up, so the exception names the first missing
        // child; for example, a missing subtitle reports the subtitle's resource name.
        int i = R.id.loader;
        LoaderWidget loaderWidget = (LoaderWidget) ViewBindings.findChildViewById(this, R.id.loader);
        if (loaderWidget != null) {
            i = R.id.subtitle;
            FontTextView subtitleView = (FontTextView) ViewBindings.findChildViewById(this, R.id.subtitle);
            if (subtitleView != null) {
                i = R.id.title;
                FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(this, R.id.title);
                if (titleView != null) {
                    this.binding = new LoadingButtonWidgetBinding(this, loaderWidget, subtitleView, titleView);
                    // Indices 0 to 5 read positions in the LoadingButton styleable array. Both
                    // colors default to -1, which as an ARGB int is opaque white. The title is
                    // shown by default and the subtitle hidden.
                    TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.LoadingButton);
                    String titleText = attributes.getString(3);
                    String subtitleText = attributes.getString(2);
                    int titleColor = attributes.getColor(1, -1);
                    int subtitleColor = attributes.getColor(0, -1);
                    boolean showTitle = attributes.getBoolean(5, true);
                    boolean showSubtitle = attributes.getBoolean(4, false);
                    ((FontTextView) this.binding.title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
                    ((FontTextView) this.binding.subtitle).setVisibility(showSubtitle ? View.VISIBLE : View.GONE);
                    ((FontTextView) this.binding.title).setText(titleText);
                    ((FontTextView) this.binding.subtitle).setText(subtitleText);
                    setTitleColor(titleColor);
                    setSubtitleColor(subtitleColor);
                    // The TypedArray is released here, after its last read and before the
                    // constructor returns.
                    attributes.recycle();
                    return;
                }
            }
        }
        // Reached only when one of the three child views is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public void setTitle(String str) {
        // The new text is set only when the 200 ms fade-out ends, so the old title stays visible
        // until then and the new one then fades in.
        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeIn.setDuration(200L);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((FontTextView) LoadingButton.this.binding.title).setText(str);
                ((FontTextView) LoadingButton.this.binding.title).startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ((FontTextView) this.binding.title).startAnimation(fadeOut);
    }

    /**
     * Changes the text at once, with no fade.
     */
    public void setTitleWithoutAnimation(String str) {
        ((FontTextView) this.binding.title).setText(str);
    }

    public void setSubtitle(String str) {
        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeIn.setDuration(200L);
        ((FontTextView) this.binding.subtitle).setText(str);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops the frame animation before hiding the loader; a null animation field makes
                // this callback throw when the fade ends.
                AnimationDrawable animationDrawable = ((LoaderWidget) LoadingButton.this.binding.loader).animation;
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    ((LoaderWidget) LoadingButton.this.binding.loader).setVisibility(View.GONE);
                    ((FontTextView) LoadingButton.this.binding.subtitle).startAnimation(fadeIn);
                    ((FontTextView) LoadingButton.this.binding.subtitle).setVisibility(View.VISIBLE);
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
        ((LoaderWidget) this.binding.loader).startAnimation(fadeOut);
    }

    /**
     * Takes a packed ARGB int, as passed to TextView.setTextColor.
     */
    public void setSubtitleColor(int i) {
        ((FontTextView) this.binding.subtitle).setTextColor(i);
    }

    public void setTitleColor(int i) {
        ((FontTextView) this.binding.title).setTextColor(i);
    }

    public final void showLoader() {
        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeIn.setDuration(200L);
        LoadingButtonWidgetBinding currentBinding = this.binding;
        if (currentBinding != null) {
            FontTextView subtitleView = (FontTextView) currentBinding.subtitle;
            // Visibility 0 is View.VISIBLE; a hidden or gone subtitle skips the fade-out, and the
            // loader appears at once through the path below.
            if (subtitleView != null && subtitleView.getVisibility() == 0) {
                // Fade the subtitle out first, then bring the loader in
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LoadingButtonWidgetBinding listenerBinding = LoadingButton.this.binding;
                        if (listenerBinding != null) {
                            ((FontTextView) listenerBinding.subtitle).setVisibility(View.GONE);
                            ((LoaderWidget) LoadingButton.this.binding.loader).startAnimation(fadeIn);
                            ((LoaderWidget) LoadingButton.this.binding.loader).setVisibility(View.VISIBLE);
                            AnimationDrawable animationDrawable = ((LoaderWidget) LoadingButton.this.binding.loader).animation;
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
                ((FontTextView) this.binding.subtitle).startAnimation(fadeOut);
                return;
            }
        }
        // Path for a subtitle that is not visible: fade the loader in and start its frame
        // animation right away.
        LoadingButtonWidgetBinding loaderBinding = this.binding;
        if (loaderBinding != null) {
            ((LoaderWidget) loaderBinding.loader).startAnimation(fadeIn);
            ((LoaderWidget) this.binding.loader).setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = ((LoaderWidget) this.binding.loader).animation;
            if (animationDrawable != null) {
                animationDrawable.start();
            } else {
                throw new UninitializedPropertyAccessException("frameAnimation");
            }
        }
    }

    public final void hideLoader() {
        // Only the loader is faded out and set GONE when the fade ends; neither the subtitle nor
        // the frame animation is touched here.
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((LoaderWidget) LoadingButton.this.binding.loader).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ((LoaderWidget) this.binding.loader).startAnimation(fadeOut);
    }
}

/*
 * Renders one vehicle offer as a card: brand and model title, a subtitle built from vehicle
 * attributes, the first photo, promotion tags, equipment icons, availability, financing and cash
 * prices, colour count, and favourite and already-seen badges. There are two ways to fill it.
 * bindVehicle takes a vehicle plus separately supplied id, favourite flag, tags, financing and
 * colour count, while bindOffer takes a whole AppOffer and also fills cash, strikethrough and
 * discount prices and the price click handler. Both call the same helpers for images, tags,
 * availability, equipment and the seen badge, and both read displayMode, which setTemplate sets
 * from the XML attributes. onMeasure then sizes the image views from the measured card width.
 */
package com.galvinor.ecommerce.sales.common.widget;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.BackClickListener;
import com.galvinor.ecommerce.common.ViewUtils;
import com.galvinor.ecommerce.common.widget.BindingView;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.galvinor.ecommerce.core.analytics.events.SearchEvent;
import com.galvinor.ecommerce.databinding.FinancingBinding;
import com.galvinor.ecommerce.databinding.OfferItemBinding;
import com.galvinor.ecommerce.databinding.PriceBinding;
import com.galvinor.ecommerce.databinding.PriceFlipBinding;
import com.galvinor.ecommerce.models.app.offer.AppOffer;
import com.galvinor.ecommerce.models.app.offer.AppVehicle;
import com.galvinor.ecommerce.models.app.offer.AppVehiclePrices;
import com.galvinor.ecommerce.utils.InputValidators;
import com.squareup.picasso.RequestCreator;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function3;

import org.koin.java.KoinJavaComponent;

import unnamed.AnalyticsTracker;
import unnamed.EquipmentClickListener;
import unnamed.FavoriteClickListener;
import unnamed.ImageLoaderAdapter;
import unnamed.OfferExtensions;
import unnamed.OfferPreferences;
import unnamed.PriceClickListener;
import unnamed.PromotionTagView;
import unnamed.StringConcat;
import unnamed.ViewBindings;

/**
 * Card view built on BindingView, which supplies the OfferItemBinding through getViewBinding;
 * every view access goes through that binding.
 */
public class OfferItemWidget extends BindingView<OfferItemBinding> {

    /**
     * Loaded from animator resources in setupAnimations; the same method sets the camera distance
     * on both faces of the price flip.
     */
    public AnimatorSet turnOutAnimator;
    public AnimatorSet turnInAnimator;

    /**
     * Height in pixels applied to imageLoader and vehicleImage on every measure pass; zero means
     * not yet computed, and it is only assigned once, while in portrait.
     */
    public int topImageHeight;

    /**
     * Set only through setTemplate; it chooses which attributes the subtitle lists, and
     * updateAlreadySeenBadge only sends its analytics event in DEFAULT.
     */
    public DisplayMode displayMode;

    /**
     * Both lists are created empty in initFromAttributes, and the getters return these same
     * instances rather than copies.
     */
    public ArrayList<Bitmap> exteriorCachedImages;
    public ArrayList<Bitmap> interiorCachedImages;

    public FavoriteClickListener favoriteClickListener;

    public boolean unusedFlagOne = false;
    /**
     * Updated by onConfigurationChanged; onMeasure computes topImageHeight only while this is
     * portrait.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    public boolean bookingDateDetails = false;

    /**
     * Used by setTemplate as both the card elevation and all four card margins in the detailed
     * mode.
     */
    public static final int NO_OFFSET = 0;
    public boolean unusedFlagTwo = true;

    /**
     * Resolved from Koin when the widget is constructed; it reports ALREADY_SEEN events from
     * updateAlreadySeenBadge.
     */
    public final AnalyticsTracker analyticsTracker =
            (AnalyticsTracker) KoinJavaComponent.inject(AnalyticsTracker.class).getValue();

    /**
     * Assigned only by bindOffer, and only when the offer has a selected vehicle; its financing
     * price is what the price click listener receives.
     */
    public AppOffer currentOffer;

    /** Whether a click on the price is reported; off while the list turns prices over itself. */
    public boolean clickTrackingEnabled = true;

    @Override
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        // Runs the base setup first, so the binding is in place before setTemplate touches the
        // card view.
        super.initFromAttributes(context, attrs);

        // default display mode
        setTemplate(DisplayMode.DEFAULT);

        // DEFAULT was applied just above, so displayMode has a value even when the attribute is
        // missing from the XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OfferItemWidget);
        // Index 0 is the first attribute declared in the OfferItemWidget styleable; when true, the
        // detailed template replaces the default, dropping card elevation and margins.
        if (typedArray.getBoolean(0, false)) {
            setTemplate(DisplayMode.OFFER_MORE_DETAILS);
        }
        // The TypedArray is returned to the pool here, after its only read.
        typedArray.recycle();

        exteriorCachedImages = new ArrayList<>();
        interiorCachedImages = new ArrayList<>();
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, OfferItemBinding> getBindingInflater() {
        // Hands the generated inflate(LayoutInflater, ViewGroup, boolean) to the base class as its
        // inflater.
        return OfferItemBinding::inflate;
    }

    @Override
    public final void setupAnimations() {
        // loadAnimator returns a plain Animator, so these casts need each resource's root element
        // to be a set.
        turnOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.turn_out_animation);
        turnInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.turn_in_animation);
        // The distance scales with screen density so 3D rotations of the faces keep the same
        // perspective across screens; at density 2.0 it is 16000.
        float scale = getResources().getDisplayMetrics().density * 8000;
        ((FrameLayout) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).frontFace).setCameraDistance(scale);
        ((FrameLayout) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).backFace).setCameraDistance(scale);
    }

    public OfferItemWidget(Context context) {
        super(context);
    }

    public OfferItemWidget(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * Only the first picture is ever loaded; the request waits for a pre-draw callback so that the
     * resize uses the view's real measured size instead of zero.
     */
    public void setVehicleImages(AppVehicle vehicle) {
        if (vehicle.getMedia().getPictures().size() > 0) {
            final String imageUrl = vehicle.getMedia().getPictures().get(0).getUrl();
            ((OfferItemBinding) getViewBinding()).vehicleImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            int imageViewWidth = ((OfferItemBinding) getViewBinding()).vehicleImage.getMeasuredWidth();
                            int imageViewHeight = ((OfferItemBinding) getViewBinding()).vehicleImage.getMeasuredHeight();
                            // The test uses OR, so loading starts once either dimension is
                            // positive; while both are still zero the listener stays registered
                            // and is tried again before the next frame.
                            if (imageViewWidth > 0 || imageViewHeight > 0) {
                                ((OfferItemBinding) getViewBinding()).vehicleImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Shows the grey background while loading and the vehicle
                                // placeholder if loading fails, then scales and centre-crops to
                                // the view size.
                                RequestCreator requestCreator = ((ImageLoaderAdapter) KoinJavaComponent.get(ImageLoaderAdapter.class)).getPicasso().load(imageUrl);
                                requestCreator.placeholder(R.drawable.button_grey_light_background);
                                requestCreator.error(R.drawable.vehicle_placeholder);
                                requestCreator.resize(imageViewWidth, imageViewHeight);
                                requestCreator.centerCrop();
                                requestCreator.into(((OfferItemBinding) getViewBinding()).vehicleImage, null);
                                return true;
                            }
                            // Returning true in both branches lets the current frame draw as
                            // usual.
                            return true;
                        }
                    }
            );
        } else
            ((OfferItemBinding) getViewBinding()).vehicleImage.setImageResource(R.drawable.vehicle_placeholder);
    }

    /**
     * Fills the card from a vehicle plus data supplied by the caller; unlike bindOffer it leaves
     * currentOffer, the cash price, the discount, the 360 badge and the price click handler
     * unchanged.
     */
    public final void bindVehicle(AppVehicle vehicle, String offerId, boolean isFavorite, List<AppOffer.Tag> newOfferPromoTags,
                            AppOffer.Financing financing, int colorsCount) {
        ((FontTextView) ((OfferItemBinding) getViewBinding()).header.title).setText(
                vehicle.getBrand() + " " + vehicle.getModel());

        String text = "";
        FontTextView fontTextView = (FontTextView) ((OfferItemBinding) getViewBinding()).header.subtitle;
        // Each optional field is skipped when empty or "-", and every field after the first is
        // appended after a " - " separator. If the first field is skipped the text therefore
        // starts with that separator, which the strip below removes. For example, an empty engine
        // and package "Active" in DEFAULT give " - Active", which becomes "Active".
        switch (displayMode) {
        case DEFAULT:
            if (!vehicle.getEngine().isEmpty() && !vehicle.getEngine().equals("-")) {
                text = new StringBuilder("").append(vehicle.getEngine()).toString();
            }
            if (!vehicle.getPackage().isEmpty() && !vehicle.getPackage().equals("-")) {
                text = StringConcat.builder(text, " - ").append(vehicle.getPackage()).toString();
            }
            break;
        case OFFER_MORE_DETAILS:
            if (!vehicle.getEnergy().isEmpty() && !vehicle.getEnergy().equals("-")) {
                text = new StringBuilder("").append(vehicle.getEnergy()).toString();
            }
            if (!vehicle.getEngine().isEmpty() && !vehicle.getEngine().equals("-")) {
                text = StringConcat.builder(text, " - ").append(vehicle.getEngine()).toString();
            }
            if (!vehicle.getGearbox().isEmpty() && !vehicle.getGearbox().equals("-")) {
                text = StringConcat.builder(text, " - ").append(vehicle.getGearbox()).toString();
            }
            if (!vehicle.getPackage().isEmpty() && !vehicle.getPackage().equals("-")) {
                text = StringConcat.builder(text, " - ").append(vehicle.getPackage()).toString();
            }
            break;
        }
        if (text.startsWith(" - ")) text = text.substring(3);
        fontTextView.setText(text);

        setVehicleImages(vehicle);
        setTags(newOfferPromoTags);
        setType(vehicle);

        // The LOA price is shown rounded up to a whole number, so 289.10 is displayed as 290.
        final double financeLoaPrice = OfferExtensions.loaPrice(vehicle, financing);
        ((OfferItemBinding) getViewBinding()).loaOnlyBadge.setVisibility(vehicle.getPrices().getLoaOnly() ? View.VISIBLE : View.GONE);

        ((FontTextView) ((FinancingBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).financing).loaPriceText).setText(getResources().getString(R.string.offer_item_loa_price,
                (int) ViewBindings.round(financeLoaPrice, 0, RoundingMode.CEILING)));

        setAvailability(vehicle);

        setEquipments(vehicle);

        // The colour count appears only for vehicles that are not second hand and that have at
        // least two colours; a single colour hides the label.
        if (vehicle.getType() != AppVehicle.Type.SECOND_HAND && colorsCount > 1) {
            ViewUtils.show(((OfferItemBinding) getViewBinding()).colorsCountText);
            ((OfferItemBinding) getViewBinding()).colorsCountText.setText(getContext().getString(R.string.available_colors_number, colorsCount));
        } else
            ViewUtils.hide(((OfferItemBinding) getViewBinding()).colorsCountText);

        ((OfferItemBinding) getViewBinding()).favoriteButton.setChecked(isFavorite);
        updateAlreadySeenBadge(offerId);

        ((OfferItemBinding) getViewBinding()).favoriteButton.setOnClickListener(new BackClickListener(this, 1));
    }

    /**
     * When the offer has no selected vehicle, nothing is updated, not even currentOffer, so a
     * reused card keeps showing its previous contents.
     */
    public final void bindOffer(AppOffer offer) {

        if (offer.getSelectedVehicle() != null) {

            currentOffer = offer;
            AppVehicle vehicle = offer.getSelectedVehicle();

            ((FontTextView) ((OfferItemBinding) getViewBinding()).header.title).setText(
                    vehicle.getBrand() + " " + vehicle.getModel());

            String text = "";
            FontTextView fontTextView = (FontTextView) ((OfferItemBinding) getViewBinding()).header.subtitle;

            String engine = vehicle.getEngine();
            String packageName = vehicle.getPackage();
            String energy = vehicle.getEnergy();
            String gearbox = vehicle.getGearbox();
            String nbDoor = "";

            switch (displayMode) {
            case DEFAULT:
                // The same subtitle rules as bindVehicle apply, but every field is null-checked
                // first, and the leading separator is stripped the same way below.
                if (engine != null && !engine.isEmpty() && !engine.equals("-")) {
                    text = StringConcat.concat(text, engine);
                }
                if (packageName != null && !packageName.isEmpty() && !packageName.equals("-")) {
                    text = StringConcat.concat(text, " - ", packageName);
                }
                break;
            case OFFER_MORE_DETAILS:
                if (energy != null && !energy.isEmpty() && !energy.equals("-")) {
                    text = StringConcat.concat(text, energy);
                }
                if (engine != null && !engine.isEmpty() && !engine.equals("-")) {
                    text = StringConcat.concat(text, " - ", engine);
                }
                if (gearbox != null && !gearbox.isEmpty() && !gearbox.equals("-")) {
                    text = StringConcat.concat(text, " - ", gearbox);
                }
                if (packageName != null && !packageName.isEmpty() && !packageName.equals("-")) {
                    text = StringConcat.concat(text, " - ", packageName);
                }
                if (!nbDoor.isEmpty() && !nbDoor.equals("-")) {
                    text = StringConcat.builder(text, " - ")
                            .append(getContext().getString(R.string.nb_doors, nbDoor))
                            .toString();
                }
                break;
            }
            if (text.startsWith(" - ")) text = text.substring(3);
            fontTextView.setText(text);

            AppVehicle.Type vehicleType = vehicle.getType();
            int mileage = vehicle.getMileage().getValue();
            String year = String.valueOf(vehicle.getYear());

            // Second-hand vehicles show mileage and year; any other type shows the new-car label
            // and clears the mileage line.
            if (vehicleType == AppVehicle.Type.SECOND_HAND) {
                ((OfferItemBinding) getViewBinding()).vehicleTypeText.setText(R.string.offer_item_used_car);
                ((OfferItemBinding) getViewBinding()).mileageYearText.setText(getContext().getString(R.string.offer_item_km_year,
                        ViewBindings.formatNumber(mileage, null), year));
            } else {
                ((OfferItemBinding) getViewBinding()).vehicleTypeText.setText(R.string.offer_item_car_0km);
                ((OfferItemBinding) getViewBinding()).mileageYearText.setText("");
            }

            final double financeLoaPrice = OfferExtensions.loaPrice(offer);
            ((OfferItemBinding) getViewBinding()).loaOnlyBadge.setVisibility(vehicle.getPrices().getLoaOnly() ? View.VISIBLE : View.GONE);

            ((FontTextView) ((FinancingBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).financing).loaPriceText).setText(getResources().getString(R.string.offer_item_loa_price,
                    (int) ViewBindings.round(financeLoaPrice, 0, RoundingMode.CEILING)));

            AppVehicle.Type vehicleTypeAppModel = vehicle.getType();
            AppVehiclePrices priceInfo = vehicle.getPrices();
            // Both amounts are truncated to int. A second-hand car adds formality fees: a seller
            // price of 15990.6 and fees of 276 give 15990 + 276 = 16266, while any other type
            // shows 15990.
            int sellerPrice = (int) priceInfo.getSellerPriceVat().getValue();
            int formalityFees = (int) priceInfo.getFormalityFees().getValue();
            int finalAmount = vehicleTypeAppModel == AppVehicle.Type.SECOND_HAND ? sellerPrice + formalityFees : sellerPrice;
            String displayValue = getContext().getString(R.string.price_euro, ViewBindings.formatNumber(finalAmount, null));

            ((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).priceText).setText(displayValue);

            // cut price, the price before the discount, with the fees the price shows
            Double priceBeforeDiscount = null;
            if (priceInfo.getStrikethroughPrice() != null) {
                // The strikethrough price is raised by the same fees included in finalAmount,
                // which is 0 for non-second-hand cars. It is kept only if it still exceeds the
                // shown price. With a strikethrough of 17500 and the figures above, 17500 + 276 =
                // 17776 > 16266, so it shows; a strikethrough of 15990 on a new car equals the
                // price and is hidden.
                double cutPrice = priceInfo.getStrikethroughPrice().getValue() + finalAmount - sellerPrice;
                priceBeforeDiscount = cutPrice > finalAmount ? cutPrice : null;
            }

            if (priceBeforeDiscount != null) {
                String displayCutPriceValue = getContext().getString(R.string.price_euro, ViewBindings.formatNumber(priceBeforeDiscount, null));

                ((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).cutPriceText).setText(displayCutPriceValue);
                ((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).cutPriceText).applyStrikethrough();
                // Visibility is set on every bind in both branches, so a reused card never keeps a
                // stale struck-through price.
                ViewUtils.show((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).cutPriceText);
            } else {
                ViewUtils.hide((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).cutPriceText);
            }

            // A missing discount counts as 0; the label hides at 0 or below, but its text is still
            // set.
            double promoValue = priceInfo.getDiscountPercent() != null ? priceInfo.getDiscountPercent() : 0;

            ((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).discountText).setVisibility(promoValue <= 0.0 ? View.GONE : View.VISIBLE);
            ((FontTextView) ((PriceBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).prices).discountText).setText(getContext().getString(R.string.discount, ViewUtils.formatAmount(promoValue)));

            setAvailability(vehicle);

            setEquipments(vehicle);

            setVehicleImages(vehicle);
            ((OfferItemBinding) getViewBinding()).badge360.setVisibility(vehicle.getMedia().getUrl360() != null ? View.VISIBLE : View.GONE);

            setTags(offer.getTags());

            AppVehicle.Type vehicleTypeApp = vehicle.getType();
            // Here the colour count comes from the offer's colour list rather than from a
            // parameter.
            int colorsNumber = offer.getColors().size();
            if (vehicleTypeApp != AppVehicle.Type.SECOND_HAND && colorsNumber > 1) {
                ViewUtils.show(((OfferItemBinding) getViewBinding()).colorsCountText);
                ((OfferItemBinding) getViewBinding()).colorsCountText.setText(getContext().getString(R.string.available_colors_number, colorsNumber));
            } else {
                ((OfferItemBinding) getViewBinding()).colorsCountText.setVisibility(View.GONE);
            }

            ((OfferItemBinding) getViewBinding()).favoriteButton.setChecked(offer.isFavorite());
            updateAlreadySeenBadge(offer.getId());

            // The flip is reset to its front face on every bind so a recycled card does not stay
            // turned over.
            final double finalAmountLoa = OfferExtensions.loaPrice(currentOffer);
            ((FrameLayout) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).frontFace).setVisibility(View.VISIBLE);
            ((FrameLayout) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).backFace).setVisibility(View.GONE);

            ((FrameLayout) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).priceContainer)
                    .setOnClickListener(new PriceClickListener(this, finalAmountLoa));

            ((OfferItemBinding) getViewBinding())
                    .favoriteButton.setOnClickListener(new BackClickListener(this, 1));
        }
    }

    /**
     * Only reads the seen set stored in private preferences under "already_seen_offers_key";
     * nothing here adds offers to it. A matching id shows the badge, and in DEFAULT mode it also
     * sends an ALREADY_SEEN event on every bind of that offer.
     */
    public final void updateAlreadySeenBadge(String offerId) {
        Context context = getContext();
        // Without a context the method returns early and the badge keeps whatever visibility it
        // had.
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(OfferPreferences.class.getCanonicalName(), Context.MODE_PRIVATE);
        Set<String> alreadySeenOffers = prefs.getStringSet("already_seen_offers_key", Collections.emptySet());
        // Guards against a null set so that contains below never runs on null.
        if (alreadySeenOffers == null) {
            alreadySeenOffers = new LinkedHashSet<>();
        }

        if (alreadySeenOffers.contains(offerId)) {

            ((ConstraintLayout) ((OfferItemBinding) getViewBinding()).alreadySeenBadge.root).setVisibility(View.VISIBLE);
            if (displayMode == DisplayMode.DEFAULT) {
                analyticsTracker.trackEvent(null, SearchEvent.ALREADY_SEEN, null, null);
            }
        } else {
            ((ConstraintLayout) ((OfferItemBinding) getViewBinding()).alreadySeenBadge.root).setVisibility(View.GONE);
        }
    }

    /**
     * Used by bindVehicle; it applies the same rules bindOffer writes inline for the type label
     * and the mileage/year line.
     */
    private void setType(AppVehicle vehicle) {
        if (vehicle.getType() == AppVehicle.Type.SECOND_HAND) {
            ((OfferItemBinding) getViewBinding()).vehicleTypeText.setText(R.string.offer_item_used_car);
            ((OfferItemBinding) getViewBinding()).mileageYearText.setText(getContext().getString(R.string.offer_item_km_year,
                    ViewBindings.formatNumber(vehicle.getMileage().getValue(), null), vehicle.getYear()));
        } else {
            ((OfferItemBinding) getViewBinding()).vehicleTypeText.setText(R.string.offer_item_car_0km);
            ((OfferItemBinding) getViewBinding()).mileageYearText.setText("");
        }
    }

    /**
     * Clears old tags and then adds one wrap-content PromotionTagView per tag, in list order; an
     * empty list leaves the container empty, and a null list throws in the loop.
     */
    private void setTags(List<AppOffer.Tag> newOfferPromoTags) {
        if (((OfferItemBinding) getViewBinding()).tagsContainer.getChildCount() > 0) {
            ((OfferItemBinding) getViewBinding()).tagsContainer.removeAllViews();
        }

        for (AppOffer.Tag promoLabel : newOfferPromoTags) {
            PromotionTagView promotionView = new PromotionTagView(getContext());
            promotionView.setPromotionColor(promoLabel.getBackgroundColor());
            promotionView.setText(promoLabel.getText());
            ((OfferItemBinding) getViewBinding()).tagsContainer.addView(promotionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Slot i of equipmentsContainer shows equipment i, so positions follow the list index. With 5
     * slots and [GPS, NONE, LEATHER], slot 0 shows the GPS icon, slot 1 stays invisible, slot 2
     * shows leather, and slots 3 and 4 stay invisible.
     */
    private void setEquipments(AppVehicle vehicle) {
        // Every child is assumed to be an ImageView. Each is first set INVISIBLE, which keeps its
        // space, so icons from a previous bind never linger.
        for (int i = 0; i < ((OfferItemBinding) getViewBinding()).equipmentsContainer.getChildCount(); ++i) {
            ((ImageView) ((OfferItemBinding) getViewBinding()).equipmentsContainer.getChildAt(i)).setVisibility(View.INVISIBLE);
        }

        final List<AppVehicle.Equipment> equipments = vehicle.getEquipments();
        // A null or empty list leaves every slot hidden.
        if (InputValidators.isNullOrEmpty(equipments)) {
            return;
        }
        // Stops at the shorter of the list and the slot count, so equipment beyond the last slot
        // is not shown.
        for (int i = 0; i < equipments.size() && i < ((OfferItemBinding) getViewBinding()).equipmentsContainer.getChildCount(); i++) {
            AppVehicle.Equipment eq = equipments.get(i);
            if (eq.getType() != AppVehicle.Equipment.Type.NONE) {
                final ImageView imageView = (ImageView) ((OfferItemBinding) getViewBinding()).equipmentsContainer.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                int iconId = 0;
                AppVehicle.Equipment.Type type = eq.getType();
                switch (type) {
                case NONE:
                    iconId = 0;
                    break;
                case GPS:
                    iconId = R.drawable.gps_icon;
                    break;
                case SUNROOF:
                    iconId = R.drawable.sunroof_icon;
                    break;
                case ALLOY_RIM:
                    iconId = R.drawable.allow_rim_icon;
                    break;
                case LEATHER:
                    iconId = R.drawable.leather_icon;
                    break;
                case BLUETOOTH:
                    iconId = R.drawable.bluetooth_icon;
                    break;
                case ANDROID_AUTO:
                    iconId = R.drawable.android_auto_icon;
                    break;
                case APPLE_CAR_PLAY:
                    iconId = R.drawable.apple_car_play;
                    break;
                case REAR_CAMERA:
                    iconId = R.drawable.rear_camera_icon;
                    break;
                case REAR_DETECTOR:
                    iconId = R.drawable.rear_detector_icon;
                    break;
                case SEVEN_SEATS:
                    iconId = R.drawable.seven_places_icon;
                    break;
                case SPEED_REGULATOR:
                    iconId = R.drawable.speed_regulator_icon;
                    break;
                case AIR_CONDITIONER:
                    iconId = R.drawable.air_conditioner_icon;
                    break;
                case SUV:
                    iconId = R.drawable.suv_icon;
                    break;
                // Any type without a case here throws, so a new equipment type needs an icon
                // added.
                default:
                    throw new NoWhenBranchMatchedException();
                }
                imageView.setImageResource(iconId);
                // Each visible slot gets its own listener, which holds this widget, the icon view
                // and the equipment item.
                imageView.setOnClickListener(new EquipmentClickListener(this, 0, imageView, eq));
            }
        }
    }

    /**
     * Handles three availability states; any other value leaves the previous text and colour in
     * place.
     */
    public void setAvailability(AppVehicle vehicle) {
        if (vehicle.getAvailability() == AppVehicle.AvailabilityType.AVAILABLE) {
            ((OfferItemBinding) getViewBinding()).availabilityText.setTextColor(getResources().getColor(R.color.offer_item_grey_text));
            ((OfferItemBinding) getViewBinding()).availabilityText.setText(getContext().getString(R.string.vehicle_status_available));
        } else if (vehicle.getAvailability() == AppVehicle.AvailabilityType.BOOKED) {
            ((OfferItemBinding) getViewBinding()).availabilityText.setTextColor(getResources().getColor(R.color.offer_item_red_text));
            ((OfferItemBinding) getViewBinding()).availabilityText.setText(getContext().getString(R.string.vehicle_status_booked));
        } else if (vehicle.getAvailability() == AppVehicle.AvailabilityType.ARRIVING) {
            ((OfferItemBinding) getViewBinding()).availabilityText.setTextColor(getResources().getColor(R.color.offer_item_grey_text));
            ((OfferItemBinding) getViewBinding()).availabilityText.setText(getContext().getString(R.string.vehicle_status_iscomming));
        }
    }

    public void setOfferFavorite(boolean isFavorite) {
        ((OfferItemBinding) getViewBinding()).favoriteButton.setCheckedState(isFavorite,
                true, true);
    }

    /**
     * displayMode is assigned within the switch expression. DEFAULT changes nothing, so returning
     * to it after OFFER_MORE_DETAILS does not restore the card's elevation or margins.
     */
    public void setTemplate(DisplayMode template) {
        switch (displayMode = template) {
        case DEFAULT:
        default:
            break;
        case OFFER_MORE_DETAILS:
            // setElevation only exists from API 21, so older devices keep their card appearance
            // and only lose the margins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((OfferItemBinding) getViewBinding()).card.setElevation(NO_OFFSET);
            }
            ((FrameLayout.LayoutParams) ((OfferItemBinding) getViewBinding()).card.getLayoutParams()).setMargins(NO_OFFSET, NO_OFFSET, NO_OFFSET, NO_OFFSET);
            break;
        }
    }

    public void setTapImage360Listener(View.OnClickListener listener) {
        ((OfferItemBinding) getViewBinding()).vehicleImage.setOnClickListener(listener);
    }

    public void setFavoriteClickListener(FavoriteClickListener listener) {
        favoriteClickListener = listener;
    }

    public void setFinancingInfoClickListener(View.OnClickListener listener) {
        ((ImageView) ((FinancingBinding) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).financing).infoButton).setOnClickListener(listener);
    }

    public void setPhotoStrategy(PhotoStrategy photoStrategy) {
    }

    /**
     * GONE also frees the space the price block takes in the layout.
     */
    public void setPriceVisibility(boolean visible) {
        ((FrameLayout) ((PriceFlipBinding) ((OfferItemBinding) getViewBinding()).header.priceFlip).priceContainer)
                .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Memory figures are in MiB (1048576 bytes each). While used memory is below half the maximum,
     * it returns a fixed size chosen by whether the maximum is at most 512 MiB; otherwise it falls
     * back to the on-screen image width. For example, a 256 MiB limit with 100 MiB used returns
     * 1620.
     */
    private int getTopImageResolution() {
        // get max memory available for app
        final Runtime runtime = Runtime.getRuntime();
        final long maxMemory = runtime.maxMemory() / 1048576L;
        // memory in use
        final long remainingMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        //resize image to a maximum size depending on max memory available
        if (remainingMemory < maxMemory / 2) {
            if (maxMemory <= 512L) {
                return 1620;
            } else if (maxMemory > 512L) {
                return 2160;
            }
        }
        return this.getTopImageViewSize();

    }

    /**
     * Screen width minus the card's side margins: 1080 px with 16 px margins gives 1048. With no
     * context the width starts at -1, so the result is negative.
     */
    public int getTopImageViewSize() {
        int leftMargin = ((ViewGroup.MarginLayoutParams) ((OfferItemBinding) getViewBinding()).card.getLayoutParams()).leftMargin;
        int rightMargin = ((ViewGroup.MarginLayoutParams) ((OfferItemBinding) getViewBinding()).card.getLayoutParams()).rightMargin;

        Context context = getContext();
        int width = -1;
        if (context != null) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }

        return width - leftMargin - rightMargin;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Get ratio Specs
        final int ratioHeight = (int) (this.getMeasuredWidth() * 0.56675065f);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.topImageHeight == 0) {
                this.topImageHeight = ratioHeight;
            }
        }
        final ViewGroup.LayoutParams layoutParamsLoader = ((OfferItemBinding) getViewBinding())
                .imageLoader.getLayoutParams();
        layoutParamsLoader.height = this.topImageHeight;
        ((OfferItemBinding) getViewBinding()).imageLoader.setLayoutParams(layoutParamsLoader);

        final ViewGroup.LayoutParams layoutParams = ((OfferItemBinding) getViewBinding()).vehicleImage
                .getLayoutParams();
        layoutParams.height = this.topImageHeight;
        ((OfferItemBinding) getViewBinding()).vehicleImage.setLayoutParams(layoutParams);
        ((OfferItemBinding) getViewBinding()).vehicleImage
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setWithBookingDateDetails(boolean bookingDateDetails) {
        this.bookingDateDetails = bookingDateDetails;
    }

    public ArrayList<Bitmap> getExteriorCachedImages() {
        return exteriorCachedImages;
    }

    public ArrayList<Bitmap> getInteriorCachedImages() {
        return interiorCachedImages;
    }

    /**
     * Accepted by setPhotoStrategy.
     */
    public enum PhotoStrategy {
        ONE,
        ALL
    }

    /**
     * DEFAULT shows engine and package in the subtitle with the card's normal elevation;
     * OFFER_MORE_DETAILS adds energy and gearbox and removes elevation and margins.
     */
    public enum DisplayMode {
        DEFAULT,
        OFFER_MORE_DETAILS
    }

    /**
     * Each option holds an id, an icon, a selected icon and a label string; every constant passes
     * -1 as its selected icon.
     */
    public enum EquipmentOption {
        NONE(-1, -1, -1, -1),
        PLACES(2, R.drawable.seven_places_icon, -1, R.string.car_option_7_places),
        CLIM(3, R.drawable.air_conditioner_icon, -1, R.string.car_option_clim),
        GPS(4, R.drawable.gps_icon, -1, R.string.car_option_gps),
        CUIR(5, R.drawable.leather_icon, -1, R.string.car_option_leather),
        JANTES(6, R.drawable.allow_rim_icon, -1, R.string.car_option_rims),
        RADARS(7, R.drawable.rear_detector_icon, -1, R.string.car_option_radar),
        REGULATEUR(8, R.drawable.speed_regulator_icon, -1, R.string.car_option_regulator),
        TOIT(9, R.drawable.sunroof_icon, -1, R.string.car_option_roof),
        SUV4X4(10, R.drawable.suv_icon, -1, R.string.car_option_4x4),
        BLUETOOTH(11, R.drawable.bluetooth_icon, -1, R.string.car_option_bluetooth),
        CAMERA(12, R.drawable.rear_camera_icon, -1, R.string.car_option_camera);

        private int mId = -1;
        private int mImageResId = -1;
        private int mOptionImageResId = -1;
        private int mLabelResId = -1;

        EquipmentOption(int id, int imageResId, int optionImageResId, @StringRes int labelResId) {
            mId = id;
            mImageResId = imageResId;
            mOptionImageResId = optionImageResId;
            mLabelResId = labelResId;
        }

        /**
         * A linear search over values(); an unknown id returns NONE, and so does -1, since NONE
         * carries that id.
         */
        public static EquipmentOption getOptionById(final int id) {
            EquipmentOption[] values = EquipmentOption.values();
            for (EquipmentOption option : values) {
                if (id == option.getId())
                    return option;
            }
            return EquipmentOption.NONE;
        }

        public int getId() {
            return mId;
        }

        /**
         * true returns the selected icon, which is -1 for every constant; false returns the normal
         * icon.
         */
        public int getImageResId(boolean selected) {
            return selected ? mOptionImageResId : mImageResId;
        }

        @StringRes
        public int getLabelResId() {
            return mLabelResId;
        }
    }
}

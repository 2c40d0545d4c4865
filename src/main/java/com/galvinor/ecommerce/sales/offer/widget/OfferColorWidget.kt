/*
 * Color facet widget for one offer that builds one selectable button per distinct color name of an
 * AppOffer. createButtons splits each name into a title and an optional bracketed subtitle, picks
 * a swatch drawable from the color's simpleName, updates the header count and returns the buttons
 * sorted by title. setSelectedByColorName then finds a button through the color stored in its
 * facetTag and reports the selection. It depends on createButtons having tagged every button with
 * its color.
 */
package com.galvinor.ecommerce.sales.offer.widget

import android.content.Context
import android.util.AttributeSet
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.sales.search.searchengine.widget.ColorsFacetWidget
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ColorButtonFacetWidget

class OfferColorWidget(
    context: Context,
    attrs: AttributeSet?
) : ColorsFacetWidget(
    context,
    attrs
) {

  companion object {
    private const val DEFAULT_INDEX = 0
  }

  /**
   * Selects and reports only the first button whose color name matches exactly; with no match
   * nothing changes. A facetTag that is not an AppOffer.Color makes the cast throw.
   */
  fun setSelectedByColorName(colorName: String) {
    content.forEach {
      if ((it.facetTag as AppOffer.Color).name == colorName) {
        it.isSelected = true
        onFacetSelected(it, true)
        return
      }
    }
  }

  /**
   * content must be an AppOffer, otherwise the cast throws.
   */
  override fun createButtons(content: Any?): ArrayList<ColorButtonFacetWidget> {
    val listColors = ArrayList<ColorButtonFacetWidget>()
    (content as AppOffer).colors
        .let {
          // Names already given a button; when a name repeats, the first color with that name
          // keeps the button.
          val list = ArrayList<String>()
          it.forEach { vehicleColor ->
            // Skips colors whose name was already added
            val colorName = vehicleColor.name
            if (!list.contains(colorName)) {
              list.add(colorName)
              listColors.add(
                  ColorButtonFacetWidget(context).apply {
                    setInternalPaddingTop(R.dimen.intermediate_padding)
                    setInternalPaddingBottom(R.dimen.intermediate_padding)
                    // Default title: the whole name with each space turned into a line break; a
                    // bracket part below replaces it.
                    setTitleColor(colorName.replace(" ", "\n"))
                    // Splits at the first "(": for "Deep Blue (metal)" the title becomes
                    // "Deep\nBlue" and the subtitle "(metal)". "(" is checked before "[", so a
                    // name containing both is split at "(".
                    if (colorName.contains("(")) {
                      val color = colorName.substring(DEFAULT_INDEX, colorName.indexOf("(")).trim()
                      val subColor = colorName.substring(colorName.indexOf("("))

                      setTitleColor(color.replace(" ", "\n"))
                      setSubTitleColorVisibility(true)
                      setSubTitleColor(subColor)
                    } else if (colorName.contains("[")) {
                      val color = colorName.substring(DEFAULT_INDEX, colorName.indexOf("[")).trim()
                      val subColor = colorName.substring(colorName.indexOf("["))

                      setTitleColor(color.replace(" ", "\n"))
                      setSubTitleColorVisibility(true)
                      setSubTitleColor(subColor)
                    }

                    facetTag = vehicleColor
                    // Chosen from simpleName, not name; any value not listed falls back to the
                    // white swatch.
                    val imageRes = when (vehicleColor.simpleName) {
                      "Marron" -> R.drawable.vehicle_brown_color
                      "Orange" -> R.drawable.vehicle_orange_color
                      "Violet" -> R.drawable.vehicle_purple_color
                      "Bleu" -> R.drawable.vehicle_blue_color
                      "Gris" -> R.drawable.vehicle_grey_color
                      "Noir" -> R.drawable.vehicle_black_color
                      "Vert" -> R.drawable.vehicle_green_color
                      "Beige" -> R.drawable.vehicle_beige_color
                      "Blanc" -> R.drawable.vehicle_white_color
                      "Jaune" -> R.drawable.vehicle_yellow_color
                      "Rouge" -> R.drawable.vehicle_red_color
                      else -> R.drawable.vehicle_white_color
                    }
                    setImageResourceColor(imageRes)
                    // Each button allows a single selection.
                    setSelectionMode(ColorsFacetWidget.SelectionMode.MONO)
                  }
              )
            }
          }
        }

    // The count is of distinct color names, taken before sorting.
    viewBinding.header.title.text = context.getString(R.string.colors, listColors.size)
    // Orders buttons by their final title, which already contains the inserted line breaks.
    listColors.sortWith { o1, o2 -> o1.titleColor.compareTo(o2.titleColor) }
    return listColors
  }
}

package com.miteria.ssolib.Util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Country calling-code picker shown before a phone number: shows the selected code and, on a tap,
 * a list of countries to choose from.
 */
class CountryCodePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private class Country(val nameCode: String, val phoneCode: String)

    /**
     * Starts on the device locale's country when it is listed, else on the first entry, "IN".
     */
    private var selected: Country =
        COUNTRIES.firstOrNull { it.nameCode == Locale.getDefault().country } ?: COUNTRIES[0]

    /** The selected calling code with its plus sign, e.g. "+91". */
    val selectedCountryCodeWithPlus: String
        get() = "+" + selected.phoneCode

    /** The selected country's ISO code, e.g. "IN". */
    val selectedCountryNameCode: String
        get() = selected.nameCode

    init {
        // Shows the starting code before any tap.
        show()
        setOnClickListener {
            // The rows follow COUNTRIES order, so the tapped index selects the matching entry
            // directly.
            val names = COUNTRIES.map { Locale("", it.nameCode).displayCountry + " (+" + it.phoneCode + ")" }
            AlertDialog.Builder(context)
                .setItems(names.toTypedArray()) { dialog, which ->
                    selected = COUNTRIES[which]
                    show()
                    dialog.dismiss()
                }
                .show()
        }
    }

    /** Selects the country with this ISO code ("IN", "ae", …); an unknown code keeps the selection. */
    fun setCountryForNameCode(nameCode: String?) {
        // Matches case-insensitively, so "ae" selects AE.
        COUNTRIES.firstOrNull { it.nameCode.equals(nameCode, ignoreCase = true) }?.let {
            selected = it
            show()
        }
    }

    /** Selects the first country with this calling code ("91", "+971", …). */
    fun setCountryForPhoneCode(phoneCode: String?) {
        // A leading plus is stripped, so "+971" and "971" select the same entry.
        val code = phoneCode?.removePrefix("+")
        // Shared calling codes pick the earlier entry: "1" always selects US, never CA.
        COUNTRIES.firstOrNull { it.phoneCode == code }?.let {
            selected = it
            show()
        }
    }

    private fun show() {
        text = selectedCountryCodeWithPlus
    }

    private companion object {
        /**
         * Order matters here: the first entry is the fallback, and a calling code shared by two
         * countries resolves to the earlier one.
         */
        val COUNTRIES = listOf(
            Country("IN", "91"), Country("AE", "971"), Country("SA", "966"), Country("QA", "974"),
            Country("KW", "965"), Country("OM", "968"), Country("BH", "973"), Country("US", "1"),
            Country("CA", "1"), Country("GB", "44"), Country("AU", "61"), Country("NZ", "64"),
            Country("SG", "65"), Country("MY", "60"), Country("DE", "49"), Country("FR", "33"),
            Country("IE", "353"), Country("IT", "39"), Country("NL", "31"), Country("CH", "41"),
            Country("LK", "94"), Country("NP", "977"), Country("BD", "880"), Country("PK", "92"),
            Country("ZA", "27"), Country("JP", "81")
        )
    }
}

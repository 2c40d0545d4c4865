package com.galvinor.ecommerce.viewmodels.account.models

/** The questions of the registration, in order, then its end. */
enum class RegistrationStep {
    EMAIL,
    PASSWORD,
    CIVILITY,
    NAME,
    PHONE_NUMBER,
    ZIP_CODE,
    OFFERS,
    FINISHED;

    fun previousStep() = values()[maxOf(ordinal - 1, 0)]

    fun nextStep() = values()[minOf(ordinal + 1, FINISHED.ordinal)]
}

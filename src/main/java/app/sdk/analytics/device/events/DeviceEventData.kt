/*
 * Holds one snapshot of device, locale, screen and location readings, along with timing figures
 * for how long each reading took. It is a mutable data class in which every one of its 39
 * properties is nullable and defaults to null, so a caller can fill in only the readings it
 * obtained. hashCode and toString are written out by hand, while equals remains the data-class one
 * over the same 39 properties. Because every property is a var, changing one after the object is
 * stored in a hash-based set or map key changes its hash and leaves it unreachable there.
 */
package app.sdk.analytics.device.events

import lookup.StringDecoder

/**
 * Each plain reading sits next to a matching _elapsed_time Double. Grouping figures such as
 * location_collector_elapsed_time, fingerprint_collector_elapsed_time and
 * system_collector_elapsed_time sit alongside those pairs. If a property is added to the
 * constructor, it must also be added to hashCode and toString below, which list the properties by
 * hand and would otherwise ignore it.
 */
data class DeviceEventData(
        var latitude: Double? = null,
        var longitude: Double? = null,
        var last_modified_time: Long? = null,
        var city: String? = null,
        var region: String? = null,
        var country: String? = null,
        var iso_country_code: String? = null,
        var postal_code: Long? = null,
        var org_name: String? = null,
        var street: String? = null,
        var geocoding_elapsed_time: Double? = null,
        var location_collector_elapsed_time: Double? = null,
        var device_cookie: String? = null,
        var device_cookie_elapsed_time: Double? = null,
        var old_device_cookie: String? = null,
        var old_device_cookie_elapsed_time: Double? = null,
        var fingerprint_collector_elapsed_time: Double? = null,
        var sdk_type: String? = null,
        var sdk_version: String? = null,
        var model: String? = null,
        var model_elapsed_time: Double? = null,
        var os_version: String? = null,
        var os_version_elapsed_time: Double? = null,
        var total_memory: String? = null,
        var total_memory_elapsed_time: Double? = null,
        var language: String? = null,
        var language_elapsed_time: Double? = null,
        var timezone_now: String? = null,
        var timezone_now_elapsed_time: Double? = null,
        var timezone_february: String? = null,
        var timezone_february_elapsed_time: Double? = null,
        var timezone_august: String? = null,
        var timezone_august_elapsed_time: Double? = null,
        var screen_available: String? = null,
        var screen_available_elapsed_time: Double? = null,
        var system_collector_elapsed_time: Double? = null,
        var total_client_time: Long? = null,
        var total_client_time_elapsed_time: Double? = null,
        var is_instant_app: Boolean? = null) {

    // Folds every property into one Int in constructor order, using the usual
    // multiply-by-31-then-add scheme. It covers the same properties that the generated equals
    // compares, so two equal instances always produce the same hash.
    override fun hashCode(): Int {
        // Seeds the running value with latitude. A null latitude contributes 0, the same as every
        // other null property below.
        var result = latitude?.hashCode() ?: 0
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (last_modified_time?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (iso_country_code?.hashCode() ?: 0)
        result = 31 * result + (postal_code?.hashCode() ?: 0)
        result = 31 * result + (org_name?.hashCode() ?: 0)
        result = 31 * result + (street?.hashCode() ?: 0)
        // Timing values are Double, so their Double.hashCode takes part. Two timings that differ
        // only in a low fraction digit still give different hashes.
        result = 31 * result + (geocoding_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (location_collector_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (device_cookie?.hashCode() ?: 0)
        result = 31 * result + (device_cookie_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (old_device_cookie?.hashCode() ?: 0)
        result = 31 * result + (old_device_cookie_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (fingerprint_collector_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (sdk_type?.hashCode() ?: 0)
        result = 31 * result + (sdk_version?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (model_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (os_version?.hashCode() ?: 0)
        result = 31 * result + (os_version_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (total_memory?.hashCode() ?: 0)
        result = 31 * result + (total_memory_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (language_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (timezone_now?.hashCode() ?: 0)
        result = 31 * result + (timezone_now_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (timezone_february?.hashCode() ?: 0)
        result = 31 * result + (timezone_february_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (timezone_august?.hashCode() ?: 0)
        result = 31 * result + (timezone_august_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (screen_available?.hashCode() ?: 0)
        result = 31 * result + (screen_available_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (system_collector_elapsed_time?.hashCode() ?: 0)
        result = 31 * result + (total_client_time?.hashCode() ?: 0)
        result = 31 * result + (total_client_time_elapsed_time?.hashCode() ?: 0)
        // As a worked example, if every property is null except is_instant_app = true, every
        // earlier step leaves result at 0. This last step then gives 31 * 0 + 1231 (true's Boolean
        // hash), so the method returns 1231.
        result = 31 * result + (is_instant_app?.hashCode() ?: 0)
        // Products past Int range wrap around silently, as Kotlin Int arithmetic does, so a
        // negative result is normal. With all 39 properties null the method returns 0.
        return result
    }

    // Builds a single-line description of the instance: each property value, preceded by a label
    // that StringDecoder produces at run time, with the output closing on ')'.
    override fun toString(): String {
        // The labels are decoded on every call rather than held as constants, so each toString
        // call makes 39 StringDecoder.decode calls. A null property is appended as the text
        // "null", following StringBuilder's handling of a null object. The labels and values must
        // stay in this interleaved order, since each decoded label is meant to come right before
        // the value it names.
        return StringBuilder(StringDecoder.decode("HbmA")).append(latitude).append(StringDecoder.decode("HbmU")).append(longitude)
                .append(StringDecoder.decode("Hbm5")).append(last_modified_time).append(StringDecoder.decode("Hbmx")).append(city)
                .append(StringDecoder.decode("Hbm2")).append(region).append(StringDecoder.decode("Hbme")).append(country)
                .append(StringDecoder.decode("Hbm4")).append(iso_country_code).append(StringDecoder.decode("Hbmi"))
                .append(postal_code).append(StringDecoder.decode("Hbmf")).append(org_name).append(StringDecoder.decode("Hbmq"))
                .append(street).append(StringDecoder.decode("HbmO")).append(geocoding_elapsed_time)
                .append(StringDecoder.decode("Hbms")).append(location_collector_elapsed_time).append(StringDecoder.decode("HbmT"))
                .append(device_cookie).append(StringDecoder.decode("HbmE")).append(device_cookie_elapsed_time)
                .append(StringDecoder.decode("HbmL")).append(old_device_cookie).append(StringDecoder.decode("HbmS"))
                .append(old_device_cookie_elapsed_time).append(StringDecoder.decode("Hbmz"))
                .append(fingerprint_collector_elapsed_time).append(StringDecoder.decode("HbmQ")).append(sdk_type)
                .append(StringDecoder.decode("HbmW")).append(sdk_version).append(StringDecoder.decode("Hbmd")).append(model)
                .append(StringDecoder.decode("HbmP")).append(model_elapsed_time).append(StringDecoder.decode("HbmM"))
                .append(os_version).append(StringDecoder.decode("Hbmw")).append(os_version_elapsed_time)
                .append(StringDecoder.decode("Hbma")).append(total_memory).append(StringDecoder.decode("HbmX"))
                .append(total_memory_elapsed_time).append(StringDecoder.decode("Hbmt")).append(language)
                .append(StringDecoder.decode("Hbm6")).append(language_elapsed_time).append(StringDecoder.decode("HbmK"))
                .append(timezone_now).append(StringDecoder.decode("Hbmbm")).append(timezone_now_elapsed_time)
                .append(StringDecoder.decode("Hbmbb")).append(timezone_february).append(StringDecoder.decode("HbmbH"))
                .append(timezone_february_elapsed_time).append(StringDecoder.decode("HbmbY")).append(timezone_august)
                .append(StringDecoder.decode("Hbmb8")).append(timezone_august_elapsed_time).append(StringDecoder.decode("Hbmb9"))
                .append(screen_available).append(StringDecoder.decode("Hbmbn")).append(screen_available_elapsed_time)
                .append(StringDecoder.decode("HbmbN")).append(system_collector_elapsed_time).append(StringDecoder.decode("Hbmbg"))
                .append(total_client_time).append(StringDecoder.decode("Hbmbv")).append(total_client_time_elapsed_time)
                .append(StringDecoder.decode("Hbmbo")).append(is_instant_app).append(')').toString()
    }
}

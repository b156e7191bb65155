/*
 * Converts GenderSwapPayload to and from a JSON object with the keys url, gender_info and
 * save_result, handing each value to a nested adapter obtained from the Moshi instance. fromJson
 * collects the values into locals and records in a bit mask whether save_result was present. It
 * then calls either the ordinary constructor or a defaults constructor found by reflection and
 * cached in a volatile field. toJson writes all three keys in a fixed order.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class GenderSwapPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GenderSwapPayload>() {
    /**
     * Key order fixes the indices that selectName returns: 0 for url, 1 for gender_info and 2 for
     * save_result, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "gender_info",
        "save_result"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "url")

    private val listOfGenderInfoAdapter: JsonAdapter<List<GenderInfo>> =
        moshi.adapter<List<GenderInfo>>(
            Types.newParameterizedType(List::class.java,
                GenderInfo::class.java),
            emptySet(),
            "gender_info"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "save_result")

    /**
     * Looked up lazily on the first payload that lacks save_result. Concurrent first calls may
     * each do the lookup, and the last write stays cached.
     */
    @Volatile
    private var constructorRef: Constructor<GenderSwapPayload>? = null

    /**
     * The capacity 39 is exactly the length of the built text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GenderSwapPayload").append(')')
    }

    override fun fromJson(reader: JsonReader): GenderSwapPayload {
        var url: String? = null
        var genderInfo: List<GenderInfo>? = null
        var saveResult: Boolean = false
        // A cleared bit marks a parameter that was read from the JSON instead of using its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1 and its value is skipped. A repeated known key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> genderInfo = listOfGenderInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gender_info", "gender_info", reader)
                2 -> {
                    saveResult = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("save_result", "save_result", reader)
                    // Only bit 2 (value 4) is ever cleared, so the mask goes from -1 to -5 once
                    // save_result has been read.
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // A mask of -5 means save_result was present, so no parameter needs its default and the
        // ordinary constructor is enough. url and gender_info are required on both paths.
        if (mask0 == -5) {
            return GenderSwapPayload(
                url = url ?: throw Util.missingProperty("url", "url", reader),
                gender_info = genderInfo ?: throw Util.missingProperty("gender_info", "gender_info", reader),
                save_result = saveResult
            )
        }
        // Defaults are applied through the synthetic constructor that takes the mask
        val localConstructor = this.constructorRef ?: GenderSwapPayload::class.java.getDeclaredConstructor(
            String::class.java,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // When save_result was absent, the mask stays -1 and tells the constructor to ignore the
        // false in saveResult and apply the declared default. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            url ?: throw Util.missingProperty("url", "url", reader),
            genderInfo ?: throw Util.missingProperty("gender_info", "gender_info", reader),
            saveResult,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenderSwapPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written, in the same order as options, with no check against default
        // values.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("gender_info")
        listOfGenderInfoAdapter.toJson(writer, value_.gender_info)
        writer.name("save_result")
        booleanAdapter.toJson(writer, value_.save_result)
        writer.endObject()
    }
}

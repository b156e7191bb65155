/*
 * Converts GoCloudDevice to and from a JSON object with eight keys that match its property names.
 * fromJson reads each known key through a shared String or Int adapter into a nullable local and
 * skips unknown keys. After the object closes, it builds the device through the constructor, so
 * every key is required and none has a default. toJson writes all eight keys in declaration order.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonWriter

class GoCloudDeviceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GoCloudDevice>() {
    /**
     * Each key's position in this list is the index selectName returns, and the when branches in
     * fromJson depend on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pkg_name",
        "country",
        "version_number",
        "phone_model",
        "device_id",
        "type",
        "net_type",
        "lang"
    )

    /**
     * One instance serves all six string fields; the "pkg_name" argument does not restrict it to
     * that key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "pkg_name")

    /**
     * Shared by version_number and type, although it is requested under version_number's name.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "version_number")

    /**
     * 35 is exactly the length of the built text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GoCloudDevice").append(')')
    }

    override fun fromJson(reader: JsonReader): GoCloudDevice {
        // Nullable locals let the final check tell a key that never appeared from one that was
        // read.
        var pkg_name: String? = null
        var country: String? = null
        var version_number: Int? = null
        var phone_model: String? = null
        var device_id: String? = null
        var type: Int? = null
        var net_type: String? = null
        var lang: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped along with its value. A key seen twice
            // keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any known key fails here with unexpectedNull, rather
                // than being treated as missing.
                0 -> pkg_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pkg_name",
                    "pkg_name",
                    reader
                )
                1 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "country",
                    "country",
                    reader
                )
                2 -> version_number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version_number",
                    "version_number",
                    reader
                )
                3 -> phone_model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "phone_model",
                    "phone_model",
                    reader
                )
                4 -> device_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "device_id",
                    "device_id",
                    reader
                )
                5 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                6 -> net_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "net_type",
                    "net_type",
                    reader
                )
                7 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lang",
                    "lang",
                    reader
                )
            }
        }
        reader.endObject()
        // Absent keys are checked in parameter order, so JSON lacking both country and lang
        // reports country.
        return GoCloudDevice(
            pkg_name = pkg_name ?: throw Util.missingProperty("pkg_name", "pkg_name", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            version_number = version_number ?: throw Util.missingProperty(
                "version_number",
                "version_number",
                reader
            ),
            phone_model = phone_model ?: throw Util.missingProperty(
                "phone_model",
                "phone_model",
                reader
            ),
            device_id = device_id ?: throw Util.missingProperty("device_id", "device_id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            net_type = net_type ?: throw Util.missingProperty("net_type", "net_type", reader),
            lang = lang ?: throw Util.missingProperty("lang", "lang", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GoCloudDevice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output always carries all eight keys in declaration order, which can differ from the key
        // order of the JSON that was read.
        writer.beginObject()
        writer.name("pkg_name")
        stringAdapter.toJson(writer, value_.pkg_name)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("version_number")
        intAdapter.toJson(writer, value_.version_number)
        writer.name("phone_model")
        stringAdapter.toJson(writer, value_.phone_model)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.device_id)

        // Written with the same Int adapter as version_number.
        writer.name("type")
        intAdapter.toJson(writer, value_.type)

        writer.name("net_type")
        stringAdapter.toJson(writer, value_.net_type)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.endObject()
    }
}

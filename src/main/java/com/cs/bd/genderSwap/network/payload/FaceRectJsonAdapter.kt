/*
 * Converts FaceRect to and from a JSON object with the integer keys x, y, width and height, using
 * one Int adapter for all four fields. Reading matches each key against a prebuilt option table
 * and skips keys it does not know. It builds the FaceRect only after the whole object has been
 * read, so all four keys must be present and non-null. Writing emits the four keys in a fixed
 * order.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class FaceRectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FaceRect>() {
    /**
     * The indices that selectName returns follow this order: 0 is x, 1 is y, 2 is width and 3 is
     * height, so reordering these names means changing the when branches in fromJson too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("x", "y", "width", "height")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "x")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("FaceRect").append(')')
    }

    override fun fromJson(reader: JsonReader): FaceRect {
        var x: Int? = null
        var y: Int? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is none of the four, and both the name and its value
            // are skipped so that extra fields do not fail parsing.
            when (reader.selectName(options)) {
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            // A key that is present with a null value fails at once, while an absent key fails
            // only after the loop; a repeated key overwrites the earlier value.
            0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
            1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
            2 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
            3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
            }
        }
        reader.endObject()
        return FaceRect(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FaceRect?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        intAdapter.toJson(writer, value_.x)
        writer.name("y")
        intAdapter.toJson(writer, value_.y)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}

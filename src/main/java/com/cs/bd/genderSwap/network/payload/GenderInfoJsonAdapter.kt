/*
 * Reads and writes GenderInfo as a JSON object with a required integer gender and an optional
 * face_rect, which is handled by the FaceRect adapter obtained from Moshi. While reading, a bit
 * mask records whether face_rect appeared. If it did, the ordinary constructor is called. If not,
 * a reflective constructor that takes the mask lets the Kotlin default fill in face_rect. Writing
 * emits both keys.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class GenderInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GenderInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("gender", "face_rect")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "gender")

    private val nullableFaceRectAdapter: JsonAdapter<FaceRect?> =
        moshi.adapter(FaceRect::class.java, emptySet(), "face_rect")

    @Volatile
    private var constructorRef: Constructor<GenderInfo>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("GenderInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): GenderInfo {
        var gender: Int? = null
        var face_rect: FaceRect? = null
        // All bits start set, and clearing bit 1 (0x2) marks face_rect as read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            0 -> gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
            1 -> {
                // An explicit JSON null is accepted here and still counts as present, because the
                // mask bit is cleared either way.
                face_rect = nullableFaceRectAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000002.inv()
            }
            }
        }
        reader.endObject()
        // For example, {"gender":1,"face_rect":null} clears the bit to 0xFFFFFFFD and takes the
        // direct constructor, while {"gender":1} leaves mask0 at -1 and takes the reflective path,
        // so face_rect gets its declared default.
        if (mask0 == 0xFFFFFFFD.toInt()) {
            return GenderInfo(
                gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
                face_rect = face_rect
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<GenderInfo> =
                this.constructorRef
                    ?: GenderInfo::class.java.getDeclaredConstructor(Int::class.java, FaceRect::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(
                gender ?: throw Util.missingProperty("gender", "gender", reader),// gender
                face_rect, // face_rect
                mask0,                  // mask0
                null                    // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GenderInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.name("face_rect")
        nullableFaceRectAdapter.toJson(writer, value_.face_rect)
        writer.endObject()
    }
}

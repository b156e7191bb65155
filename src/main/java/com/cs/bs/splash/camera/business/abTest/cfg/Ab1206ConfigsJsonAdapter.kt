/*
 * Reads and writes the three interval fields of Ab1206Configs as JSON through one nullable string
 * adapter. fromJson records in a bit mask which keys appeared. When all three keys appeared it
 * calls the primary constructor; otherwise it calls Kotlin's default-arguments constructor so that
 * absent keys keep their declared defaults. That constructor is found by reflection on first need
 * and cached in a volatile field. toJson always writes all three keys, null values included.
 */
package com.cs.bs.splash.camera.business.abTest.cfg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Ab1206ConfigsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ab1206Configs>() {
    private val options: JsonReader.Options = JsonReader.Options.of("inter_interval",
            "new_inter_interval", "old_inter_interval")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "inter_interval")

    @Volatile
    private var constructorRef: Constructor<Ab1206Configs>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("Ab1206Configs").append(')') }

    override fun fromJson(reader: JsonReader): Ab1206Configs {
        var inter_interval: String? = null
        var new_inter_interval: String? = null
        var old_inter_interval: String? = null
        // Starts with every bit set, and a set bit means "use the default". Clearing bit 0, 1 or 2
        // marks that key as seen, even when its JSON value is null, so an explicit null overrides
        // the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inter_interval = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    new_inter_interval = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    old_inter_interval = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 2 of -1 gives 0xfffffff8, so this branch runs only when every key was
        // present. Example: with only inter_interval present the mask is 0xfffffffe, which takes
        // the else branch.
        return if (mask0 == 0xfffffff8.toInt()) {
            Ab1206Configs(
                inter_interval = inter_interval,
                new_inter_interval = new_inter_interval,
                old_inter_interval = old_inter_interval
            )
        } else {
            // The looked-up signature is three Strings, the int mask and the marker type, so the
            // arguments passed below must follow that order, with null filling the marker slot.
            val localConstructor: Constructor<Ab1206Configs> = this.constructorRef ?:
                    Ab1206Configs::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                inter_interval,
                new_inter_interval,
                old_inter_interval,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Ab1206Configs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inter_interval")
        nullableStringAdapter.toJson(writer, value_.inter_interval)
        writer.name("new_inter_interval")
        nullableStringAdapter.toJson(writer, value_.new_inter_interval)
        writer.name("old_inter_interval")
        nullableStringAdapter.toJson(writer, value_.old_inter_interval)
        writer.endObject()
    }
}
